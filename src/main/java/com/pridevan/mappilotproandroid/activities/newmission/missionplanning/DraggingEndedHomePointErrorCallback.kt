/*
 * Ignores any MMEError, null or not, passed after home point dragging ends.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

object DraggingEndedHomePointErrorCallback: (MMEError?) -> Unit {
    override fun invoke(error: MMEError?) {
        // No op
    }
}
