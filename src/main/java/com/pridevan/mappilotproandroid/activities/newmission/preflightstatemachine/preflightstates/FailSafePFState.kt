/*
 * Runs the pre-flight step that makes sure the aircraft's fail-safe action is go-home, then hands
 * control to RCSwitchPFState. go reads the current mode asynchronously from the handler's
 * connected drone. A GO_HOME result passes straight through, any other mode is rewritten by
 * setGoHomeFailMode on drone, and a null result shows an alert. Each path ends in goToNext, either
 * directly or from an alert's OK button, so a failed read or write never halts the sequence.
 * Exporting drones skip the check.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEFailSafeMode
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

class FailSafePFState(
        machine: PreFlightStateMachine,
        drone: MMEDrone,
        activity: NewMissionActivity
) : CommonPFState(machine, drone, activity) {

    override fun go() {
        if (drone.exportingDrone) {
            goToNext() //no fail safe check when exporting
            return
        }
        // When droneHandler or getConnectedDrone yields null, the elvis run block advances with no
        // fail-safe check at all.
        activity.droneHandler?.getConnectedDrone()?.let { connectedDrone ->
            connectedDrone.getFailMode { currentMode ->
                if (currentMode != null) {
                    // Only a mode other than GO_HOME is rewritten, and the old mode is passed
                    // along so the log entries can name it.
                    if (currentMode != MMEFailSafeMode.GO_HOME) {
                        setGoHomeFailMode(currentMode)
                    } else {
                        activity.flightLogger.addNewDJIDiagnosticStr("FailSafe is GoHome")
                        goToNext()
                    }
                } else {
                    // A null mode means the read failed; the user is told, and pressing OK still
                    // advances the machine.
                    val alertMessagePackage = MMEAlertMessagePackage(activity).apply {
                        title = activity.resources.getString(R.string.failsafepf_get_error_title)
                        message = activity.resources.getString(R.string.failsafepf_get_error_message)
                    }
                    activity.flightLogger.addNewDJIDiagnosticStr("FailSafe was not read")
                    alertMessagePackage.addOKButton { goToNext() }
                    activity.messageManager.present(alertMessagePackage, true)
                }
            }
        }
        ?:run { goToNext() }
    }

    private fun setGoHomeFailMode(currentMode: MMEFailSafeMode) {
        // The write goes to drone, not to the connected drone read from in go; a non-null error
        // string is treated as failure.
        drone.setFailMode(MMEFailSafeMode.GO_HOME) { error: String? ->
            if (error != null) {
                val alertMessagePackage = MMEAlertMessagePackage(activity).apply {
                    title = activity.resources.getString(R.string.failsafepf_get_error_title)
                    message = activity.resources.getString(R.string.failsafepf_unable_to_set_mode_error_message)
                }
                alertMessagePackage.addOKButton { goToNext() }
                activity.flightLogger.addNewDJIDiagnosticStr("FailSafe (${currentMode.name}) unable to set GOHOME")
                activity.messageManager.present(alertMessagePackage, true)
            } else {
                val alertMessagePackage = MMEAlertMessagePackage(activity).apply {
                    title = activity.resources.getString(R.string.failsafepf_set_successful_title)
                    message = activity.resources.getString(R.string.failsafepf_set_successful_message)
                }
                // On success the diagnostic entry is logged only once the user presses OK, just
                // before advancing.
                alertMessagePackage.addOKButton {
                    activity.flightLogger.addNewDJIDiagnosticStr("FailSafe (${currentMode.name}) was set to GOHOME")
                    goToNext()
                }
                activity.messageManager.present(alertMessagePackage, true)
            }
        }
    }

    /**
     * The next state is installed on the machine before go is called on it, so machine.state
     * already points at RCSwitchPFState while that state runs.
     */
    override fun goToNext() {
        val state = RCSwitchPFState(machine, drone, activity)
        machine.state = state
        machine.state.go()
    }
}
