/*
 * A pre-flight step that asks the remote controller for a switch-state problem. If one is
 * reported, it shows the problem in an alert whose only button continues. Either way the machine
 * then moves to NewTempAPPFState.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

class RCSwitchPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity) {

    override fun go() {

        // A null result means no problem was reported. A missing remote also gives null through
        // the safe call, so in that case the step passes without any warning.
        val errorMessage = drone.remote?.checkSwitchState()

        if(errorMessage != null) {
            val customAlert = MMEAlertMessagePackage(activity)
            val customTitle = activity.resources.getString(R.string.rcpfstate_title)
            customAlert.title = customTitle
            customAlert.message = errorMessage
            val customButtonTitle = activity.resources.getString(R.string.continueButtonTitle)
            // There is only this one button and it continues, so the warning informs the user but
            // cannot halt the pre-flight sequence.
            customAlert.addCustomButton(customButtonTitle) {
                goToNextState()
            }
            activity.messageManager.present(customAlert, true)
        }
        else {
            goToNextState()
        }
    }

    fun goToNextState() {
        val newState = NewTempAPPFState(machine, drone, activity)
        machine.state = newState
        machine.state.go()
    }

}
