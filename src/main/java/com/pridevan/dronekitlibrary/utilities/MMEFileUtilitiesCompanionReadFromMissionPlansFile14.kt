/*
 * Builds a new empty mutable list and passes it to the handler immediately, so each call gets its
 * own instance.
 */
package com.pridevan.dronekitlibrary.utilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan

/**
 * Return an empty array
 */
private fun MMEFileUtilities.Companion.emptyMissionPlansAfterSyntaxError(completionHandler: (List<MissionPlan>) -> Unit) {
    val missionPlans: ArrayList<MissionPlan> = arrayListOf()
    completionHandler( missionPlans )
}
