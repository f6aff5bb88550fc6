/*
 * Registers the mission planner with the drone's remote ID controller when one exists, then calls
 * goToNext. A missing controller is skipped rather than treated as an error.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class RemoteIDControllerSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity):
    CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
        val remoteIDController = activity.drone.remoteIDController
        remoteIDController?.add(activity.missionPlanner)
        goToNext()
    }

    override fun goToNext() {

    }
}
