/*
 * Remote for a switch layout where POSITION_ONE is the accepted flight mode. The three message
 * getters return localized strings from the activity's resources, and checkSwitchState turns the
 * last hardware state into a warning, or null when the switch is in an accepted position.
 */
package com.pridevan.version4.components.remote.remotetypes

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.R
import com.pridevan.version4.components.remote.Remote
import dji.common.remotecontroller.HardwareState.FlightModeSwitch

open class PAFRemote(activityInit: MMEActivity) : Remote(activityInit) {
    //remote messages
    override fun getFlightModeSwitchErrorMessage(): String
        = activity.resources.getString(R.string.remote_please_make_sure_PAF_F_uploading_message);
    override fun getLandManuallyMessage(): String
        = activity.resources.getString(R.string.remote_land_manually_reminder_P_message);
    override fun getSwitchedAppTipMessage(): String
        = activity.resources.getString(R.string.remote_exited_programmed_PAF);

    /**
     * Returns null for any switch value other than POSITION_TWO and POSITION_THREE; before any
     * hardware update arrives, it returns the fixed not-found text instead.
     */
    override fun checkSwitchState(): String? {
        hardwareState?.also {
            return when (it.flightModeSwitch) {
                //user in programmed mode!
                FlightModeSwitch.POSITION_TWO -> activity.resources.getString(R.string.remote_please_make_sure_PAF_F_A_proceeding_message);
                FlightModeSwitch.POSITION_THREE -> activity.resources.getString(R.string.remote_please_make_sure_PAF_F_P_proceeding_message);
                else -> null; //POSITION_ONE (user good!)
            }
        }
        return "Remote not found yet.";
    }
}
