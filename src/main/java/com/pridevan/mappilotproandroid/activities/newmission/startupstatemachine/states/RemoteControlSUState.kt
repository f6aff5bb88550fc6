/*
 * Registers the flight logger with the drone's remote controller, asks it to fetch information,
 * and advances to FlightControllerDelegateSUState right away without waiting on the fetch. A drone
 * with no remote skips both calls.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import android.util.Log
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.dronesus.FlightControllerDelegateSUState

class RemoteControlSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity):
    CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
        activity.drone.remote?.add(activity.flightLogger)
        Log.d("TESTINGACINFO", "remote control sus state fetch info!")
        activity.drone.remote?.fetchInformation()
        goToNext()
    }

    override fun goToNext() {
        startUpMachine.state = FlightControllerDelegateSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }
}
