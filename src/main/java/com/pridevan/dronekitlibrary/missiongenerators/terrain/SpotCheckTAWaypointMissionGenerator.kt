/*
 * Turns the profiler's reduced terrain-aware locations into spot-check waypoints, grouping
 * consecutive locations by the survey pass they came from: the first location of each pass gets a
 * pause-and-shoot waypoint and the rest get plain waypoints that do not pause, all at the user's
 * maximum speed.
 */
package com.pridevan.dronekitlibrary.missiongenerators.terrain

import com.pridevan.dronekitlibrary.layoutcreators.upandoveralgorithms.SpotCheckAlgorithm
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.terrainaware.profiler.Profiler

class SpotCheckTAWaypointMissionGenerator(
    cornerLocations: List<MMELocation>,
    droneInit: MMEDrone,
    missionInit: MMEMission,
    startingDroneLoc: MMELocation,
    homeLocInit: MMELocation,
    initGimbalLookAtROINonNull: MMELocation?,
    cameraInit: MMECamera,
    profilerInit: Profiler,
    stopToImageLayoutInit: StopToImageLayout,
    spotCheckAlgorithmInit: SpotCheckAlgorithm
) : TerrainAwareWaypointMissionGenerator(
    cornerLocations,
    droneInit,
    missionInit,
    startingDroneLoc,
    homeLocInit,
    initGimbalLookAtROINonNull,
    cameraInit,
    profilerInit,
    stopToImageLayoutInit
) {

    private var spotCheckAlgorithm: SpotCheckAlgorithm =
        spotCheckAlgorithmInit

    override fun addSurveyWaypoints() {
        // Starts at -1, which matches no pass, so the very first location always opens a pass.
        var lastOriginTarget = -1
        // The return leaves addSurveyWaypoints entirely, so the first location outside limits
        // drops itself and every later location.
        profiler.reducedATLLocations.forEachIndexed { waypointNum, newLoc ->
            if(!isNewLocWithinLimitsRet(newLoc)) return
            //Map the reduced waypoint back to its spot-check pass
            val spotCheckSurveyPass = spotCheckAlgorithm.inputOriginIndexes[profiler.inputOriginIndexesForReducedWPIndexes[waypointNum]]
            //Survey corner target of that pass
            val msUASCornerTarget = spotCheckAlgorithm.inputSurveyCornerTargets[spotCheckSurveyPass]

            //The first waypoint of each pass pauses to shoot
            if (spotCheckSurveyPass != lastOriginTarget) {
                drone.missionExecutioner.addPauseAndShootWaypoint(
                    location = newLoc,
                    landingRadiusGPS = cornerRadius,
                    resumeFlightWhenPausing = true,
                    speedMetersPerSecond = mission.userMaximumSpeed
                )
                // A pass is detected only by a change from the previous location, so a pass that
                // comes back later opens again with another pause.
                lastOriginTarget = spotCheckSurveyPass
            } else {
                drone.missionExecutioner.addBasicWaypoint(
                    location = newLoc,
                    landingRadiusGPS = cornerRadius,
                    ignorePausingAtWaypoint = true,
                    speedMetersPerSecond = mission.userMaximumSpeed
                )
            }
            // Every added waypoint records its pass's corner target, so a pass with several
            // locations repeats the same target.
            drone.missionExecutioner.surveyCornerTargets.add(msUASCornerTarget)
        }
    }

}
