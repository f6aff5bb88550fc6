/*
 * Checks battery charge before the sequence moves on to CameraPFState. With no battery object it
 * advances at once. Otherwise it calls fetchSerialNumber and compares the charge percentage with
 * 20, stopping with an alert below that.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

class BatteryPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity) {


    private fun goToNextState() {

        val nextState = CameraPFState(machine, drone, activity)
        // The machine's state is replaced before go() runs, so the machine holds CameraPFState
        // while that step executes.
        machine.state = nextState
        machine.state.go()
    }

    override fun go() {

        val battery = drone.battery

        if (battery == null) {
            goToNextState()
        } else {

            battery.fetchSerialNumber()

            val batteryLevel = battery.chargeRemainingInPercent
            // The comparison is strict: 19.9 shows the alert, while 20.0 advances to
            // CameraPFState.
            if (batteryLevel < 20.0) {

                val amp = MMEAlertMessagePackage(activity)
                amp.title = activity.resources.getString(R.string.batterypfstate_not_enough_battery_alert_title)
                amp.message = activity.resources.getString(R.string.batterypfstate_not_enough_battery_alert_message)
                // The sequence does not advance from here; dismissing the alert calls
                // goToNeutralState.
                amp.addOKButton { goToNeutralState() }
                activity.messageManager.present(amp, true)
            } else {
                goToNextState()
            }
        }
    }
}
