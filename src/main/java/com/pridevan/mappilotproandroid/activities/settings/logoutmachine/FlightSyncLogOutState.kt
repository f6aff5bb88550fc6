/*
 * Uploads pending flight data before log out, but only when the flight sync setting is on and a
 * token is stored. Otherwise it moves straight to the settings state. It registers itself as the
 * flight sync delegate and waits for flightSyncCompleted. On an error it shows an alert: OK ends
 * the machine, and the continue button moves on to the settings state anyway.
 */
package com.pridevan.mappilotproandroid.activities.settings.logoutmachine

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightsync.FlightSyncDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.mappilotproandroid.R

class FlightSyncLogOutState(override var machine: LogOutStateMachine) : LogOutState, FlightSyncDelegate {

    private fun goToNext() {
        // The new state is stored on the machine before go runs, so the machine's state matches
        // the running step.
        machine.state = SettingsLogOutState(machine)
        machine.state?.go()
    }

    private fun goToErrorState() {
        var m = MMEAlertMessagePackage(machine.activity)
        m.title = machine.activity.resources.getString(R.string.flight_sync_error_alert_title)
        m.message = machine.activity.resources.getString(R.string.flight_sync_error_alert_message)
        m.addOKButton {
            machine.finished()  // end the state machine
        }
        m.addCustomButton(machine.activity.resources.getString(R.string.continueToLogOutButtonTitle)) {
            goToNext()
        }
        machine.activity.messageManager.present(m, true)
    }

    override fun flightSyncCompleted(error: MMEError?) {
        if (error != null) {
            goToErrorState()
        }
        else {
            goToNext()
        }
    }

    /**
     * Progress is ignored; only completion moves the machine on.
     */
    override fun flightSyncUpdate(current: Int, expected: Int, recentCSVName: String?) {

    }

    override fun go() {
        if (machine.activity.mmeUserDefaults.getBoolValue("settingFlightSync") && machine.activity.accountManager.getStoredToken() != null) {
            machine.activity.flightSync.delegate = this
            machine.activity.flightSync.syncFlightData()
        }
        else {
            goToNext()
        }
    }
}
