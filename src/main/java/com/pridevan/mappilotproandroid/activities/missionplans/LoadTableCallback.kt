/*
 * Stores loaded mission plans on the activity, then rebuilds its list adapter and list view from
 * them.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan

internal class LoadTableCallback(private val activity: MissionPlansActivity, private val selectedRow: Int) : (List<MissionPlan>) -> Unit {
    override fun invoke(missionPlans: List<MissionPlan>) {
        Log.d("TESTINGPACKITUP", "MissionPlansActivity: loadTable")
        activity.missionPlans = missionPlans
        // Copies the plans into a new ArrayList<Any> for the adapter, separate from
        // activity.missionPlans.
        val localPlans = ArrayList<Any>()
        localPlans.addAll(activity.missionPlans)
        activity.listAdapter = MissionPlansListAdapter(activity, localPlans, activity.packIt.savedIDs)
        activity.listAdapter?.activityInit = activity
        activity.listView.adapter = activity.listAdapter
        // The selection is set only after the new adapter is attached, so the list scrolls to
        // selectedRow.
        activity.listView.setSelection(selectedRow)
    }
}
