/*
 * Checks that the highest uploaded waypoint fits under the flight controller's maximum flight
 * height, with a margin of 5. If it does not, the user is asked whether to raise the limit to the
 * highest waypoint plus 10. A successful change moves on to CheckRadiusLimitPFState. A failed
 * change or a cancel resets the machine. Exporting drones skip the check, and an error while
 * reading the limit also lets the flight continue. A missing flight controller shows an alert and
 * returns the machine to neutral.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import android.util.Log
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

class CheckMaxFlightAltitudeState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity) {
    /**
     * go() sets this before showAlert's button callback reads it.
     */
    private var maxAltitude = 0.0

    private fun findMaxAltitude(): Double {
        // With no waypoints, -999.0 is returned, so the margin test falls below any non-negative
        // limit.
        var maxAlt = -999.0
        for (loc in drone.missionExecutioner.uploadedWaypointsAsLocations) {
            if (loc.altitude > maxAlt) {
                maxAlt = loc.altitude
            }
        }
        return maxAlt
    }

    private fun showAlert() {
        val alert = MMEAlertMessagePackage(activity)
        alert.title = activity.resources.getString(R.string.checkmaxflightheightpfstate_over_maxaltitude_title)
        alert.message = activity.resources.getString(R.string.checkmaxflightheightpfstate_over_maxaltitude_message)
        alert.addCancelButton { machine.reset() }
        alert.addCustomButton (activity.resources.getString(R.string.yesButtonTitle)) {
            // For example, a highest waypoint of 120 sets the limit to 130, which passes the
            // margin test (125 ≤ 130).
            drone.flightController?.setMaxFlightHeight(maxAltitude + 10) { error ->
                if (error != null) {
                    val alert = MMEAlertMessagePackage(activity)
                    alert.title = activity.resources.getString(R.string.checkmaxflightheightpfstate_over_maxaltitude_error_title)
                    alert.message = activity.resources.getString(R.string.checkmaxflightheightpfstate_over_maxaltitude_error_message, activity.droneHandler?.getCompanyName())
                    // Confirming the error alert resets the whole machine rather than returning it
                    // to neutral.
                    alert.addOKButton{machine.reset()}
                    activity.messageManager.present(alert, true)
                } else {
                    goToNextState()
                }
            }
        }

        activity.messageManager.present(alert, true)
    }

    override fun go() {

        if (drone.exportingDrone) {
            goToNextState()
            return
        }

        maxAltitude = findMaxAltitude()

        // The `?: run` branch runs when the safe call yields null, as happens when there is no
        // flight controller.
        drone.flightController?.getMaxFlightHeight { max, error ->
            if (error != null) {
                // Failing to read the limit does not block the flight; the check is skipped.
                goToNextState()
            } else {
                // For example, a highest waypoint of 118 with a limit of 120 gives 123 > 120, so
                // the alert is shown.
                if (maxAltitude + 5 > max!!) {
                    showAlert()
                } else {
                    goToNextState()
                }
            }
        } ?: run {
            val alert = MMEAlertMessagePackage(activity)
            alert.title = activity.resources.getString(R.string.preflightstatemachine_missing_fc_error_alert_title)
            alert.message = activity.resources.getString(R.string.preflightstatemachine_missing_fc_error_alert_message)
            alert.addOKButton{goToNeutralState()}
            activity.messageManager.present(alert, true)
        }

    }

    fun goToNextState() {
        Log.d("TESTINGV5", "CheckMaxFlightState goToNextState -> CheckRadiusLimitPFState $this")
        // The state is assigned before go() is called, so CheckRadiusLimitPFState is current while
        // it runs.
        machine.state = CheckRadiusLimitPFState(machine, drone, activity)
        machine.state.go()
    }
}
