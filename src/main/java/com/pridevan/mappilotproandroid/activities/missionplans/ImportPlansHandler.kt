/*
 * Adds an imported mission plan to the front of the current plan list and writes the whole list
 * back to the plans file. It is invoked with the current plans, renames the import if its name
 * clashes, and passes the write result to an ImportSuccessNotifier. That notifier shows a toast on
 * success and then forwards the result to completionHandler.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MMEFileMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

internal class ImportPlansHandler(
    private val mmeFileMissionPlan: MMEFileMissionPlan,
    private val activity: MissionPlansActivity,
    private val completionHandler: (MMEError?) -> Unit
) : (List<MissionPlan>) -> Unit {

    override fun invoke(missionPlans: List<MissionPlan>) {
        val allMissionPlans = missionPlans.toMutableList()
        // Rename the imported plan if a plan with the same name already exists
        for (mp in allMissionPlans) {
            // The loop stops at the first match, so "-Copied" is appended at most once.
            if (mp.name == mmeFileMissionPlan.missionPlan.name) {
                mmeFileMissionPlan.missionPlan.name = "${mmeFileMissionPlan.missionPlan.name}-Copied"
                break
            }
        }
        // Index 0 puts the imported plan first in the written list.
        allMissionPlans.add(0, mmeFileMissionPlan.missionPlan)
        MMEFileUtilities.writeToMissionPlansFile(allMissionPlans, activity.accountManager.application, ImportSuccessNotifier(activity, mmeFileMissionPlan, completionHandler))
    }

}
