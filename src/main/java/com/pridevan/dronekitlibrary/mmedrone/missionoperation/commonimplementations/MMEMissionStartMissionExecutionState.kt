/*
 * Mission execution state for the period before takeoff. It clears the executioner's surveying
 * flag both when created and when entered, and reports the entry to each observer. It then waits
 * on flight controller updates, and hands over to the takeoff state as soon as one reports the
 * aircraft flying.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations

import android.util.Log
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutioner

class MMEMissionStartMissionExecutionState(executionerInit: MMEMissionExecutioner): MMEMissionExecutionState{
    override var executioner: MMEMissionExecutioner = executionerInit

    init{
        executioner.isSurveying = false
    }

    override var prevFlightMode: MMEFlightMode = MMEFlightMode.NEUTRAL
    override var prevFlightModeB: MMEFlightMode = MMEFlightMode.NEUTRAL


    override fun transition() {
        Log.d("TESTINGLIMIT", "CommonMissionStartMissionState transitioned, so now surveying is false")
        for(observer in executioner.observers){
            observer.missionExecutionUpdate("vexec CommonMissionStartMissionState trans")
        }
        // Set again here as well as in init, so the flag is false however the executioner used it
        // between construction and entry.
        executioner.isSurveying = false
    }

    override fun updateFromFC(state: MMEFlightControllerState) {

        // Every flying report makes this call, and nothing else in the update is read.
        if(state.isFlying){
            for(observer in executioner.observers){
                observer.missionExecutionUpdate("vexec CommonMissionStartMissionState isFlying")
            }
            executioner.goToTakeOffState(true)
        }
    }


}
