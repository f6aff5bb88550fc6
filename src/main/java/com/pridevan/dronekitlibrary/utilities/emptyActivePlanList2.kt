/*
 * Calls the handler at once, on the caller's thread, with a new empty ArrayList of plans.
 */
package com.pridevan.dronekitlibrary.utilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan

fun emptyActivePlanList2(completionHandler: ((List<ActiveMissionPlan>) -> Unit)) {
    completionHandler(ArrayList())
}
