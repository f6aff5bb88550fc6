package com.pridevan.mappilotproandroid.activities.missionplans

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MMEFileMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

/**
 * Runs once the plans file has been written: shows a toast naming the imported plan if the write
 * succeeded, then calls completionHandler with the write result.
 */
internal class ImportSuccessNotifier(
    private val activity: MissionPlansActivity,
    private val mmeFileMissionPlan: MMEFileMissionPlan,
    private val completionHandler: (MMEError?) -> Unit
) : (MMEError?) -> Unit {

    override fun invoke(error: MMEError?) {
        if (error == null) {
            activity.showToast("'${mmeFileMissionPlan.missionPlan.name}' imported successfully")
        }
        completionHandler(error)
    }

}
