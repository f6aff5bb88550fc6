/*
 * Holds a type string and a replaceable mission plan message, which Gson serializes as "type" and
 * "message".
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import com.google.gson.annotations.SerializedName

data class MissionPlanQueryInfo(
    @SerializedName("type") internal val type: String,
    @SerializedName("message") internal var message: MissionPlanMessage
)
