/*
 * Remote for a switch layout that accepts POSITION_THREE and gives a distinct warning for each of
 * the other two positions. The getters read localized strings from the activity's resources, and
 * checkSwitchState maps the last hardware state to one of them.
 */
package com.pridevan.version4.components.remote.remotetypes

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.R
import com.pridevan.version4.components.remote.Remote
import dji.common.remotecontroller.HardwareState.FlightModeSwitch

class TPSRemote(activityInit: MMEActivity) : Remote(activityInit) {
    //remote messages
    override fun getFlightModeSwitchErrorMessage(): String
        = activity.resources.getString(R.string.remote_please_make_sure_TPS_P_uploading_message);
    override fun getLandManuallyMessage(): String
        = activity.resources.getString(R.string.remote_land_manually_reminder_P_message);
    override fun getSwitchedAppTipMessage(): String
        = activity.resources.getString(R.string.remote_exited_programmed_TPS);

    /**
     * POSITION_ONE and POSITION_TWO each map to their own message; any other value gives null, and
     * with no hardware state yet the fixed not-found text is returned.
     */
    override fun checkSwitchState(): String? {
        hardwareState?.also {
            return when (it.flightModeSwitch) {
                //user in programmed mode!
                FlightModeSwitch.POSITION_ONE -> activity.resources.getString(R.string.remote_please_make_sure_TPS_P_T_proceeding);
                FlightModeSwitch.POSITION_TWO -> activity.resources.getString(R.string.remote_please_make_sure_TPS_P_S_proceeding);
                else -> null; //POSITION_THREE (user good!)
            }
        }
        return "Remote not found yet.";
    }
}
