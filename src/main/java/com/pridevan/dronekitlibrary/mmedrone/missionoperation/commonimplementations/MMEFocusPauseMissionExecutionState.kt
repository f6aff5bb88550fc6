/*
 * Holds the mission still while the camera refocuses, then resumes into the approach state.
 * transition pauses the mission and starts two timers. At 1.5 s the first one focuses through the
 * ninja focus line when the camera reports usesNinja, and at the frame centre otherwise. At 3 s
 * the second one continues the mission and switches to approach. Meanwhile, flight-controller
 * updates may hand off to go-home or neutral and set leftFocusPause, so that the 3 s callback does
 * not resume.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations

import android.util.Log
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutioner

// MARK: - FocusPause
class MMEFocusPauseMissionExecutionState(executionerInit: MMEMissionExecutioner):
    MMEMissionExecutionState {
    override var executioner: MMEMissionExecutioner = executionerInit
        override var prevFlightMode: MMEFlightMode = MMEFlightMode.PROGRAMMED_FLIGHT
    override var prevFlightModeB: MMEFlightMode = MMEFlightMode.PROGRAMMED_FLIGHT
    /**
     * Shared between updateFromFC and the 3 s timer callback; the LANDING branch leaves it false,
     * so the resume still happens during auto landing.
     */
    private var leftFocusPause = false

    init {
        this.executioner.isSurveying = false
    }

    override fun transition() {
        for (observer in this.executioner.observers) {
            observer.missionExecutionUpdate("transitioned to FocusPause")
        }

        // Only continueMission in the 3 s callback lifts this pause, and that callback skips it
        // after an early exit to go-home or neutral.
        this.executioner.pauseMission()

        MMETimer().startDelay(1500) { //after 1.5 seconds, focus the camera
            Log.d("TESTINGLIMIT","CommonFocusPauseMissionState: focus called in transition")
            // The ninja path needs both a camera and usesNinja == true; otherwise focusAtCenter is
            // called, which does nothing through the safe calls when there is no drone or camera.
            if (this.executioner.drone?.camera != null && this.executioner.drone?.camera?.usesNinja == true) {
                    this.executioner.drone?.ninja?.setFocusLine(false)
                } else {
                this.executioner.drone?.camera?.focusAtCenter()
            }
        }

        // Nothing cancels these timers; the resume below is skipped if updateFromFC has already
        // moved to go-home or neutral.
        MMETimer().startDelay(3000) { //after 3 seconds, un pause the mission and move on to approach
            if (!leftFocusPause) {
                this.executioner.continueMission()

                this.executioner.goToApproachState(true)
            }
        }
    }

    override fun updateFromFC(state: MMEFlightControllerState) {
        if (state.flightMode == MMEFlightMode.GO_HOME) {
            Log.d("TESTINGLIMIT","CommonFocusPauseMissionState: : FlightController: approach transition to Go Home based on flight state: ")
            leftFocusPause = true
            this.executioner.goToGoHomeState(false)
        } else if (!state.isFlying) {
            Log.d("TESTINGLIMIT","CommonFocusPauseMissionState:  landed")
            for (observer in this.executioner.observers) {
                observer.missionUpdateLanded(false)
            }
            leftFocusPause = true
            this.executioner.goToNeutralState(false)
        } else if (state.flightMode == MMEFlightMode.LANDING) {
            Log.d("TESTINGLIMIT","CommonFocusPauseMissionState:  landing")
            for (observer in this.executioner.observers) {
                observer.missionUpdateAutoLanding()
            }
        }
    }

    /**
     * Adds nothing to the interface default; unlike the approach state, a new target index does
     * not move this state on.
     */
    override fun updateWithNewTargetIndex(targetIndex: Int) {
        super.updateWithNewTargetIndex(targetIndex)
    }
}
