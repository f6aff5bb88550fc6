/*
 * Builds an export survey mission by walking the survey corner locations leg by leg through
 * chained callbacks. addSurveyWaypoints adds the start corner and calls iterateThrough, which
 * finds where the current leg crosses the mission boundary and places photo waypoints along that
 * stretch through stepThroughDistancePerImage. completeThePass then adds the leg's end corner and
 * starts the next leg. Each added waypoint gets an entry in surveyCornerTargets naming the index
 * of the corner being flown toward, and each position added in the walk first passes
 * isNewLocWithinLimits.
 */
package com.pridevan.dronekitlibrary.missiongenerators.flat.export

import com.pridevan.dronekitlibrary.sorted
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.missiongenerators.flat.BasicWaypointMissionGenerator
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout

class BasicWaypointExportMissionGenerator(
    cornerLocations: List<MMELocation>, droneInit: MMEDrone,
    missionInit: MMEMission, startingDroneLoc: MMELocation,
    homeLocInit: MMELocation, flightAbandonmentLocInit: MMELocation?,
    cameraInit: MMECamera, stopToImageLayoutInit: StopToImageLayout
) : BasicWaypointMissionGenerator(
    cornerLocations, droneInit, missionInit, startingDroneLoc, homeLocInit,
    flightAbandonmentLocInit, cameraInit, stopToImageLayoutInit
) {

    /**
     * Adds the corner that ends leg currentI and moves on; a rejected corner is skipped, but the
     * walk still continues.
     */
    fun completeThePass(currentI: Int, radius: Double, completionHandler: () -> Unit) {
        val actualLastStep = {
            if (currentI + 1 < surveyCornerLocations.size - 1) {
                iterateThrough(currentI + 1, completionHandler)
            } else {
                completionHandler()
            }
        }
        if (currentI < surveyCornerLocations.size - 1) {
            val loc = surveyCornerLocations.get(currentI + 1)
            // This sets the altitude on the list element itself, so surveyCornerLocations keeps
            // the survey altitude.
            loc.altitude = mission.surveyAltitude
            isNewLocWithinLimits(loc) { isConfirmed ->
                if (isConfirmed) {
                    drone.missionExecutioner.addBasicWaypoint(loc, radius, false,  mission.surveySpeed)
                    // A waypoint at a corner targets the following corner, hence currentI + 2.
                    drone.missionExecutioner.surveyCornerTargets.add(currentI + 2)
                }
                actualLastStep()
            }
        } else {
            actualLastStep()
        }
    }
    /*
    Adds photo waypoints along the leg from surveyCornerLocations[currentI] to surveyCornerLocations[currentI + 1]
    where it crosses the mission boundary, then completes the pass and continues with the next leg.
    */
    fun iterateThrough(currentI: Int, completionHandler: () -> Unit) {
        val loc = surveyCornerLocations[currentI]
        var initialBoundaryLoc = MMELocation(loc.coordinate, mission.surveyAltitude)
        // 0.1 is the radius used unless the leg crosses the boundary twice over a short distance.
        var radius = 0.1
        val loc1 = surveyCornerLocations[currentI + 1]
        val intersections = MMEIntersectionHandler.intersections(MMEPolygon(mission.boundaryLocations), mutableListOf(loc,loc1), true)
        intersections?.let {
            // Only a leg with exactly two boundary crossings gets photos; any other count, or a
            // null result, goes straight to the end corner.
            if (it.size == 2) {
                // Compares the crossings by their distance to the leg's start corner; index 0 is
                // then taken as the entry point and index 1 as the exit.
                val it = it.sorted({a, b -> a.distance(loc) < b.distance(loc)})
                val initialBoundaryLoc = MMELocation(it.get(0).coordinate, mission.surveyAltitude)
                val finalBoundaryLoc = MMELocation(it.get(1).coordinate, mission.surveyAltitude)
                val distanceBetween = initialBoundaryLoc.distance(finalBoundaryLoc)
                // A short crossing shrinks the radius: 10 between crossings with cornerRadius 8
                // gives 10 < 16, so radius becomes 4.
                if (distanceBetween < cornerRadius * 2) {
                    radius = distanceBetween/2.5
                }
                // The heading runs from the entry point toward the leg's end corner, so photo
                // positions follow the leg.
                val degreeHeading = GeoUtilities.getDegreeHeading(initialBoundaryLoc, loc1)
                stepThroughDistancePerImage(currentI, 0, 0.0, initialBoundaryLoc, distanceBetween, degreeHeading,
                    radius) {
                    // Runs after the stepping ends, even if a stepping photo was rejected, and
                    // adds the exit point as the leg's last photo; a rejected exit ends mission
                    // generation without adding the end corner.
                    isNewLocWithinLimits(finalBoundaryLoc) { isConfirmed ->
                        if (isConfirmed) {
                            drone.missionExecutioner.addPhotoWaypoint(finalBoundaryLoc, radius, false, mission.surveySpeed)
                            drone.missionExecutioner.surveyCornerTargets.add(currentI + 1)
                            completeThePass(currentI, radius, completionHandler)
                        } else {
                            completionHandler()
                        }
                    }
                }
            } else {
                completeThePass(currentI, radius, completionHandler)
            }

        } ?:  completeThePass(currentI, radius, completionHandler)
    }

    /**
     * Places photos recursively from intersectionA along heading; count sets each next distance as
     * a multiple of distancePerImage. With distAB 25 and distancePerImage 10, photos go at 0, 10
     * and 20, then count 2 gives 30 ≥ 25 and stepping ends. A rejected photo ends it early.
     */
    private fun stepThroughDistancePerImage(currentI: Int, count: Int, currentDistance: Double, intersectionA: MMELocation,
                                    distAB: Double, heading: Double, radius: Double, completionHandler: () -> Unit) {
        val photoLoc = GeoUtilities.remoteLoc(intersectionA, currentDistance, heading)
        // The computed position takes the entry point's altitude, which is the survey altitude.
        photoLoc.altitude = intersectionA.altitude
        isNewLocWithinLimits(photoLoc) { isConfirmed ->
            if (isConfirmed) {
                drone.missionExecutioner.addPhotoWaypoint(photoLoc, radius, false, mission.surveySpeed)
                drone.missionExecutioner.surveyCornerTargets.add(currentI + 1)
                var actualCurDistance = (count + 1) * distancePerImage
                if (actualCurDistance >= distAB) {
                    completionHandler()
                }else {
                    stepThroughDistancePerImage(currentI, count + 1, actualCurDistance, intersectionA, distAB, heading, radius, completionHandler)
                }
            } else {
                completionHandler()
            }
        }
    }

    override fun addSurveyWaypoints(completionHandler: () -> Unit) {
        // Adds an opening waypoint at the start corner, with a 0.1 radius and a target of the next
        // corner, before the first leg is walked.
        val loc = surveyCornerLocations.get(mission.surveyCornerStartIndex)
        loc.altitude = mission.surveyAltitude
        drone.missionExecutioner.addBasicWaypoint(loc, 0.1, false, mission.surveySpeed)
        drone.missionExecutioner.surveyCornerTargets.add(mission.surveyCornerStartIndex + 1)
        iterateThrough(mission.surveyCornerStartIndex, completionHandler)
    }
}
