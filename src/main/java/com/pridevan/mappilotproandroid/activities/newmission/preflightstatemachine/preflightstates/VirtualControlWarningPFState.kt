/*
 * A pre-flight gate for missions flown under virtual control, which applies either because the
 * drone requires it or because the forcedVirtualControlSetting preference is on. Under virtual
 * control, a stopToImage mission is refused with an OK-only alert that returns to the neutral
 * state. Otherwise a warning is shown, unless doNotShowVirtualControlWarning is set, letting the
 * user decline or continue. An exporting drone skips the whole gate, and every continuing path
 * reaches SolarNoonPFState through goToSolarNoon.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

class VirtualControlWarningPFState (machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity) {

    private fun goToSolarNoon() {
        val newState = SolarNoonPFState(machine, drone, activity)
        machine.state = newState
        machine.state.go()
    }

    override fun go() {
        // This is checked first, so an exporting drone never sees either the stopToImage refusal
        // or the warning.
        if(drone.exportingDrone) {
            goToSolarNoon()
            return
        }

        if(drone.requiresVirtualControl || activity.mmeUserDefaults.getBoolValue("forcedVirtualControlSetting")) {
            // This refusal comes before the check on the warning preference, so hiding the warning
            // does not let a stopToImage mission through.
            if(drone.missionExecutioner.mission.stopToImage) {
                val customAlert = MMEAlertMessagePackage(activity)
                val customTitle = activity.resources.getString(R.string.virtualstickpfstate_error_title)
                customAlert.title = customTitle
                val customMessage = activity.resources.getString(R.string.virtualstickpfstate_error_message_stop_to_image)
                customAlert.message = customMessage
                // OK is the only button, so a stopToImage mission flown under virtual control
                // cannot continue from this alert.
                customAlert.addOKButton {
                    goToNeutralState()
                }
                activity.messageManager.present(customAlert, true)
                return
            }
            // When the preference is set, control falls through to goToSolarNoon below without
            // showing any alert.
            if(!activity.mmeUserDefaults.getBoolValue("doNotShowVirtualControlWarning")) {
                val customAlert = MMEAlertMessagePackage(activity)
                val customTitle = activity.resources.getString(R.string.virtualstickpfstate_important_warning_title)
                customAlert.title = customTitle
                val customMessage = activity.resources.getString(R.string.virtualstickpfstate_important_warning_message)
                customAlert.message = customMessage
                val customButtonTitle = activity.resources.getString(R.string.noThanksButtonTitle)
                customAlert.addCustomButton(customButtonTitle) {
                    goToNeutralState()
                }
                // OK continues the sequence to SolarNoonPFState, while the no-thanks button above
                // abandons the pre-flight through the neutral state.
                customAlert.addOKButton {
                    goToSolarNoon()
                }
                activity.messageManager.present(customAlert, true)
                return
            }
        }
        goToSolarNoon()
        return
    }

}
