/*
 * Rebuilds an already generated waypoint mission as a stop-to-image mission. makeMission lets the
 * base generator build its waypoints first, and only in that completion does convertToStopToImage
 * read them back, clear the executioner and re-add each stop-to-image location as either a
 * stop-to-image waypoint or a basic waypoint. The executioner's surveyCornerTargets list is first
 * copied into the layout's inputSurveyCornerTargets and then rebuilt with one entry per re-added
 * waypoint, so those two steps must stay in that order.
 */
package com.pridevan.dronekitlibrary.missiongenerators.flat

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLocation

class StopToImageWaypointMissionGenerator(
    cornerLocations: List<MMELocation>, droneInit: MMEDrone, missionInit: MMEMission,
    startingDroneLoc: MMELocation, homeLocInit: MMELocation, flightAbandonmentLocInit: MMELocation?,
    cameraInit: MMECamera, stopToImageLayoutInit: StopToImageLayout) : BasicWaypointMissionGenerator(
    cornerLocations, droneInit, missionInit,
    startingDroneLoc, homeLocInit, flightAbandonmentLocInit,
    cameraInit, stopToImageLayoutInit
) {

    /**
     * Runs the limit check for each location in turn; once a location is rejected, no later one is
     * added, and completionHandler is called at the end whatever was added.
     */
    private fun convertToStopToImage(completionHandler: () -> Unit) {
        val uploadedWaypointsAsLocations = drone.missionExecutioner.uploadedWaypointsAsLocations
        // The old targets are copied out before the executioner's list is replaced below, because
        // the per-location targets are looked up in this copy.
        stopToImageLayout.inputSurveyCornerTargets = mutableListOf<Int>()
        stopToImageLayout.inputSurveyCornerTargets.addAll(drone.missionExecutioner.surveyCornerTargets)
        drone.missionExecutioner.surveyCornerTargets = mutableListOf<Int>()
        // Waypoints are cleared only after their locations were read into
        // uploadedWaypointsAsLocations, which both layout calls take as input.
        drone.missionExecutioner.removeAllWaypoints()
        val stopToImageLocations: List<StopToImageLocation>
        // Linear missions also pass the boundary size and the survey start corner to the layout.
        if (mission.missionType == MMEMissionType.LINEAR) {
            stopToImageLocations = stopToImageLayout.findLinearSTILocations(uploadedWaypointsAsLocations, mission,
                drone, drone.missionExecutioner.firstActiveWPIndex,
                drone.missionExecutioner.lastActiveWPIndex, mission.boundaryLocations.size,
                mission.surveyCornerStartIndex)
        } else {
            stopToImageLocations = stopToImageLayout.findSTILocations(uploadedWaypointsAsLocations, mission, drone, drone.missionExecutioner.firstActiveWPIndex,
                drone.missionExecutioner.lastActiveWPIndex)
        }
        var prevActive = false
        var shouldCancel = false
        stopToImageLocations.forEachIndexed { i, stopToImageLoc ->
            // Once a location is rejected, the remaining locations are skipped
            if (shouldCancel) return@forEachIndexed
            isNewLocWithinLimits(stopToImageLoc.location) { isConfirmed ->
                if (isConfirmed) {
                    if (stopToImageLoc.isActive) {
                        // Active locations become stop-to-image waypoints and the others plain
                        // waypoints; both use a 5.0 radius and the user's maximum speed.
                        drone.missionExecutioner.addStopToImageWaypoint(stopToImageLoc, 5.0, true, mission.userMaximumSpeed)
                    } else {
                        drone.missionExecutioner.addBasicWaypoint(stopToImageLoc.location, 5.0, true, mission.userMaximumSpeed)
                    }
                    // leadingFlightIndex is one-based into the copied targets, so a value of 3
                    // reuses inputSurveyCornerTargets[2].
                    drone.missionExecutioner.surveyCornerTargets.add(stopToImageLayout.inputSurveyCornerTargets.get(stopToImageLoc.leadingFlightIndex - 1))
                    // On an active-to-inactive change, lastActiveWPIndex becomes the index of the
                    // first inactive location after the active run; with locations 0 to 3 active
                    // and 4 inactive it becomes 4.
                    if (prevActive != stopToImageLoc.isActive) {
                        if (prevActive) {
                            drone.missionExecutioner.lastActiveWPIndex = i
                        }
                    }
                    prevActive = stopToImageLoc.isActive
                } else {
                    shouldCancel = true
                }
            }
        }
        Log.d("TESTINGLIMIT", "StopToImageWaypointMissionGenerator: surveyCornerTargets: ${drone.missionExecutioner.surveyCornerTargets}. firstActiveWPIndex = ${drone.missionExecutioner.firstActiveWPIndex}, lastActiveWPIndex: ${drone.missionExecutioner.lastActiveWPIndex}")
        completionHandler()
    }

    override fun makeMission(completionHandler: () -> Unit) {
        // The conversion needs the base generator's waypoints, so it runs only inside the base
        // completion and forwards the caller's handler.
        super.makeMission({
            convertToStopToImage(completionHandler)
        })
    }
}
