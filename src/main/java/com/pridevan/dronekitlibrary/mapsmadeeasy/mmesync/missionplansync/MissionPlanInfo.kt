/*
 * Pairs a mission plan UUID with its last-modified value, stored as an Int.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

data class MissionPlanInfo(
    internal val uuid: String,
    internal var last_modified: Int
) {
    companion object
}
