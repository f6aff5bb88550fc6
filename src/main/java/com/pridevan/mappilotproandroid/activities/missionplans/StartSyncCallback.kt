/*
 * Stores loaded mission plans on the activity, presents a sync-progress alert with a cancel
 * button, then syncs the persist list with the token, with the activity as delegate.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.mappilotproandroid.R

internal class StartSyncCallback(private val activity: MissionPlansActivity, private val persist: List<MissionPlan>, private val token: String) : (List<MissionPlan>) -> Unit {
    override fun invoke(missionPlans: List<MissionPlan>) {
        activity.missionPlans = missionPlans

        activity.syncAlert = MMEAlertMessagePackage(activity)
        activity.syncAlert?.title = activity.resources.getString(R.string.syncing_mission_plans_alert_title)
        activity.syncAlert?.message = activity.resources.getString(R.string.syncing_mission_plans_alert_initiating_message)
        // The cancel action is StartSyncCancelNoOpAction, whose invoke performs no work.
        activity.syncAlert?.addCancelButton(StartSyncCancelNoOpAction)
        // The assertion cannot fail, since syncAlert was set above, and the alert is shown before
        // syncing so it can later be marked completed.
        activity.messageManager.present(activity.syncAlert!!, true)
        // Assigning the delegate before starting the sync ensures its callbacks reach this
        // activity.
        activity.missionPlanSync.delegate = activity
        // The persist list is synced, while the received missionPlans only replace the activity's
        // list.
        activity.missionPlanSync.syncLocalMissionDicts(persist, token)
    }
}
