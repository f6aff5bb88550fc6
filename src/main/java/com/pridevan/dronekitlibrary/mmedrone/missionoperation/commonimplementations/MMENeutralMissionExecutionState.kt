/*
 * Idle mission execution state. Entering it only notifies each observer, and flight controller
 * updates are ignored, so the executioner stays here until other code switches it.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations

import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutioner

class MMENeutralMissionExecutionState(executionerInit: MMEMissionExecutioner) : MMEMissionExecutionState{
    override var executioner: MMEMissionExecutioner = executionerInit
    override var prevFlightMode: MMEFlightMode = MMEFlightMode.NEUTRAL
    override var prevFlightModeB: MMEFlightMode = MMEFlightMode.NEUTRAL

    override fun transition() {
        for(observer in executioner.observers){
            observer.missionExecutionUpdate("transitioned to neutralMissionState")
        }
    }

    /**
     * Empty body: no flight controller report, including takeoff or a mode change, leads out of
     * this state.
     */
    override fun updateFromFC(state: MMEFlightControllerState) {

    }
}
