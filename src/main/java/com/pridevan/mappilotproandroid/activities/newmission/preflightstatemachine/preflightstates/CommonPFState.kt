/*
 * Base class for preflight states, holding the machine, drone and activity and giving no-op
 * defaults for go and goToNext. Its helpers either run a home point check with a chosen follow-up
 * state or put the machine into the neutral state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightState
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

open class CommonPFState(override var machine: PreFlightStateMachine, override var drone: MMEDrone, override var activity: NewMissionActivity): PreFlightState {

    override fun go() {
        //do nothing
    }

    override fun goToNext() {
    }

    /**
     * Unlike goToNeutralState, this does not assign machine.state. It only runs the home point
     * check, which receives the state to continue with.
     */
    fun goToHomePointCheckStateWithNextState(nextState: PreFlightState) {
        val state = HomePointCheckPFState(machine, drone, activity)
        state.nextState = nextState
        state.go()
    }

    fun goToNeutralState() {
        val state = NeutralPFState(machine, drone, activity)
        machine.state = state
        state.go()
    }

    /**
     * Shared per-state fields for subclasses: an optional progress alert, a timer, and a timeout
     * flag that starts as false.
     */
    var uploadingProgressAlert : MMEAlertMessagePackage? = null
    var timer: MMETimer? = null
    var timedOut = false
}
