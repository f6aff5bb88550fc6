/*
 * Builds a photo survey route that walks the survey corners in order from the mission's start
 * index, placing photo waypoints at each corner and at every distancePerImage step along the
 * straight line between consecutive corners. addSurveyWaypoints adds the entry corner and starts
 * iterateThroughCornerLcs, which for each segment runs stepThroughDistancePerImage, then adds the
 * far corner and recurses. Each location waits on the asynchronous isNewLocWithinLimits callback,
 * so progress chains through completion handlers; a corner that fails the check ends the whole
 * route.
 */
package com.pridevan.dronekitlibrary.missiongenerators.flat.export

import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.missiongenerators.flat.BasicWaypointMissionGenerator
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout

class LinearWaypointExportMissionGenerator(
    cornerLocations: MutableList<MMELocation>,
    droneInit: MMEDrone, missionInit: MMEMission, startingDroneLoc: MMELocation,
    homeLocInit: MMELocation, flightAbandonmentLocInit: MMELocation?, cameraInit: MMECamera, stopToImageLayoutInit: StopToImageLayout
) : BasicWaypointMissionGenerator(cornerLocations,
    droneInit, missionInit,
    startingDroneLoc, homeLocInit, flightAbandonmentLocInit, cameraInit, stopToImageLayoutInit) {


    /**
     * The recursion stops at the last corner, whose call takes the else branch and completes.
     */
    private fun iterateThroughCornerLcs(currentI: Int, completionHandler: () -> Unit) {
        val pt0 = this.surveyCornerLocations[currentI]
        pt0.altitude = mission.surveyAltitude
        var radius = 0.1
        if (currentI < this.surveyCornerLocations.size - 1) {

            val pt1 = this.surveyCornerLocations[currentI + 1]
            pt1.altitude = mission.surveyAltitude
            val distAB = pt1.distance(pt0)

            // Short segments get a radius below half their length, e.g. cornerRadius 5 and distAB
            // 8 give 3.2.
            if (distAB < (cornerRadius * 2)) {
                radius = distAB / 2.5
            }

            val currentDegreeHeading = GeoUtilities.getDegreeHeading(pt0, pt1)

            // Starts one distancePerImage from pt0; the corner pt1 itself is added only after the
            // intermediate points.
            stepThroughDistancePerImage(
                1,
                distancePerImage,
                distAB, pt0, currentDegreeHeading, radius
            ) {
                isNewLocWithinLimits(pt1) {
                    if (it) {
                        drone.missionExecutioner.addPhotoWaypoint(
                            pt1, radius, false,
                            mission.surveySpeed
                        )

                        // This check always holds here, because currentI is below the last index;
                        // the route ends in the next call instead.
                        if (currentI + 1 < this.surveyCornerLocations.size) {
                            iterateThroughCornerLcs(currentI + 1, completionHandler)
                        } else {
                            completionHandler()
                        }
                    } else {
                        // A corner outside the limits ends the route; the later corners are not
                        // visited.
                        completionHandler()
                    }
                }
            }
        } else {
            completionHandler()
        }
    }

    /**
     * Places intermediate points at count × distancePerImage from usableLoc along the heading,
     * stopping before distAB. With distancePerImage 20 and distAB 70, points fall at 20, 40 and
     * 60, and 80 ends the run. Computing each offset from the fixed start avoids accumulating
     * drift.
     */
    private fun stepThroughDistancePerImage(
        count: Int,
        currentDistance: Double,
        distAB: Double,
        usableLoc: MMELocation,
        heading: Double,
        radius: Double,
        completionHandler: () -> Unit
    ) {
        val newLoc = GeoUtilities.remoteLoc(usableLoc, currentDistance, heading)
        newLoc.altitude = usableLoc.altitude

        if (currentDistance < distAB) {
            isNewLocWithinLimits(newLoc) {
                // In a video mission, or when a point falls outside the limits, no intermediate
                // photos are added and stepping ends; the caller still handles the corner.
                if (it && !mission.isVideoMission) {
                    drone.missionExecutioner.addPhotoWaypoint(
                        newLoc, radius, false,
                        mission.surveySpeed
                    )
                    val newDist = distancePerImage * (count + 1)
                    if (newDist < distAB) {
                        stepThroughDistancePerImage(
                            count + 1,
                            newDist, distAB, usableLoc, heading, radius, completionHandler
                        )
                    } else {
                        completionHandler()
                    }
                } else {
                    completionHandler()
                }
            }
        } else {
            completionHandler()
        }
    }

    override fun addSurveyWaypoints(completionHandler: () -> Unit) {
        val entryLoc = this.surveyCornerLocations[mission.surveyCornerStartIndex]
        entryLoc.altitude = mission.surveyAltitude
        // The entry corner uses the full cornerRadius, unlike the shrunken radius used for short
        // segments.
        drone.missionExecutioner.addPhotoWaypoint(
            entryLoc,
            cornerRadius, false, mission.surveySpeed
        )
        iterateThroughCornerLcs(mission.surveyCornerStartIndex, completionHandler)
    }
}
