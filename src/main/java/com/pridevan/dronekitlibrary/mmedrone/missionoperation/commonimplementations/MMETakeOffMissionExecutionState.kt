/*
 * Runs the climb phase of a mission. When transition() is called, it tells the executioner's
 * observers that flight has started, takes a photo when a camera is present and usesNinja is
 * false, and lowers the gimbal to the mission angle. The executioner then passes flight controller
 * snapshots to updateFromFC. That method hands off to the go home, landed or landing state, or
 * moves to the focus pause state once ATL rises above surveyAltitude minus 3 while still flying.
 * The isFocused flag limits the focus pause hand-off to one call per instance.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations

import android.util.Log
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutioner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * When in the "TakeOff" state, the drone ascends until it is within 3 metres of the mission survey altitude. There it
 * sets the gimbal down and moves on to the focus pause state.
 */
class MMETakeOffMissionExecutionState(executionerInit: MMEMissionExecutioner) : MMEMissionExecutionState {
    /**
     * Becomes true when the focus pause hand-off fires and is never reset, so later snapshots
     * above the threshold only post "at alt but focused".
     */
    private var isFocused = false
    override var executioner = executionerInit
    override var prevFlightMode: MMEFlightMode = MMEFlightMode.NEUTRAL
    override var prevFlightModeB: MMEFlightMode = MMEFlightMode.NEUTRAL
    init {
        // Surveying is cleared as soon as the state is constructed, before transition() runs.
        executioner.isSurveying = false
    }

    override fun transition() {
        CoroutineScope(Dispatchers.Main).launch {
            Log.d("TESTINGLIMIT", "CommonTakeOffMissionState transitioned, so Flight stated is called")
            for (observer in executioner.observers) {
                observer.flightStarted(null)
            }
        }
        // The else branch covers a null drone, a null camera, and usesNinja being true.
        if (executioner.drone?.camera != null && executioner.drone?.camera?.usesNinja == false) {
            CoroutineScope(Dispatchers.Main).launch {
                for (observer in executioner.observers) {
                    observer.missionExecutionUpdate("TakeOffMissionState takePhoto by transition.")
                }
                executioner.drone?.camera?.takePhoto(true) { }
            }
        }else{
            CoroutineScope(Dispatchers.Main).launch {
                for (observer in executioner.observers) {
                    observer.missionExecutionUpdate("takeOffTransition - drone is null ")
                }
            }
        }
        // A null result counts as success and any non-null value as an error. The gimbal lowering
        // starts without waiting for the photo coroutine above.
        executioner.drone?.gimbal?.setDown(executioner.mission.gimbalAngle) { result ->
            CoroutineScope(Dispatchers.Main).launch {
                if (result == null) {
                    for (observer in executioner.observers) {
                        observer.missionExecutionUpdate("takeOffTransition - gimbal set down")
                    }
                } else {
                    for (observer in executioner.observers) {
                        observer.missionExecutionUpdate("takeOffTransition - gimbal down error")
                    }
                }
            }
        }
    }

    override fun updateFromFC(state: MMEFlightControllerState) {
        // Checked in order: GO_HOME first, then not flying, then LANDING. The elevation report below
        // still runs after any of these, but the focus pause transition does not.
        if (state.flightMode == MMEFlightMode.GO_HOME) {
            Log.d("TESTING", "TakeOffVersion2MissionState: FlightController: TakeOffState transition to Go Home based on flight state: ")
            executioner.goToGoHomeState(false)
        }else if (state.isFlying.not()){
            Log.d("TESTING", "TakeOffVersion2MissionState: FlightController: TakeOffState transition to landed based on flight state: ")
            for (observer in executioner.observers) {
                observer.missionUpdateLanded(false)
            }

            executioner.goToLandedState(true)
        }else if (state.flightMode == MMEFlightMode.LANDING){

            executioner.goToLandingState(true)
        }

        // The comparison is strict. For example, with surveyAltitude 50.0 the threshold is 47.0,
        // so an ATL of 47.5 passes and 47.0 does not.
        if (state.ATL > (executioner.mission.surveyAltitude - 3.0) && isFocused){
            CoroutineScope(Dispatchers.Main).launch {
                for (observer in executioner.observers) {
                    observer.missionExecutionUpdate("at alt but focused")
                }
            }
        }
        // The flying and mode checks are repeated so that a snapshot that just caused a go home,
        // landed or landing hand-off above cannot also trigger the focus pause.
        if (state.ATL > (executioner.mission.surveyAltitude - 3.0) && !isFocused && state.isFlying &&
            state.flightMode != MMEFlightMode.GO_HOME && state.flightMode != MMEFlightMode.LANDING){
            // The gimbal is lowered again here. Its result only reaches observers, and the state
            // change below does not wait for it.
            executioner.drone?.gimbal?.setDown(executioner.mission.gimbalAngle) { result ->
                CoroutineScope(Dispatchers.Main).launch {
                    result?.let {
                        for (observer in executioner.observers) {
                            observer.missionExecutionUpdate("at alt gimbal down failed")
                        }
                        return@launch
                    }
                    for (observer in executioner.observers) {
                        observer.missionExecutionUpdate("at alt gimbal down")
                    }
                }
            }
            CoroutineScope(Dispatchers.Main).launch {
                for (observer in executioner.observers) {
                    observer.missionExecutionUpdate("at alt go to focus ")
                }
            }
            executioner.goToFocusPauseState(true)
            // Setting the flag makes every later snapshot above the threshold skip this block.
            isFocused = true
        }
        // Elevation progress is reported directly on the calling thread for every snapshot,
        // including those that caused a hand-off.
        for (observer in executioner.observers) {
            observer.elevationProgress(state.ATL)
        }
    }
}
