/*
 * This startup state does no work itself: go() advances straight away, and goToNext() installs
 * LastAcceptableCheckSUState on the shared machine and starts it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class DEMOverlayLoadSUState(
    startUpStateMachineInit: StartUpStateMachine,
    activityInit: NewMissionActivity
) : CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
      goToNext()
    }

    override fun goToNext() {
        startUpMachine.state = LastAcceptableCheckSUState(startUpMachine,activity)
        startUpMachine.state.go()
    }
}
