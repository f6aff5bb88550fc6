package com.pridevan.mappilotproandroid.activities.missionplans

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MMEFileMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

/**
 * Runs once the plans file has been written: shows a toast naming the imported plan, then calls
 * completionHandler.
 */
internal class ImportSuccessNotifier(
    private val activity: MissionPlansActivity,
    private val mmeFileMissionPlan: MMEFileMissionPlan,
    private val completionHandler: (MMEError?) -> Unit
) : (MMEError?) -> Unit {

    override fun invoke(error: MMEError?) {
        activity.showToast("'${mmeFileMissionPlan.missionPlan.name}' imported successfully")
        completionHandler(null)
    }

}
