/*
 * Gives the handler a newly built empty list, synchronously, so every call delivers a separate
 * list instance.
 */
package com.pridevan.dronekitlibrary.utilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan

/**
 * Return an empty array
 */
private fun MMEFileUtilities.Companion.emptyMissionPlansAfterFailure(completionHandler: (List<MissionPlan>) -> Unit) {
    val missionPlans: ArrayList<MissionPlan> = arrayListOf()
    completionHandler( missionPlans )
}
