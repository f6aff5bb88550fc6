/*
 * Turns the profiler's reduced terrain-aware locations into waypoints for a spot-check layout,
 * using SpotCheckAlgorithm index tables to trace each point back to its input waypoint and survey
 * corner. iterateThrough walks the reduced list recursively, gating each point on
 * isNewLocWithinLimits, and a rejected point ends the walk through addFinalWaypoint. Each accepted
 * point adds one waypoint and, in the same order, one entry to the executioner's
 * surveyCornerTargets.
 */
package com.pridevan.dronekitlibrary.missiongenerators.terrain

import com.pridevan.dronekitlibrary.layoutcreators.upandoveralgorithms.SpotCheckAlgorithm
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.terrainaware.profiler.Profiler

class SpotTAWaypointMissionGenerator(cornerLocations: MutableList<MMELocation>,
                                     droneInit: MMEDrone,
                                     missionInit: MMEMission,
                                     startingDroneLoc: MMELocation,
                                     homeLocInit: MMELocation,
                                     flightAbandonmentLocInit: MMELocation?,
                                     cameraInit: MMECamera,
                                     profilerInit: Profiler,
                                     stopToImageLayoutInit: StopToImageLayout,
                                     spotCheckAlgorithmInit: SpotCheckAlgorithm):
    TerrainAwareWaypointMissionGenerator(cornerLocations, droneInit, missionInit, startingDroneLoc, homeLocInit, flightAbandonmentLocInit, cameraInit, profilerInit, stopToImageLayoutInit) {

    val spotCheckAlgorithm: SpotCheckAlgorithm = spotCheckAlgorithmInit

    //currentI is the index for the reduced atl locations
    private fun iterateThrough(currentI: Int, currentInputWaypointIndex: Int, completionHandler: () -> Unit) {
        // currentI must be a valid index into reducedATLLocations, and each call handles exactly
        // one reduced location.
        val currentReducedWpLoc = profiler.reducedATLLocations[currentI]

        isNewLocWithinLimits(currentReducedWpLoc) {
            if (it) {
                // Two lookups lead from the reduced index to the corner waypoint index, then to
                // the input waypoint index; that input index then gives the survey corner target.
                val currentCornerWpIndex = profiler.inputOriginIndexesForReducedWPIndexes[currentI].toInt()
                val currentInputWpIndex = spotCheckAlgorithm.inputOriginIndexes[currentCornerWpIndex].toInt()

                val newInputOriginIndex = spotCheckAlgorithm.inputSurveyCornerTargets[currentInputWpIndex].toInt()
                var thisMinDmeWpIndex = currentInputWaypointIndex
                // Only the first reduced point of each new input waypoint pauses and shoots. For
                // example, if points 0, 1 and 2 map to input indexes 4, 4 and 5 and the walk
                // starts with any index other than 4, then points 0 and 2 pause and shoot while
                // point 1 is a basic waypoint.
                if (currentInputWpIndex != currentInputWaypointIndex) {
                    drone.missionExecutioner.addPauseAndShootWaypoint(currentReducedWpLoc, cornerRadius, true, mission.userMaximumSpeed)
                    thisMinDmeWpIndex = currentInputWpIndex
                } else {
                    drone.missionExecutioner.addBasicWaypoint(currentReducedWpLoc, cornerRadius, true, mission.userMaximumSpeed)
                }


                //record the survey corner target for this waypoint
                drone.missionExecutioner.surveyCornerTargets.add(newInputOriginIndex)


                if (currentI + 1 < profiler.reducedATLLocations.size) { //keep iterating while there are reduced waypoints left
                    // Passing this point's input index lets the next call detect a change of input
                    // waypoint.
                    iterateThrough(currentI + 1, thisMinDmeWpIndex, completionHandler)

                } else {
                    completionHandler()
                }

            } else {
                //location is outside the limits: stop adding waypoints and finish the mission
                addFinalWaypoint(completionHandler)
            }
        }
    }

    /**
     * The body is empty, so this override adds no waypoints and never invokes completionHandler.
     */
    override fun addSurveyWaypoints(completionHandler: () -> Unit) {
    }
}
