/*
 * Gives start-up states a base that keeps the state machine and activity references and implements
 * both transitions as no-ops.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

open class CommonSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity):StartUpState {
    override var startUpMachine: StartUpStateMachine
    override var activity: NewMissionActivity

    init {
        startUpMachine =startUpStateMachineInit
        activity=activityInit
    }

    /**
     * Both methods are empty, so a subclass overrides only the steps it needs. A state built
     * directly from this class does nothing when driven.
     */
    override fun go() {
    }

    override fun goToNext() {
    }
}
