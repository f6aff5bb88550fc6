/*
 * Ignores any MMEError, null or not, passed when clearing the flight path.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

object ClearFlightPathErrorCallback: (MMEError?) -> Unit {
    override fun invoke(error: MMEError?) {
        // No op
    }
}
