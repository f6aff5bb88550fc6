/*
 * Startup step that asks the drone's battery for its firmware and serial number, unless the drone
 * is being exported, and then moves on to the remote-control step.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.dronesus

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class BatterySUState(startUpStateMachineInit: StartUpStateMachine,
                     activityInit: NewMissionActivity)
    : CommonSUState(startUpStateMachineInit,
                    activityInit) {

    override fun go() {
        if(activity.drone.exportingDrone){
            goToNext()
            return
        }

        // The safe calls skip both fetches when no battery is present; the step still advances.
        activity.drone.battery?.fetchFirmware()
        activity.drone.battery?.fetchSerialNumber()

        goToNext()
    }

    override fun goToNext() {
        // Installs the next state on the machine before calling its go, so the machine's state
        // always names the step that is running.
        startUpMachine.state =
                RemoteControlSUState(startUpMachine,
                                      activity)
        startUpMachine.state.go()
    }
}
