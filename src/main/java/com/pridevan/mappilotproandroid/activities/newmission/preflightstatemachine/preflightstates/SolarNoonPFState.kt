/*
 * A pre-flight step that, when the sunAngleWarningSetting preference is on and the aircraft
 * location is known, uses SunAngle to test whether solar noon is within 2.0 for that location. If
 * it is, an alert lets the user cancel back to the neutral state or proceed. Every other path goes
 * straight on to FailSafePFState.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.SunAngle
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

class SolarNoonPFState (machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity) {

    override fun go() {
        // When this preference is off, no check runs and the step is passed straight through to
        // goToNextState.
        val bowtieCheckSetting = activity.mmeUserDefaults.getBoolValue("sunAngleWarningSetting")
        if(bowtieCheckSetting) {
            val flightController = drone.flightController
            val fcstate = flightController?.state
            val currLoc = fcstate?.acLocation
            // If the flight controller, its state or its aircraft location is null, the check is
            // skipped and the sequence continues instead of warning.
            if(flightController != null && fcstate != null && currLoc!= null) {
                val sunAngle = SunAngle(currLoc)
                if(sunAngle.isSolarNoonWithin(2.0)) {
                    val customAlert = MMEAlertMessagePackage(activity)
                    val customTitle = activity.resources.getString(R.string.solarnoonpfstate_title)
                    customAlert.title = customTitle
                    // The same 2.0 used in the test above is also formatted into the message,
                    // together with the solar noon text. Changing one without the other would make
                    // the alert disagree with the test that triggered it.
                    val customMessage = activity.resources.getString(R.string.solarnoonpfstate_message, 2.0, sunAngle.getSolarNoonString())
                    customAlert.message = customMessage
                    // Cancel is the only way out of the sequence here; it goes through
                    // goToNeutralState inherited from CommonPFState.
                    customAlert.addCancelButton {
                        goToNeutralState()
                    }
                    val customButtonTitle = activity.resources.getString(R.string.proceedButtonTitle)
                    customAlert.addCustomButton(customButtonTitle) {
                        goToNextState()
                    }
                    activity.messageManager.present(customAlert, true)
                }
                else {
                    goToNextState()
                }
            } else {
                goToNextState()
            }
        }
        else {
            goToNextState()
        }
    }

    fun goToNextState() {
        val newState = FailSafePFState(machine, drone, activity)
        machine.state = newState
        machine.state.go()
    }

}
