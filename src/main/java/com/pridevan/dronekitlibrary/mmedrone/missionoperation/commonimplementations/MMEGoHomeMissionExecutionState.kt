/*
 * Runs the go-home phase as one state of the executioner's state machine. On entry it stops camera
 * imaging and, if the aircraft location is known, sends every observer an exit event. After that,
 * each flight controller update can move the executioner to landed, manual or landing. The last
 * two flight modes are kept so that the manual branch needs a steady reading.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations

import android.util.Log

import com.pridevan.dronekitlibrary.mmedrone.MMEMissionExitEvent
import com.pridevan.dronekitlibrary.mmedrone.MMEMissionExitType
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutioner

class MMEGoHomeMissionExecutionState(executionerInit: MMEMissionExecutioner): MMEMissionExecutionState {

    override var executioner = executionerInit
    /**
     * Both history fields start as programmed flight, so the manual branch fires only on the third
     * consecutive MANUAL_FLIGHT update.
     */
    override var prevFlightMode: MMEFlightMode = MMEFlightMode.PROGRAMMED_FLIGHT
    override var prevFlightModeB: MMEFlightMode = MMEFlightMode.PROGRAMMED_FLIGHT


    init {
        executioner.isSurveying = false
    }

    override fun transition() {
        for(observer in executioner.observers) {
            observer.missionExecutionUpdate("transitioned to go home")
        }

        executioner.drone?.stopCameraImaging(executioner.mission)

        //grab location for alert
        val acLocation = executioner.drone?.flightController?.state?.acLocation

        // If the drone, its controller, its state or the location is null, observers get no exit
        // event at all.
        if(acLocation != null) {
            for(i in 0..(executioner.observers.size - 1)) {
                val observer = executioner.observers[i]

                // A new event is built for each observer, so relabelling its type affects only
                // that observer's event.
                val missionExitEvent =
                        MMEMissionExitEvent(
                                MMEMissionExitType.GO_HOME,
                                acLocation,
                                executioner.surveyCornerTargetIndex,
                                true
                        )

                // An expired battery timer relabels the exit as BATTERY_TIMER; otherwise it stays
                // GO_HOME.
                if (executioner.batteryTimerExpired) {
                    missionExitEvent.type = MMEMissionExitType.BATTERY_TIMER
                }

                observer.missionExited(missionExitEvent)
            }
        }
    }

    override fun updateFromFC(state: MMEFlightControllerState) {
        if(!state.isFlying) {
            executioner.goToLandedState(true)
        }
        else if(
                state.flightMode == MMEFlightMode.MANUAL_FLIGHT &&
                prevFlightMode == MMEFlightMode.MANUAL_FLIGHT  &&
                prevFlightModeB == MMEFlightMode.MANUAL_FLIGHT
        ) {
            Log.d("TESTINGV5","CommonGoHomeMissionState -> GoToManualState becuase flight modes all equal MANUAL_FLIGHT" )
            executioner.goToManualState(false)
        }
        else if(state.flightMode == MMEFlightMode.LANDING) {
            executioner.goToLandingState(true)
        }
        // The history shifts on every update, including updates that just triggered a transition.
        prevFlightModeB = prevFlightMode
        prevFlightMode = state.flightMode
    }
}
