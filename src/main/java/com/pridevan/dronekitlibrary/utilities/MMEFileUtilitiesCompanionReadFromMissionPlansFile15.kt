/*
 * Creates a fresh empty list and calls the handler with it right away, on whichever thread invoked
 * this function.
 */
package com.pridevan.dronekitlibrary.utilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan

/**
 * Return an empty array
 */
private fun MMEFileUtilities.Companion.emptyMissionPlansAfterReadError(completionHandler: (List<MissionPlan>) -> Unit) {
    val missionPlans: ArrayList<MissionPlan> = arrayListOf()
    completionHandler( missionPlans )
}
