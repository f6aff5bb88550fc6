/*
 * Base for startup states: it holds the machine and activity that StartUpState requires and
 * supplies no-op go() and goToNext(), which subclasses override to do work and advance.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

open class CommonSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity) :
    StartUpState {
    override var startUpMachine = startUpStateMachineInit
    override var activity: NewMissionActivity = activityInit
    override fun go() {

    }
    override fun goToNext() {}
}
