/*
 * Reads the drone's forbid-sideways-flight setting and, when it is on, asks the user to turn it
 * off before the mission continues. Turning it off successfully, or finding it already off, moves
 * the machine to VirtualControlWarningPFState. Cancelling, or failing to turn it off, resets the
 * machine through a failure alert.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

class CheckSidewaysFlightPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity): CommonPFState(machine, drone, activity) {

    /**
     * OK tries to disable the restriction and advances only when the callback reports no error.
     * Cancel resets the machine.
     */
    private fun showAlert() {
        var alert = MMEAlertMessagePackage(activity)
        alert.title = activity.resources.getString(R.string.sideways_flight_forbidden_title)
        alert.message = activity.resources.getString(R.string.sideways_flight_forbidden_message)

        alert.addCancelButton {
            machine.reset()
        }
        alert.addOKButton {
            drone.disableForbidSidewaysFlight { e ->
                e?.let {
                    showFailureAlert()
                }
                if(e == null) goToNextState()
            }
        }

        activity.messageManager.present(alert, true)
    }

    /**
     * Acknowledging this alert resets the machine, so the whole preflight sequence has to start
     * again.
     */
    internal fun showFailureAlert() {
        var alert = MMEAlertMessagePackage(activity)
        alert.title = activity.resources.getString(R.string.sideways_flight_forbidden_error_title)
        alert.message = activity.resources.getString(R.string.sideways_flight_forbidden_error_message)


        alert.addOKButton {
            machine.reset()
        }

        activity.messageManager.present(alert, true)
    }

    override fun go() {
        drone.getForbidSidewaysFlightEnabled { enabled ->
            if (enabled) {
                showAlert()
            } else {
                goToNextState()
            }
        }
    }

    /**
     * There is no once-only guard here, so every call replaces the machine state and runs the next
     * check again.
     */
    fun goToNextState() {
        machine.state = VirtualControlWarningPFState(machine, drone, activity)
        machine.state.go()
    }
}
