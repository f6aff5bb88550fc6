/*
 * Turns a vertical waypoint mission into a stop-to-image one. Once the parent's makeMission has
 * built the vertical route, convertToStopToImage snapshots its waypoints and survey corner targets
 * into the StopToImageLayout, clears both from the executioner, and re-adds the layout's output.
 * Active outputs become stop-to-image waypoints and inactive ones become plain vertical waypoints,
 * each with a matching survey corner target.
 */
package com.pridevan.dronekitlibrary.missiongenerators.flat

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout

class VerticalStopToImageWaypointMissionGenerator(
    planeFlightsInit: MutableList<MutableList<MMELocation>>,
    cornerLocations: MutableList<MMELocation>,
    droneInit: MMEDrone,
    missionInit: MMEMission,
    startingDroneLoc: MMELocation,
    homeLocInit: MMELocation,
    surveyPolyCenterInit: MMELocation?,
    cameraInit: MMECamera,
    stopToImageLayoutInit: StopToImageLayout
) : VerticalWaypointMissionGenerator(planeFlightsInit, cornerLocations, droneInit, missionInit, startingDroneLoc, homeLocInit, surveyPolyCenterInit, cameraInit, stopToImageLayoutInit) {

    override fun makeMission(completionHandler: () -> Unit) {
        super.makeMission {
            convertToStopToImage()
            completionHandler()

        }
    }


    private fun convertToStopToImage() {
        val inputPlaneWaypoints = drone.missionExecutioner.uploadedWaypointsAsLocations

        stopToImageLayout.inputSurveyCornerTargets = mutableListOf()
        stopToImageLayout.inputSurveyCornerTargets.addAll(drone.missionExecutioner.surveyCornerTargets)

        //clear both for convertToStopToImage
        drone.missionExecutioner.surveyCornerTargets = mutableListOf()
        drone.missionExecutioner.removeAllWaypoints()


        // Receives the current first and last active indices, which are read before the loop below
        // may overwrite lastActiveWPIndex.
        val getOutputWPs = stopToImageLayout.findVerticalSTILocations(
            inputPlaneWaypoints, yawAngles, mission, drone, drone.missionExecutioner.firstActiveWPIndex, drone.missionExecutioner.lastActiveWPIndex
        )

        var previousWPIsActive = false


        for(i in getOutputWPs.indices) {
            val eachWP = getOutputWPs[i]
            // The first point outside the limits ends the route there, and later points are not
            // added.
            if(!isNewLocWithinLimitsRet(eachWP.location)) {
                break
            }
            if(eachWP.isActive) {
                drone.missionExecutioner.addVerticalSTIWaypoint(eachWP, 5.0, true, mission.userMaximumSpeed, eachWP.course, true)
            }
            else {
                drone.missionExecutioner.addVerticalWaypoint(eachWP.location, 5.0, true, mission.userMaximumSpeed, eachWP.course, false, false)
            }


            // leadingFlightIndex is treated as 1-based, so a value of 3 selects
            // inputSurveyCornerTargets[2].
            val wpIndex = (eachWP.leadingFlightIndex) - 1
            drone.missionExecutioner.surveyCornerTargets.add(stopToImageLayout.inputSurveyCornerTargets[wpIndex])


            // Marks where an active run ends. For isActive [false, true, true, false], i = 3 sets
            // lastActiveWPIndex to 3, the first inactive waypoint after the run. With several runs
            // the last one wins, and a run that reaches the end sets nothing.
            if(previousWPIsActive != eachWP.isActive) {
                if(previousWPIsActive) { // a run of active waypoints has just ended
                    drone.missionExecutioner.lastActiveWPIndex = i

                }
            }
            previousWPIsActive = eachWP.isActive
        }

        Log.d("TESTINGLIMIT", "StopToImageWaypointMissionGenerator: surveyCornerTargets: ${drone.missionExecutioner.surveyCornerTargets}. firstActiveWPIndex = ${drone.missionExecutioner.firstActiveWPIndex}, lastActiveWPIndex: ${drone.missionExecutioner.lastActiveWPIndex}")
    }





}
