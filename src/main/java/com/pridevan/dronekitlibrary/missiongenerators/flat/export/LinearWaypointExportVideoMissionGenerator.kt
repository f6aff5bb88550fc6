/*
 * Builds a video-recording waypoint route along the survey corners, from the mission's starting
 * corner to the last corner. addSurveyWaypoints places a start-record waypoint on the starting
 * corner. iterateThroughCornerLcs then walks each consecutive pair of corners recursively, adding
 * two intermediate points and the far corner, each only after isNewLocWithinLimits approves it.
 * The walk ends after the final pair or at the first rejected point, and its handler then swaps
 * the last added waypoint for an end-record one. Corner altitudes are overwritten in place with
 * the survey altitude.
 */
package com.pridevan.dronekitlibrary.missiongenerators.flat.export

import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.missiongenerators.flat.BasicWaypointMissionGenerator
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout

/**
 * Generates a basic waypoint mission that records video along the survey corner path
 */

class LinearWaypointExportVideoMissionGenerator(
    cornerLocations: MutableList<MMELocation>,
    droneInit: MMEDrone,
    missionInit: MMEMission,
    startingDroneLoc: MMELocation,
    homeLocInit: MMELocation,
    flightAbandonmentLocInit: MMELocation?,
    cameraInit: MMECamera,
    stopToImageLayoutInit: StopToImageLayout
): BasicWaypointMissionGenerator(cornerLocations, droneInit, missionInit, startingDroneLoc, homeLocInit, flightAbandonmentLocInit, cameraInit, stopToImageLayoutInit) {

    /**
     * Adds the leg from corner currentI to corner currentI + 1, then recurses to the next leg;
     * currentI must be a valid index, and reaching the last corner calls completionHandler without
     * adding anything.
     */
    private fun iterateThroughCornerLcs(currentI: Int, completionHandler: () -> Unit) {
        val loc1 = surveyCornerLocations[currentI]
        loc1.altitude = mission.surveyAltitude
        // Turn radius is 0.1 unless the leg is shorter than two corner radii, in which case it
        // becomes distance / 2.5; for example, a 5 m leg with cornerRadius 4 gets 2.0.
        var adjustedCornerRadius = 0.1
        if (currentI >= surveyCornerLocations.size - 1) {
            completionHandler()

        } else {

            val loc2 = surveyCornerLocations[currentI + 1]
            loc2.altitude = mission.surveyAltitude
            val distanceBetweenLocations = loc2.distance(loc1)
            if (distanceBetweenLocations < cornerRadius * 2) {
                adjustedCornerRadius = distanceBetweenLocations / 2.5
            }

            // Intermediate points sit this far from each end of the leg: 10 m, or a third of the
            // leg when the leg is at most 23 m. A 15 m leg puts them at 5 m and 10 m from loc1,
            // and a 100 m leg puts them at 10 m and 90 m.
            var middleDistMeters = 10.0
            if (distanceBetweenLocations <= 10 * 2.3) {
                middleDistMeters = distanceBetweenLocations / 3.0
            }

            val loc1Heading = GeoUtilities.getDegreeHeading(loc1, loc2)


            val firstLoc = GeoUtilities.remoteLoc(loc1, middleDistMeters, loc1Heading)
            firstLoc.altitude = mission.surveyAltitude

            // The first point to fail its limits check stops the whole walk and calls
            // completionHandler, so any later legs are left unplanned.
            isNewLocWithinLimits(firstLoc) {
                if (it) {
                    drone.missionExecutioner.addBasicWaypoint(firstLoc, adjustedCornerRadius, false, mission.surveySpeed)

                    val secondLoc = GeoUtilities.remoteLoc(loc1, distanceBetweenLocations - middleDistMeters, loc1Heading)
                    secondLoc.altitude = mission.surveyAltitude
                    isNewLocWithinLimits(secondLoc) {
                        if (it) {
                            drone.missionExecutioner.addBasicWaypoint(secondLoc, adjustedCornerRadius, false, mission.surveySpeed)
                            isNewLocWithinLimits(loc2) { //because we are skipping the first location, we need to consider adding in this last point loc2
                                if (it) {
                                    drone.missionExecutioner.addBasicWaypoint(loc2, adjustedCornerRadius, false, mission.surveySpeed)
                                    // Returning after the recursive call keeps completionHandler
                                    // from firing here too, because the next leg's chain calls it.
                                    if (currentI + 1 < surveyCornerLocations.size) {
                                        iterateThroughCornerLcs(currentI + 1, completionHandler)
                                        return@isNewLocWithinLimits
                                    }
                                }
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

        }
    }

    /**
     * Corners before mission.surveyCornerStartIndex are never visited.
     */
    override fun addSurveyWaypoints(completionHandler: () -> Unit) {

        var startingScLoc = surveyCornerLocations[mission.surveyCornerStartIndex]
        startingScLoc.altitude = mission.surveyAltitude
        //add the first waypoint, which starts recording
        drone.missionExecutioner.addStartRecordWaypoint(startingScLoc, cornerRadius, false, mission.surveySpeed)

        // The waypoint turned into the end-record one is whatever was approved last, which can be
        // the start-record waypoint itself if the first point is rejected.
        iterateThroughCornerLcs(mission.surveyCornerStartIndex) {
            //replace the last waypoint with one that ends recording
            val lastDmeWp = drone.missionExecutioner.uploadedWaypointsAsLocations.last()
            drone.missionExecutioner.removeLastWaypoint()
            drone.missionExecutioner.addEndRecordWaypoint(lastDmeWp, cornerRadius, false, mission.surveySpeed)
            completionHandler()
        }
    }

}
