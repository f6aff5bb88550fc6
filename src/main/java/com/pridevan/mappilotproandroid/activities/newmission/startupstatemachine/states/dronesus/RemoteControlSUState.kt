/*
 * Starts a fetch of remote-controller information and advances at once to
 * FlightControllerDelegateSUState without waiting for it; a drone with no remote skips the fetch
 * but still advances.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.dronesus

import android.util.Log

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class RemoteControlSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity) : CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
        Log.d("TESTINGACINFO", "remote control sus state fetch info!")
        activity.drone.remote?.fetchInformation()
        goToNext()
    }

    /**
     * Sets the new state before calling its go, so it is current while it runs.
     */
    override fun goToNext() {
        startUpMachine.state = FlightControllerDelegateSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }
}
