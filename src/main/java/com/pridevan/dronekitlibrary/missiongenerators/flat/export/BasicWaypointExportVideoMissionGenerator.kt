/*
 * Builds the survey route for a video-recording flat mission: a start-record waypoint at the entry
 * corner, then for each consecutive pair of survey corners, the points where their connecting line
 * crosses the mission boundary polygon, followed by the far corner. addSurveyWaypoints seeds the
 * route and calls iterateThrough, which intersects one segment, hands a two-point crossing to
 * addVideoMissionPass, and continues through completeThePass, which adds the corner and either
 * recurses on the next segment or finishes. Each waypoint waits on the asynchronous
 * isNewLocWithinLimits callback, so the steps chain through completion handlers rather than a
 * loop. When the chain ends, the last queued waypoint is swapped for an end-record waypoint.
 */
package com.pridevan.dronekitlibrary.missiongenerators.flat.export

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.missiongenerators.flat.BasicWaypointMissionGenerator
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout

class BasicWaypointExportVideoMissionGenerator(
    cornerLocations: MutableList<MMELocation>,
    droneInit: MMEDrone,
    missionInit: MMEMission,
    startingDroneLoc: MMELocation,
    homeLocInit: MMELocation,
    flightAbandonmentLocInit: MMELocation?,
    cameraInit: MMECamera,
    stopToImageLayoutInit: StopToImageLayout
) : BasicWaypointMissionGenerator(
    cornerLocations,
    droneInit,
    missionInit,
    startingDroneLoc, homeLocInit, flightAbandonmentLocInit, cameraInit, stopToImageLayoutInit
) {

    /**
     * Queues the two crossing points in order, reporting false as soon as one fails the limit
     * check; if A fails, B is never checked or added.
     */
    private fun addVideoMissionPass(
        intersectionA: MMELocation,
        intersectionB: MMELocation,
        radius: Double,
        currentI: Int,
        completionHandler: (success: Boolean) -> Unit
    ) {
        //1st location
        isNewLocWithinLimits(intersectionA) {
            if (it) {
                drone.missionExecutioner.addBasicWaypoint(
                    intersectionA, radius, false,
                    mission.surveySpeed
                )
                // Appends currentI + 1 to surveyCornerTargets alongside this waypoint, so both
                // crossing points of a pass carry the same corner index.
                drone.missionExecutioner.surveyCornerTargets.add(currentI + 1)
            } else {
                completionHandler(false)
                return@isNewLocWithinLimits
            }

            //2nd location
            isNewLocWithinLimits(intersectionB) {
                if (it) {
                    drone.missionExecutioner.addBasicWaypoint(
                        intersectionB, radius, false,
                        mission.surveySpeed
                    )
                    drone.missionExecutioner.surveyCornerTargets.add(currentI + 1)

                } else {
                    completionHandler(false)
                    return@isNewLocWithinLimits
                }
                // Reached only when both points were accepted.
                completionHandler(true)
            }
        }
    }

    /**
     * Adds survey corner currentI + 1 at survey altitude if it passes the limit check, then moves
     * on to the segment starting at that corner. A rejected corner is simply skipped rather than
     * ending the route.
     */
    private fun completeThePass(
        currentI: Int,
        radius: Double,
        completionHandler: () -> Unit
    ) {
        // iterateThrough reads index currentI + 1, so it is only called when currentI + 1 still
        // has a successor, keeping that read in bounds. With 4 corners and currentI = 2, the check
        // 3 < 3 fails and the route finishes.
        val actualLastStep = {
            if (currentI + 1 < surveyCornerLocations.size - 1) {
                iterateThrough(currentI + 1, completionHandler)
            } else {
                completionHandler()
            }
        }
        if (currentI < surveyCornerLocations.size - 1) {
            val pt1 = surveyCornerLocations[currentI + 1]
            pt1.altitude = mission.surveyAltitude
            isNewLocWithinLimits(pt1) {
                if (it) {
                    drone.missionExecutioner.addBasicWaypoint(
                        pt1,
                        radius, false, mission.surveySpeed
                    )
                }
                actualLastStep()
            }
        } else {
            actualLastStep()
        }
    }

    /**
     * Intersects the segment from corner currentI to corner currentI + 1 with the boundary
     * polygon; currentI must be below the last index. Only exactly two crossings produce a
     * recorded pass.
     */
    private fun iterateThrough(currentI: Int, completionHandler: () -> Unit) {
        val line = mutableListOf(
            surveyCornerLocations[currentI],
            surveyCornerLocations[currentI + 1]
        )
        val intersectionsWithCrop =
            MMEIntersectionHandler.intersections(
                MMEPolygon(mission.boundaryLocations),
                line,
                true
            )

        if (intersectionsWithCrop != null) {
            if (intersectionsWithCrop.size == 2) {
                val intersectionA = intersectionsWithCrop[0]
                intersectionA.altitude = mission.surveyAltitude
                val intersectionB = intersectionsWithCrop[1]
                intersectionB.altitude = mission.surveyAltitude
                val dist = intersectionA.distance(intersectionB)
                var radius = 0.1
                // Shrinks the turn radius on short passes so it stays below half their length;
                // with cornerRadius 5 and dist 8, radius becomes 3.2.
                if (dist < (cornerRadius * 2)) {
                    radius = dist / 2.5
                }
                // The success flag is not examined, so completeThePass runs whether or not the
                // crossing points were accepted.
                addVideoMissionPass(intersectionA, intersectionB, radius, currentI) {
                    completeThePass(currentI, radius, completionHandler)
                }
            } else {
                // No crossings, one, or more than two: no pass is flown and only the corner is
                // considered.
                var radius = 0.1
                completeThePass(currentI, radius, completionHandler)
            }
        } else {
            var radius = 0.1
            completeThePass(currentI, radius, completionHandler)
        }
    }

    override fun addSurveyWaypoints(completionHandler: () -> Unit) {
        val entryLoc = this.surveyCornerLocations[mission.surveyCornerStartIndex]
        entryLoc.altitude = mission.surveyAltitude
        // The start-record waypoint at the entry corner opens the recording.
        drone.missionExecutioner.addStartRecordWaypoint(
            entryLoc,
            0.1, false, mission.surveySpeed
        )
        drone.missionExecutioner.surveyCornerTargets.add(mission.surveyCornerStartIndex + 1)


        // surveyCornerStartIndex must leave at least one corner after it, since iterateThrough
        // reads the next index.
        iterateThrough(mission.surveyCornerStartIndex) {
            // Replace the last waypoint with one that stops the recording
            val exitLoc = drone.missionExecutioner.uploadedWaypointsAsLocations.last()
            drone.missionExecutioner.removeLastWaypoint()

            drone.missionExecutioner.addEndRecordWaypoint(
                exitLoc,
                cornerRadius, false, mission.surveySpeed
            )
            completionHandler()
        }


    }
}
