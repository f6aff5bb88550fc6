/*
 * When sync finishes, marks the sync alert completed if one is set, then reloads the plan list at
 * row zero.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

internal class MissionPlanSyncCompletedCallback(private val activity: MissionPlansActivity) : (MMEError?) -> Unit {
    override fun invoke(error: MMEError?) {
        activity.syncAlert?.let { activity.messageManager.completed(it) }
        activity.loadTable(0)
    }
}
