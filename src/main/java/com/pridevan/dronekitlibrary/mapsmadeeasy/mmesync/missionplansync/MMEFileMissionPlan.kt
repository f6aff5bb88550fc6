/*
 * Pairs a MissionPlan with a hashed token string; both fields can be reassigned.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

class MMEFileMissionPlan(hashedTokenInit:String, missionPlanInit:MissionPlan) {
    var hashedToken: String = hashedTokenInit
    var missionPlan: MissionPlan = missionPlanInit
}
