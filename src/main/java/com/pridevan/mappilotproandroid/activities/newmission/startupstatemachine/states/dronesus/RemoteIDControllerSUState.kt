/*
 * Ends the start-up chain shown here: go calls goToNext, which returns without replacing the
 * machine's state, so this state stays current and nothing further runs from it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.dronesus

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class RemoteIDControllerSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity) : CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
        goToNext()
    }

    override fun goToNext() {
        return
    }
}
