package com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations

import android.util.Log
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutioner
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
  Mission execution state while the drone is surveying.
  Handles photo capture inside the survey boundary and Ninja triggering
 for spot missions.
 */
class MMESurveyingMissionExecutionState(executionerInit: MMEMissionExecutioner) :
        MMEMissionExecutionState
{
    // MARK:- Variables
    override var executioner : MMEMissionExecutioner

    // we will save the FlightMode from the fc updates for comparing to current
    override var prevFlightMode = MMEFlightMode.PROGRAMMED_FLIGHT
    override var prevFlightModeB = MMEFlightMode.PROGRAMMED_FLIGHT
    private var isInBoundary = false
    private var prevIsInBoundary = false
    private var prevImageLoc: MMELocation? = null
    private var currentSpotCheckIncrement = 1

    init {
        executioner = executionerInit
        executioner.isSurveying = true
    }


    // MARK:- Important observer stuff
    override fun transition()
    {
        Log.d("TESTINGLIMIT", "transitioned to CommonSurveyingMissionState")
        for (observer in executioner.observers) { observer.missionExecutionUpdate("transitioned to Surveying") }
        executioner.isSurveying = true
    }

    override fun updateFromFC(state: MMEFlightControllerState)
    {
        // The checks run in priority order: go-home first, then motors off, then landing, then
        // manual, so a report matching several of these takes the earliest transition.
        if (state.flightMode == MMEFlightMode.GO_HOME)           // we are RTH!  Need to end the mission.
        {
            Log.d("TESTINGALTERATION", "SurveyingClassicMissionState: flight controller found as go home")
            executioner.goToGoHomeState(transition = true)
        }
        else if (!state.isFlying)               // the real world cut the motors on us!
        {
            Log.d("TESTINGALTERATION", "SurveyingClassicMissionState: flight controller found as NOT flying")
            executioner.goToLandedState(transition = true)
        }
        else if (state.flightMode == MMEFlightMode.LANDING)       // did we end the mission from the controller?
        {
            Log.d("TESTINGALTERATION", "SurveyingClassicMissionState: flight controller found as landing")
            executioner.goToLandingState(transition = true)
        }
        else if (!executioner.isVirtual &&
                 state.flightMode != MMEFlightMode.PROGRAMMED_FLIGHT &&
                 prevFlightMode != MMEFlightMode.PROGRAMMED_FLIGHT &&
                 prevFlightModeB != MMEFlightMode.PROGRAMMED_FLIGHT)
        {
            Log.d("TESTINGALTERATION", "SurveyingClassicMissionState: MissionState transition to Manual flight based on mme flight state: $state")
            executioner.goToManualState(transition = true)
        }
        else
        {
            val cam = executioner.drone?.camera
            if (cam != null && cam.usesNinja)  // deal with camera coordination
            { handleNinjaSurveyingState() }
            else if (executioner.mission.isActiveConnect && !executioner.mission.isVideoMission)
            { handleActivePhotoSurveyingState(state) }
            // else n/a.
        }

        // Update flightMode from fc for our comparison before processing next update: THIS MUST BE DONE AFTER THE CODE ABOVE
        prevFlightModeB = prevFlightMode
        prevFlightMode = state.flightMode
    }

    override fun updateWithNewTargetIndex(targetIndexInit: Int) {
        Log.d("TESTINGLIMIT", "CommonSurveyingState: updateWithNewTargetIndex: " + targetIndexInit + ", lastActiveWPIndex: " + executioner.lastActiveWPIndex)

        // Only a target past the last active waypoint ends surveying. Observers hear
        // surveyingEnded before the state switches to return.
        if ((targetIndexInit > executioner.lastActiveWPIndex))
        {
            for (observer in executioner.observers) { observer.surveyingEnded() }
            executioner.goToReturnState(transition = true)

            // A cut-off mission commands go-home directly. Otherwise the red dot is marked as
            // reached.
            if (executioner.isMissionCutOff)
            {
                executioner.drone?.flightController?.startGoHome { }
            }
            else
            { executioner.redDotReached = true }
        }
    }




    // MARK:- State-specific functions
    private fun handleActivePhotoSurveyingState(state: MMEFlightControllerState)
    {
        // Determine if we're within a boundary (if it exists) selected to take photos in
        if (executioner.mission.missionType == MMEMissionType.LINEAR)
        {
            // No boundary check needed - just take photos
            isInBoundary = true
        }
        else if (executioner.mission.missionType == MMEMissionType.SPOT)
        {
            // Spot missions never count as inside the boundary, so this path takes no boundary
            // photos for them.
            isInBoundary = false
        }
        else if (executioner.mission.isVictoryLap && executioner.targetWPIndex > executioner.lastActiveWPIndex - executioner.mission.boundaryLocations.size - 1)  // Take photos even outside boundary on the victory lap
        {
            isInBoundary = true
        }
        else                                                        // have boundary to examine
        {
            val loc = state.acLocation
            // Without a location fix, isInBoundary keeps its last value.
            if (loc == null) {}
            else
            {
                val pol = MMEPolygon(executioner.mission.boundaryLocations)
                isInBoundary = pol.containsLocation(loc)
            }
        }

        if (executioner.mission.stopToImage)                        // then was active photo cmd to the drone
        {
            // do nothing - rbc needs to handle.
        }
        else                                                    // we have to handle photo capture strategy on our own
        {
            // One extra photo is taken on the update where the drone crosses from inside the
            // boundary to outside.
            if (!isInBoundary && prevIsInBoundary)              // we are on the way out after being inside
            {
                Log.d("TESTING", "SurveyingClassicMissionState: takePhoto! by leaving for processing handling on MME")
                // TODO: any problem leaving isVideo as false?
                executioner.drone?.camera?.takePhoto(logErrors = false) {}

                // clear prev image loc so the next photo inside the boundary is taken right away
                prevImageLoc = null
            }

            // This must be saved after the exit check, or the exit photo would never fire.
            prevIsInBoundary = isInBoundary                     // save status

            // The rest of this deals with situations in which we are inside boundary
            if (prevIsInBoundary)
            {
                // Get current lat/lng
                val loc = state.acLocation
                if (loc == null) {}
                else
                {
                    val prevImgLoc = prevImageLoc
                    // With no previous photo, 100000.0 forces an immediate photo. With
                    // distancePerImage 20, a photo is due once 19 m have been covered.
                    if ((prevImgLoc?.distance(loc) ?: 100000.0) >= executioner.mission.distancePerImage - (executioner.mission.distancePerImage * 0.05))   // allow 5% tolerance on the distance between images
                    {
                        val drone = executioner.drone
                        // A missing drone is reported to observers on the main thread, and no
                        // photo is taken.
                        if (drone != null)
                        {
                            // prevImageLoc is set only when takePhoto returns true. A non-null
                            // response clears it, so the next update inside the boundary tries
                            // again.
                            if (drone.camera.takePhoto(true) {
                                        response ->
                                        if (response != null)
                                        {
                                            prevImageLoc = null
                                        } }) { prevImageLoc = loc }
                        }
                        else
                        { CoroutineScope(Dispatchers.Main).launch { for (observer in executioner.observers) { observer.missionExecutionUpdate("SurveyingMissionState drone is missing") } } }
                    }
                }
            }
        }
    }

    private fun handleNinjaSurveyingState()
    {
        if (executioner.mission.missionType == MMEMissionType.SPOT)
        {
            // Determine next Index for spot check
            Log.d("TESTINGALTERATION", "CommonSurveyingMissionState: Spot: camera uses Ninja. CurrentInc = $currentSpotCheckIncrement and count of indexes = ${executioner.mission.spotCheckFlightWaypointIndexes.size}")

            var i = 0
            if (currentSpotCheckIncrement < executioner.mission.spotCheckFlightWaypointIndexes.size)            // this is ok because current inc as initialized as 1
            {
                // Spot indexes are offset by firstActiveWPIndex - 1, and the list starts at entry
                // 1. For example, entry 3 with firstActiveWPIndex 5 gives waypoint 7.
                i = executioner.mission.spotCheckFlightWaypointIndexes[currentSpotCheckIncrement] + executioner.firstActiveWPIndex - 1
                Log.d("TESTING", "CommonSurveyingMissionState: Spot: nex spot index = $i target index = ${executioner.targetWPIndex}")

                // is next index reached?
                if (executioner.targetWPIndex == i && executioner.isWaypointReached)
                {
                    // trigger the Ninja after a 2 second delay
                    if (i != 0)
                    {
                        // The Ninja is triggered 2000 ms after the spot waypoint is reached, on
                        // the timer's callback, and not inside this update.
                        MMETimer().startDelay(millisecondDelay = 2000) {
                            executioner.drone?.ninja?.setTrigger(true)
                        }
                    }

                    // move on to the next spot check
                    currentSpotCheckIncrement++
                }
                else
                {
                    // no op
                }
            }
            else
            {
                // no op - reached last Index
            }
        }
    }

}
