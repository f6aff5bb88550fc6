/*
 * A Gson request body that carries a plan name, a creation date and a MissionPlanQueryInfo, each
 * serialized under its SerializedName key.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import com.google.gson.annotations.SerializedName

data class MissionPlanPost (
    @SerializedName("name")
    internal var name: String,
    @SerializedName("query_info_json")
    internal var query_info_json: MissionPlanQueryInfo,
    @SerializedName("create_date")
    internal var create_date: String
)
