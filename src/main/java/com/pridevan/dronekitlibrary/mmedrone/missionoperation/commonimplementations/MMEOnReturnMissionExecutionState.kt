/*
 * Mission execution state for the return leg. Entering it stops camera imaging through the drone,
 * if one is present, and sets speed to the mission's user maximum speed. Each flight controller
 * update is checked in a fixed order: GO_HOME first, then not flying, then LANDING, then sustained
 * manual flight. The first match moves the executioner to another state. Two fields keep the last
 * two reported modes.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations

import android.util.Log
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutioner

class MMEOnReturnMissionExecutionState(executionerInit: MMEMissionExecutioner) : MMEMissionExecutionState{
    override var executioner: MMEMissionExecutioner = executionerInit

    init{
        executioner.isSurveying = false
    }

    /**
     * Both history fields start at PROGRAMMED_FLIGHT, so neither can already read MANUAL_FLIGHT on
     * entry. A switch to manual therefore needs three manual reports.
     */
    override var prevFlightMode: MMEFlightMode = MMEFlightMode.PROGRAMMED_FLIGHT
    override var prevFlightModeB: MMEFlightMode = MMEFlightMode.PROGRAMMED_FLIGHT


    override fun transition() {
        Log.d("TESTINGLIMIT", "CommonOnReturnMissionState: transition(). userMaximumSpeed = ${executioner.mission.userMaximumSpeed}")
        for(observer in executioner.observers){
            observer.missionExecutionUpdate("transitioned to on return")
        }
        val drone: MMEDrone? = executioner.drone
        drone?.stopCameraImaging(executioner.mission)
        executioner.setSpeed(executioner.mission.userMaximumSpeed,null)
    }

    override fun updateFromFC(state: MMEFlightControllerState) {
        if(state.flightMode == MMEFlightMode.GO_HOME){
            Log.d("TESTING", "CommonOnReturnMissionState: flight controller found as go home")
            executioner.goToGoHomeState(false)
        }else if(!state.isFlying) {
            Log.d("TESTINGLIMIT","CommonOnReturnMissionState: goToLanded()")
            executioner.goToLandedState(true)
        }else if(state.flightMode == MMEFlightMode.LANDING){
            Log.d("TESTINGLIMIT","CommonOnReturnMissionState: goToLanding()")
            executioner.goToLandingState(true)
        }else if(state.flightMode == MMEFlightMode.MANUAL_FLIGHT && prevFlightMode == MMEFlightMode.MANUAL_FLIGHT && prevFlightModeB == MMEFlightMode.MANUAL_FLIGHT){
            // Manual flight must be reported in three consecutive updates before switching
            Log.d("TESTING","CommonOnReturnMissionState: MissionState transition to Manual flight based on flight state: ")
            executioner.goToManualState(false)
        }
        // The history shifts on every update, even after a state change has been requested. For
        // example, two MANUAL reports set both fields to MANUAL, so a third MANUAL report switches
        // to the manual state.
        prevFlightModeB = prevFlightMode
        prevFlightMode = state.flightMode
    }

}
