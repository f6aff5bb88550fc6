package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

/**
 * Each state holds its machine and activity. go() runs on entry, and goToNext() installs and
 * enters the following state.
 */
interface StartUpState {
    var startUpMachine:StartUpStateMachine
    var activity: NewMissionActivity

    /** enter the state, do anything that needs to be done one entering the state. */
    abstract fun go()
    /** go to the next startup step/state */
    abstract fun goToNext()
}
