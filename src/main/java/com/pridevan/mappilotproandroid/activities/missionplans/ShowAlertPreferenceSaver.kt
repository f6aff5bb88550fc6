/*
 * Copies the MissionPlanSyncSetting value from the activity's user defaults into default shared
 * preferences under the missionplansync key.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import androidx.preference.PreferenceManager

internal suspend fun saveMissionPlanSyncPreference(activity: MissionPlansActivity) {
    val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
    val editor = preferences.edit()
    editor.putBoolean("missionplansync", activity.mmeUserDefaults.getBoolValue("MissionPlanSyncSetting"))
    editor.apply()
}
