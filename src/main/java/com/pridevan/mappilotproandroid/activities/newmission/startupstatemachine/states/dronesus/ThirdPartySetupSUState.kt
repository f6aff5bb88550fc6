/*
 * Checks whether a third-party camera is ready before passing control to UIDelegateSUState. An
 * unregistered third-party camera that uses Ninja needs a flight-controller serial number; without
 * one, an error alert is shown and the sequence continues only when OK is tapped. Every other path
 * moves on directly, and any other Ninja camera is first sent a query command and has its focus
 * line turned off.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.dronesus

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class ThirdPartySetupSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity) : CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
        val drone = activity.drone
        if (drone.camera.isThirdParty && !drone.camera.isRegistered) {
            if (drone.camera.usesNinja) {
                // A missing flight controller also yields null through the safe call and shows the
                // same alert; for example isThirdParty true, isRegistered false, usesNinja true
                // and no flight controller gives the alert.
                if (drone.flightController?.serialNumber == null) {
                    val alertMessage = MMEAlertMessagePackage(activity)
                    val title = activity.resources.getString(R.string.sus_third_party_camera_error_alert_title)
                    alertMessage.setTitle(title)
                    val message = activity.resources.getString(R.string.sus_third_party_camera_error_alert_message)
                    alertMessage.setMessage(message)
                    alertMessage.addOKButton {
                        goToNext()
                    }
                    activity.messageManager.present(alertMessage, true)
                } else {
                    goToNext()
                }
            } else {
                goToNext()
            }
        } else {
            if (drone.camera.usesNinja) {
                drone.ninja?.sendQueryCommand()
                drone.ninja?.setFocusLine(false)
            }
            goToNext()
        }
    }

    override fun goToNext() {
        startUpMachine.state = UIDelegateSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }
}
