/*
 * Turns the profiler's reduced, terrain-adjusted locations into waypoints on the drone's mission
 * executioner. makeMission runs first: it copies the executioner's current survey corner targets
 * aside, starts an empty list and sets the active waypoint range from the profiler, then calls
 * addSurveyWaypoints. That call begins a recursive walk that checks each location against the
 * limits through a callback. For each accepted location it adds an interval-imaging or basic
 * waypoint and appends the saved corner target of its input location. The walk finishes through
 * the completion handler, or through addFinalWaypoint at the first location out of limits.
 */
package com.pridevan.dronekitlibrary.missiongenerators.terrain

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.missiongenerators.flat.BasicWaypointMissionGenerator
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.terrainaware.profiler.Profiler

open class TerrainAwareWaypointMissionGenerator(cornerLocations: List<MMELocation>, droneInit: MMEDrone, missionInit: MMEMission, startingDroneLoc: MMELocation, homeLocInit: MMELocation, flightAbandonmentLocInit: MMELocation?, cameraInit: MMECamera, profilerInit: Profiler, stopToImageLayoutInit: StopToImageLayout): BasicWaypointMissionGenerator(cornerLocations, droneInit, missionInit, startingDroneLoc, homeLocInit, flightAbandonmentLocInit, cameraInit, stopToImageLayoutInit) {

    var profiler: Profiler = profilerInit
    /**
     * Holds the corner targets copied in makeMission, indexed by input location. The executioner's
     * own list is replaced with an empty one, so lookups during the walk read from here.
     */
    var savedFlatSurveyCornerTargets: MutableList<Int> = ArrayList<Int>()

    private fun iterateThrough(currentI: Int, completionHandler: () -> Unit) {

        val firstActiveIndex = profiler.terrainFirstActiveWPIndex
        val lastActiveIndex = profiler.terrainLastActiveWPIndex
        val location = profiler.reducedATLLocations[currentI]
        // The active range is half-open here. With first = 2 and last = 5, indexes 2, 3 and 4 use
        // the survey speed, and they use distance-per-image waypoints unless active connect or a
        // third-party camera is set. Indexes 0, 1, 5 and beyond become basic waypoints at the
        // user's maximum speed.
        val isInterval = !mission.isActiveConnect && !camera.isThirdParty && firstActiveIndex <= currentI && currentI < lastActiveIndex
        var speed = mission.surveySpeed
        if (currentI < firstActiveIndex || currentI >= lastActiveIndex) {
            speed = mission.userMaximumSpeed
        }

        isNewLocWithinLimits(location) {isWithinLimits ->
            if (isWithinLimits) {
                if (isInterval) {
                    drone.missionExecutioner.addDistancePerImageWaypoint(location, cornerRadius, true, distancePerImage, speed)
                } else {
                    drone.missionExecutioner.addBasicWaypoint(location, cornerRadius, true, speed)
                }
                // Maps the reduced point back to the input location it came from, so the
                // executioner's list gains exactly one target per added waypoint.
                val inputIndex = profiler.inputOriginIndexesForReducedWPIndexes[currentI]
                val cornerTarget = savedFlatSurveyCornerTargets[inputIndex]
                Log.d("TESTINGLIMIT", "TAWaypointGenerator: addLoc with alt = ${location.altitude}, inputTarget = ${profiler.inputOriginIndexesForReducedWPIndexes[currentI]}, cornerTarget = $cornerTarget")

                drone.missionExecutioner.surveyCornerTargets.add(cornerTarget)
                if (currentI + 1 < profiler.reducedATLLocations.size) {
                    iterateThrough(currentI + 1, completionHandler)
                } else {
                    completionHandler()
                }

            } else {
                // The first location outside the limits ends the walk: the final waypoint is added
                // and the remaining locations are skipped.
                addFinalWaypoint(completionHandler)
            }
        }
    }

    override fun addSurveyWaypoints(completionHandler: () -> Unit) {
        if (profiler.reducedATLLocations.isNotEmpty()) {
            iterateThrough(0, completionHandler)
        } else {
            // With no reduced locations, no waypoints are added and the handler still runs, so
            // makeMission always finishes.
            completionHandler()
        }
    }

    override fun makeMission(completionHandler: () -> Unit) {
        initializeWaypointMissionSettings()
        // Keep the flat survey's corner targets before they are rebuilt for the terrain-aware waypoints
        savedFlatSurveyCornerTargets.removeAll(savedFlatSurveyCornerTargets)
        // removeAll with the list itself as argument empties it first, so a repeated makeMission
        // call does not stack old targets before this copy.
        savedFlatSurveyCornerTargets.addAll(drone.missionExecutioner.surveyCornerTargets)
        // This must follow the copy above, because replacing the list first would leave nothing to
        // save.
        drone.missionExecutioner.surveyCornerTargets = ArrayList<Int>()
        drone.missionExecutioner.firstActiveWPIndex = profiler.terrainFirstActiveWPIndex
        drone.missionExecutioner.lastActiveWPIndex = profiler.terrainLastActiveWPIndex
        addSurveyWaypoints(completionHandler)
    }
}
