/*
 * Passes the given plan list straight to the handler on the caller's thread, unfiltered and in
 * order.
 */
package com.pridevan.dronekitlibrary.utilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan

fun notifyActivePlans(completionHandler: ((List<ActiveMissionPlan>) -> Unit), json: List<ActiveMissionPlan>) {
    completionHandler(json)
}
