/*
 * Handles a manual take-over. On entry it stops camera imaging and, if the aircraft location is
 * known, sends each observer a MANUAL_TAKE_OVER exit event carrying the current survey corner
 * target index. Later flight controller updates move the executioner to landed, go home or
 * landing. This state never updates its flight mode history, so both fields keep their initial
 * manual value.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations

import android.util.Log

import com.pridevan.dronekitlibrary.mmedrone.MMEMissionExitEvent
import com.pridevan.dronekitlibrary.mmedrone.MMEMissionExitType
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutioner

class MMEManualMissionExecutionState(executionerInit: MMEMissionExecutioner) : MMEMissionExecutionState {

    override var executioner = executionerInit
    override var prevFlightMode: MMEFlightMode = MMEFlightMode.MANUAL_FLIGHT
    override var prevFlightModeB: MMEFlightMode = MMEFlightMode.MANUAL_FLIGHT

    init {
        executioner.isSurveying = false;
    }

    override fun transition() {
        for (o in executioner.observers) {
            o.missionExecutionUpdate("transitioned to manual")
        }

        //stop camera
        executioner.drone?.stopCameraImaging(executioner.mission)


        //grab location for alert
        val acLocation = executioner.drone?.flightController?.state?.acLocation

        // If the drone, its controller, its state or the location is null, no exit event is sent.
        if(acLocation != null) {
            for (i in 0..(executioner.observers.size - 1)) {
                val o = executioner.observers[i]

                Log.d(
                        "TESTING",
                        "ClassicMissionExecutioner: ManualState: telling observers mission exited"
                )
                o.missionExited(
                        MMEMissionExitEvent(
                                MMEMissionExitType.MANUAL_TAKE_OVER,
                                acLocation,
                                executioner.surveyCornerTargetIndex,
                                true
                        )
                )
            }
        }
    }

    override fun updateFromFC(state: MMEFlightControllerState) {
        // The grounded check comes first, so touching down in any mode leads to the landed state.
        if(!state.isFlying) {
            executioner.goToLandedState(true)
        }
        else if(state.flightMode == MMEFlightMode.GO_HOME) {
            // While airborne, only go-home or landing readings leave this state; programmed flight
            // keeps it in manual.
            executioner.goToGoHomeState(false)
        }
        else if(state.flightMode == MMEFlightMode.LANDING) {
            executioner.goToLandingState(true)
        }
    }

}
