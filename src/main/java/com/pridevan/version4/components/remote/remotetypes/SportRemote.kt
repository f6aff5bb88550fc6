/*
 * Remote for a switch layout where only POSITION_ONE draws a warning. The getters read localized
 * strings from the activity's resources, and checkSwitchState maps the last hardware state to a
 * message, or null when no warning is needed.
 */
package com.pridevan.version4.components.remote.remotetypes

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.R
import com.pridevan.version4.components.remote.Remote
import dji.common.remotecontroller.HardwareState.FlightModeSwitch

class SportRemote(activityInit: MMEActivity) : Remote(activityInit) {
    //remote messages
    override fun getFlightModeSwitchErrorMessage(): String
        = activity.resources.getString(R.string.remote_please_make_sure_sport_off_uploading_message);
    override fun getLandManuallyMessage(): String
        = activity.resources.getString(R.string.remote_land_manually_reminder_Sport_message);
    override fun getSwitchedAppTipMessage(): String
        = activity.resources.getString(R.string.remote_exited_programmed_sport);

    /**
     * Only POSITION_ONE returns a message; any other value gives null, and before any hardware
     * update the fixed not-found text comes back.
     */
    override fun checkSwitchState(): String? {
        hardwareState?.also {
            return when (it.flightModeSwitch) {
                //user in programmed mode!
                FlightModeSwitch.POSITION_ONE -> activity.resources.getString(R.string.remote_please_make_sure_sport_off_proceeding);
                else -> null; //POSITION_TWO or POSITION_THREE (user good!)
            }
        }
        return "Remote not found yet.";
    }
}
