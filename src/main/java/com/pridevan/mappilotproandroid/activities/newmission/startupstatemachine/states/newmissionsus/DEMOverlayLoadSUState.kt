/*
 * A pass-through startup step: go does no work of its own and immediately hands control to
 * LastAcceptableCheckSUState, so the chain continues without pausing.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.newmissionsus

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class DEMOverlayLoadSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity)
    : CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
        goToNext()
    }

    override fun goToNext() {
        startUpMachine.state =
            LastAcceptableCheckSUState(
                startUpMachine, activity)
        startUpMachine.state.go()
    }
}
