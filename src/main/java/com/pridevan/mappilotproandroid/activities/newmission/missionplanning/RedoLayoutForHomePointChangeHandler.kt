/*
 * Provides a handler for an optional MMEError that ignores its argument entirely.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

object RedoLayoutForHomePointChangeHandler : (MMEError?) -> Unit {
    override fun invoke(mmeError: MMEError?) {
    }
}
