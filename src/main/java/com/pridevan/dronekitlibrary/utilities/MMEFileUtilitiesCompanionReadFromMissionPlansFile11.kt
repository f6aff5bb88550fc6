/*
 * Passes a new empty list straight to the handler, on the calling thread, with no dispatching.
 */
package com.pridevan.dronekitlibrary.utilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan

/**
 * Signals an empty array
 */
private fun MMEFileUtilities.Companion.emptyMissionPlansWhenMissing(completionHandler: (List<MissionPlan>) -> Unit) {
    completionHandler( arrayListOf() )
}
