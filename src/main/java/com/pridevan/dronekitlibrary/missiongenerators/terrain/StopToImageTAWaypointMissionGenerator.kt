/*
 * Builds the survey part of a terrain-aware mission in which chosen waypoints become stop-to-image
 * points. The inherited makeMission prepares the executioner and then calls this class's
 * addSurveyWaypoints. That starts a recursive walk over the profiler's reduced locations. At each
 * location a limits callback decides whether the walk adds a waypoint and records a corner target
 * taken from the stop-to-image layout, or ends with the final waypoint.
 */
package com.pridevan.dronekitlibrary.missiongenerators.terrain

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLocation
import com.pridevan.dronekitlibrary.terrainaware.profiler.Profiler

class StopToImageTAWaypointMissionGenerator(cornerLocations: List<MMELocation>, droneInit: MMEDrone, missionInit: MMEMission, startingDroneLoc: MMELocation, homeLocInit: MMELocation, flightAbandonmentLocInit: MMELocation?, cameraInit: MMECamera, profilerInit: Profiler, stopToImageLayoutInit: StopToImageLayout): TerrainAwareWaypointMissionGenerator(cornerLocations, droneInit, missionInit, startingDroneLoc, homeLocInit, flightAbandonmentLocInit, cameraInit, profilerInit, stopToImageLayoutInit) {

    /**
     * Each call handles one reduced location. currentInputCounter indexes inputIndexesInReduced
     * and stiIndex indexes the layout's stis, and both advance only when currentI reaches that
     * input's reduced index. Example: with inputIndexesInReduced [0, 3], index 0 matches and both
     * counters advance, then indexes 1 and 2 keep pointing at the entry for index 3.
     */
    private fun iterateThrough(currentI: Int, currentInputCounter: Int, stiIndex: Int, completionHandler: () -> Unit) {

        val nextTarget = profiler.inputIndexesInReduced[currentInputCounter]
        val sti = stopToImageLayout.stis[stiIndex]
        val location = profiler.reducedATLLocations[currentI]

        isNewLocWithinLimits(location) {isWithinLimits ->
            if (isWithinLimits) {
                // A stop-to-image point needs all four conditions: inside the active range with
                // both ends inclusive, on the current input's reduced index, and an active layout
                // entry. Every other location becomes a basic waypoint at the user's maximum
                // speed.
                if (currentI >= profiler.terrainFirstActiveWPIndex && currentI <= profiler.terrainLastActiveWPIndex && currentI == nextTarget && sti.isActive) {
                    val stiLocation = StopToImageLocation(location, sti.course, sti.isLeadLocation, sti.leadingFlightIndex, sti.isActive)
                    drone.missionExecutioner.addStopToImageWaypoint(stiLocation, cornerRadius, true, mission.userMaximumSpeed)
                } else {
                    drone.missionExecutioner.addBasicWaypoint(location, cornerRadius, true, mission.userMaximumSpeed)
                }
                // The corner target is found in two steps: first reduced index to input origin
                // index, then to an index into the layout's corner-target list. One target is
                // appended per waypoint added.
                val originIndex = profiler.inputOriginIndexesForReducedWPIndexes[currentI]
                val sisIndex = stopToImageLayout.inputOriginIndexes[originIndex]
                val cornerTarget = stopToImageLayout.inputSurveyCornerTargets[sisIndex]
                drone.missionExecutioner.surveyCornerTargets.add(cornerTarget)
                if (currentI + 1 < profiler.reducedATLLocations.size) {
                    // Only move on to the next input location and stop-to-image entry once the current one has been reached
                    if (currentI == nextTarget) {
                        iterateThrough(currentI + 1, currentInputCounter + 1, stiIndex + 1, completionHandler)
                    } else {
                        iterateThrough(currentI + 1, currentInputCounter, stiIndex, completionHandler)
                    }
                } else {
                    completionHandler()
                }
            } else {
                // A location outside the limits ends the walk here, so no later location is added.
                addFinalWaypoint(completionHandler)
            }
        }

    }

    override fun addSurveyWaypoints(completionHandler: () -> Unit) {
        // Calling the handler directly avoids indexing an empty list in iterateThrough.
        if (profiler.reducedATLLocations.isEmpty()) return completionHandler()
        iterateThrough(0, 0, 0, completionHandler)
    }

}
