/*
 * A holding state used while the mission is being changed. Entry only logs and notifies observers.
 * Each flight controller update checks for go home, then grounded, then landing, and stays put
 * otherwise. It records the last two flight modes, although none of its branches read them.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations

import android.util.Log

import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutioner

class MMEMissionAlterationMissionExecutionState(executionerInit: MMEMissionExecutioner): MMEMissionExecutionState {

    override var executioner = executionerInit
    override var prevFlightMode: MMEFlightMode = MMEFlightMode.PROGRAMMED_FLIGHT
    override var prevFlightModeB: MMEFlightMode = MMEFlightMode.PROGRAMMED_FLIGHT

    init{
        executioner.isSurveying = false
    }

    override fun transition() {
        Log.d("TESTINGALTERATION","CommonMissionAlterationMissionState: transitioned to alteration")
        for (o in executioner.observers) {
            o.missionExecutionUpdate("transitioned to commonMissionAlteration")
        }
    }

    override fun updateFromFC(state: MMEFlightControllerState) {
        // Go home is tested before the grounded check, so a go-home reading wins even when the
        // aircraft reports it is not flying.
        if(state.flightMode == MMEFlightMode.GO_HOME) {
            Log.d("TESTINGALTERATION","CommonMissionAlterationMissionState: flight controller found as go home")
            executioner.goToGoHomeState(false)
        }
        else if(!state.isFlying) {
            executioner.goToLandedState(true)
        }
        else if(state.flightMode == MMEFlightMode.LANDING) {
            executioner.goToLandingState(true)
        }

        prevFlightModeB = prevFlightMode
        prevFlightMode = state.flightMode
    }
}
