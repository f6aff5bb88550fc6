/*
 * Starts the flight controller's state machine and a chain of drone info fetches, then moves the
 * start-up machine to ThirdPartySetupSUState. Only the serial number fetch is awaited; the name
 * and firmware requests are started and the machine advances without using their results.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.dronesus

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.ThirdPartySetupSUState

class FlightControllerDelegateSUState(startUpStateMachineInit: StartUpStateMachine,
                                      activityInit: NewMissionActivity) : CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
        activity.drone.flightController?.beginStateMachine()
        fetchSerialNumber()
    }

    private fun fetchSerialNumber() {
        // The rest of the chain runs only from this callback, whatever the error; if
        // flightController is null no callback comes and the chain stops here.
        activity.drone.flightController?.fetchSerialNumber { _, error ->
            fetchName()
        }
    }

    private fun fetchName() {
        activity.drone.fetchName { _, error ->
        }
        fetchFirmwareVersion()
    }

    private fun fetchFirmwareVersion() {
        activity.drone.fetchFirmwareVersion { _, error ->
        }
        goToNext()
    }

    override fun goToNext() {
        startUpMachine.state = ThirdPartySetupSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }
}
