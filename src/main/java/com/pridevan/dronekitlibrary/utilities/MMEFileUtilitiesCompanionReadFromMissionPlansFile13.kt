/*
 * Hands the given mission plan list to the handler as the same reference, synchronously on the
 * calling thread.
 */
package com.pridevan.dronekitlibrary.utilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan

/**
 * Pass on the array of MissionPlans
 */
private fun MMEFileUtilities.Companion.deliverMissionPlans(
    completionHandler: (List<MissionPlan>) -> Unit,
    json: List<MissionPlan>
) {
    completionHandler( json )
}
