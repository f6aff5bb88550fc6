/*
 * For any error, including null, removes the given file and reloads the activity's plan list
 * starting at row zero.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import java.io.File

internal class ServiceLevelMismatchDeleteCallback(private val file: File, private val activity: MissionPlansActivity): (MMEError?) -> Unit {
    override fun invoke(error: MMEError?) {
        file.delete()
        activity.loadTable(0)
    }
}
