/*
 * Stores freshly loaded mission plans on the activity, shows a cancellable sync alert, then syncs
 * the persist list with the token, using the activity as sync delegate.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.mappilotproandroid.R

internal class ShowAlertSyncCallback(private val activity: MissionPlansActivity, private val persist: List<MissionPlan>, private val token: String) : (List<MissionPlan>) -> Unit {
    override fun invoke(missionPlans: List<MissionPlan>) {
        activity.missionPlans = missionPlans

        activity.syncAlert = MMEAlertMessagePackage(activity)
        activity.syncAlert?.title = activity.resources.getString(R.string.syncing_mission_plans_alert_title)
        activity.syncAlert?.message = activity.resources.getString(R.string.syncing_mission_plans_alert_initiating_message)
        // The cancel button's action is ShowAlertCancelNoOpAction, which does nothing itself.
        activity.syncAlert?.addCancelButton(ShowAlertCancelNoOpAction)
        // The non-null assertion holds because syncAlert was assigned just above, and the alert is
        // up before syncing so it can later be marked completed.
        activity.messageManager.present(activity.syncAlert!!, true)
        // The delegate is set before syncLocalMissionDicts, so the sync's callbacks reach this
        // activity.
        activity.missionPlanSync.delegate = activity
        // Syncs persist, not the missionPlans list just received.
        activity.missionPlanSync.syncLocalMissionDicts(persist, token)
    }
}
