/*
 * Turns the base mission's uploaded waypoints into a spot-check mission. makeMission lets the base
 * generator build its mission and copies the executor's survey corner targets into the spot-check
 * algorithm. goSpotCheck then computes spot checks from the uploaded waypoint locations, clears
 * the executor and re-adds each spot while it stays within limits. With each waypoint added, one
 * entry is appended to the executor's surveyCornerTargets, so that list runs parallel to the
 * waypoints; addFirstWaypoint does the same for the start waypoint.
 */
package com.pridevan.dronekitlibrary.missiongenerators.flat

import android.util.Log
import com.pridevan.dronekitlibrary.layoutcreators.upandoveralgorithms.SpotCheckAlgorithm
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout

class SpotWaypointMissionGenerator(cornerLocations: List<MMELocation>,
                                                   droneInit: MMEDrone,
                                                   missionInit: MMEMission,
                                                   startingDroneLoc: MMELocation,
                                                   homeLocInit: MMELocation,
                                                   flightAbandonmentLocInit: MMELocation?,
                                                   cameraInit: MMECamera,
                                                   spotCheckAlgorithmInit: SpotCheckAlgorithm,
                                                    stopToImageLayoutInit: StopToImageLayout
) :  BasicWaypointMissionGenerator(cornerLocations, droneInit, missionInit,
    startingDroneLoc, homeLocInit, flightAbandonmentLocInit, cameraInit, stopToImageLayoutInit)
{
    private var spotCheckAlgorithm: SpotCheckAlgorithm = spotCheckAlgorithmInit

    private fun goSpotCheck() {
        // Replacing the list loses nothing, because makeMission already copied the previous
        // targets into inputSurveyCornerTargets.
        drone.missionExecutioner.surveyCornerTargets = mutableListOf<Int>()
        val cornerLocs = drone.missionExecutioner.uploadedWaypointsAsLocations
        spotCheckAlgorithm.findSpotsChecks(cornerLocs, mission.safeAltitude, mission.surveyAltitude)
        Log.d("TESTINGLIMIT", "SpotWaypointMissionGenerator: spotCheckAlgorithm: inputOriginIndexes = ${spotCheckAlgorithm.inputOriginIndexes}")
        drone.missionExecutioner.removeAllWaypoints()
        // This cursor into flightWaypointIndexes advances only when spot i is the current flight
        // waypoint, so those indexes are matched in ascending order.
        var flightWPIndexesIndex = 0
        var enoughPointsAdded = false
        for (i in 0 until spotCheckAlgorithm.spotChecks.size) {
            // The limit callback sets the flag and the next iteration sees it, ending the loop
            // after the first out-of-limit spot's callback has run.
            if (enoughPointsAdded) { return }
            // This entry is read at the start of every iteration, so flightWaypointIndexes needs
            // an entry at the cursor for each iteration reached.
            val flightWP = spotCheckAlgorithm.flightWaypointIndexes[flightWPIndexesIndex]
            val wp = spotCheckAlgorithm.spotChecks[i]

            isNewLocWithinLimits(wp) { isLocWithinLimit ->
                when {
                    isLocWithinLimit -> {
                        when {
                            // For example, with flightWaypointIndexes [0, 4, 9] and 10 spots, spot
                            // 0 is a basic waypoint and spot 4 a pause-and-shoot that sets
                            // lastActiveWPIndex to 4. Spot 9 is a pause-and-shoot that leaves it
                            // unchanged because it is the final spot, and every other spot is a
                            // basic waypoint.
                            flightWP == i -> {
                                when {
                                    flightWP == 0 -> drone.missionExecutioner.addBasicWaypoint(wp, 5.0, true, mission.userMaximumSpeed) //the first spot check is added as a basic waypoint
                                    else -> {
                                        drone.missionExecutioner.addPauseAndShootWaypoint(wp, 5.0, true, mission.userMaximumSpeed)
                                        when {
                                            i != spotCheckAlgorithm.spotChecks.size - 1 -> drone.missionExecutioner.lastActiveWPIndex = i //lastActiveWPIndex is left as is for the final spot check
                                        }
                                    }
                                }
                                flightWPIndexesIndex += 1
                            }
                            else ->  {
                                drone.missionExecutioner.addBasicWaypoint(wp, 5.0, true, mission.userMaximumSpeed)
                            }
                        }
                        // Maps spot i back to the input corner it came from, then to that corner's
                        // survey target. For example, inputOriginIndexes[3] = 1 and
                        // inputSurveyCornerTargets[1] = 7 appends 7.
                        val originIndex = spotCheckAlgorithm.inputOriginIndexes[i]
                        val actualIndex = spotCheckAlgorithm.inputSurveyCornerTargets[originIndex]
                        drone.missionExecutioner.surveyCornerTargets.add(actualIndex)
                    }
                    else -> { enoughPointsAdded = true }
                }
            }

        }
    }


    override fun addFirstWaypoint() {
        // Under required or forced virtual control, a new location at the drone's own coordinate
        // and safe altitude is used instead of the latitude-shifted take-off point, so
        // currDroneLoc is left untouched.
        val takeOffLoc = MMELocation(currDroneLoc.coordinate.latitude + 0.000054, currDroneLoc.coordinate.longitude, mission.safeAltitude)
        val toAdd = when {
            drone.requiresVirtualControl -> MMELocation(currDroneLoc.coordinate.latitude, currDroneLoc.coordinate.longitude,
                mission.safeAltitude)
            drone.activity.mmeUserDefaults.getBoolValue("forcedVirtualControlSetting") -> MMELocation(currDroneLoc.coordinate.latitude, currDroneLoc.coordinate.longitude,
                mission.safeAltitude)
            else -> takeOffLoc
        }
        drone.missionExecutioner.addPauseAndFocusWaypoint(toAdd, cornerRadius, false, mission.userMaximumSpeed)
        // Pairs the start waypoint with mission.surveyCornerStartIndex, keeping targets aligned
        // with waypoints.
        drone.missionExecutioner.surveyCornerTargets.add(mission.surveyCornerStartIndex)
    }

    override fun makeRestartWaypoint(intersection: MMELocation): MMELocation {
        // Keeps the intersection's coordinate but forces the safe altitude, returning a new object
        // instead of altering intersection.
        val returnedLocation = MMELocation(intersection.coordinate, mission.safeAltitude)
        return returnedLocation
    }

    override fun makeMission(completionHandler: () -> Unit) {
        super.makeMission {
            //Give the spot check algorithm the current survey corner targets
            spotCheckAlgorithm.inputSurveyCornerTargets = mutableListOf<Int>()
            // A copy is needed because goSpotCheck replaces the executor's list before it reads
            // these targets.
            spotCheckAlgorithm.inputSurveyCornerTargets.addAll(drone.missionExecutioner.surveyCornerTargets)
            Log.d("TESTINGLIMIT", "SpotWaypointMissionGenerator: spotCheck now should have inputSurveyCornerTargets as  ${drone.missionExecutioner.surveyCornerTargets}")
            goSpotCheck()





            Log.d("TESTINGLIMIT", "SpotWaypointMissionGenerator: corner targets = " +
                    "${drone.missionExecutioner.surveyCornerTargets}")
            // No final waypoint is appended here; completion runs right after the spot checks are
            // added.
            completionHandler()
        }
    }
}
