/*
 * Receives mission plan sync results: a final plan list with an optional error, and progress
 * messages.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface MissionPlanSyncDelegate {

    fun missionPlanSyncCompleted(missionPlans: List<MissionPlan>, error: MMEError?)
    fun missionPlanSyncUpdate(message: String, recentMissionPlanUUID: String?)

}
