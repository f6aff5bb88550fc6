/*
 * Checks the connected drone's camera before the UI delegate step. An unregistered third-party
 * camera that uses a ninja needs the flight controller's serial number, and if it is missing an
 * error alert appears whose OK still advances. A registered or non-third-party camera that uses a
 * ninja is sent a query command and has its focus line turned off before advancing.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.dronesus.UIDelegateSUState

class ThirdPartySetupSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity):
    CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
        // With no drone handler or no connected drone, nothing happens and goToNext is not called.
        if (activity.droneHandler != null &&
            activity.droneHandler?.getConnectedDrone() != null) {
            val drone = activity.droneHandler?.getConnectedDrone()!!
            if (drone.camera.isThirdParty && !drone.camera.isRegistered)
            {
                // a ninja setup needs the flight controller's serial number, show an error
                // if we don't have it..
                if (drone.camera.usesNinja) {
                    // The early return keeps the goToNext below from running as well; the alert's
                    // OK button advances instead.
                    if (drone.flightController?.serialNumber == null) {
                        val builder = MMEAlertMessagePackage(activity)
                        builder.title = activity.resources.getString(R.string.sus_third_party_camera_error_alert_title)
                        builder.message = activity.resources.getString(R.string.sus_third_party_camera_error_alert_message)
                        builder.addOKButton { goToNext() }
                        activity.messageManager.present(builder, true)
                        return
                    }
                }
            } else if (drone.camera.usesNinja) {
                drone.ninja?.sendQueryCommand()
                drone.ninja?.setFocusLine(false)
            }
            goToNext()
        }
    }

    /**
     * The next startup step is UIDelegateSUState, which hands on to RemoteIDControllerSUState.
     */
    override fun goToNext() {
        startUpMachine.state = UIDelegateSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }
}
