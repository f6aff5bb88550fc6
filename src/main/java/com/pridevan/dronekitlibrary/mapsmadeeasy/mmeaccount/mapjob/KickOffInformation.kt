/*
 * Describes a map job submission as a mutable data class that Gson maps to JSON, holding storage
 * location, flat-map flags, point and offset counts, and naming fields. Each SerializedName key
 * matches its Kotlin name, so the JSON keys stay fixed even if a property is renamed.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob

import com.google.gson.annotations.SerializedName

/**
 * Every field is non-null with no default, so all fifteen values must be given at construction.
 */
data class KickOffInformation(
    @SerializedName("source_storage_type") var source_storage_type:Int,
    @SerializedName("flat_failover") var flat_failover: Boolean,
    @SerializedName("flat_map") var flat_map: Boolean,
    @SerializedName("from_map_pilot") var from_map_pilot: Boolean,
    @SerializedName("automatically_trimmed") var automatically_trimmed: Boolean,

    @SerializedName("submitted_point_total") var submitted_point_total:Int,
    @SerializedName("flat_yaw_offset") var flat_yaw_offset:Int,
    @SerializedName("flat_trigger_offset") var flat_trigger_offset:Int,

    @SerializedName("internal_id") var internal_id:String,
    @SerializedName("name") var name:String,
    @SerializedName("description") var description:String,
    @SerializedName("source_storage_bucket") var source_storage_bucket:String,
    @SerializedName("source_storage_path") var source_storage_path:String,
    @SerializedName("source_storage_id") var source_storage_id:String,
    @SerializedName("source_storage_secret") var source_storage_secret:String
)
