/*
 * Deletes the given file, then reloads the activity's plan list at row zero, for any error value,
 * including null.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import java.io.File

internal class OnCreateDeleteFileCallback(private val file: File, private val activity: MissionPlansActivity) : (MMEError?) -> Unit {
    override fun invoke(error: MMEError?) {
        file.delete()
        activity.loadTable(0)
    }
}
