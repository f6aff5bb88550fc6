/*
 * Copies the "MissionPlanSyncSetting" flag from the activity's user defaults into default shared
 * preferences under "missionplansync".
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import androidx.preference.PreferenceManager

internal fun saveMissionPlanSyncSetting(activity: MissionPlansActivity) {
    val editor = PreferenceManager.getDefaultSharedPreferences(activity).edit()
    editor.putBoolean("missionplansync", activity.mmeUserDefaults.getBoolValue("MissionPlanSyncSetting"))
    editor.apply()
}
