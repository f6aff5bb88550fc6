/*
 * Calls the handler at once, on the caller's thread, with a freshly created empty mission plan
 * list.
 */
package com.pridevan.dronekitlibrary.utilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan

/**
 * Return an empty array
 */
private fun MMEFileUtilities.Companion.emptyMissionPlansWhenNoneRead(completionHandler: (List<MissionPlan>) -> Unit) {
    completionHandler( arrayListOf() )
}
