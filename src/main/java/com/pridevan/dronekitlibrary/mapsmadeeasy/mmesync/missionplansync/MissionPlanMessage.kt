/*
 * Holds one mission plan in the JSON shape used by the sync code. Gson's SerializedName ties each
 * property to its JSON key, so the key text, not the Kotlin name, decides what is read and
 * written. Most values are strings, and coordinate groups are nested string lists.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equality, hashCode and copy cover every constructor property, and any code in
 * the module may change a parsed plan through the internal vars. Keys are case-sensitive, so
 * AppVersion maps to APPVERSION. Only TERRAINBASEMAP and AppVersion are declared nullable.
 */
data class MissionPlanMessage(
        @SerializedName("GREEN") internal var GREEN: MutableList<String>,
        @SerializedName("RED") internal var RED: MutableList<String>,
        @SerializedName("NAME") internal var NAME: String,
        @SerializedName("ALONG") internal var ALONG: String,
        @SerializedName("ACROSS") internal var ACROSS: String,
        @SerializedName("ALTITUDE") internal var ALTITUDE: String,
        @SerializedName("DATE") internal var DATE: String,
        @SerializedName("HOME") internal var HOME: MutableList<String>,
        @SerializedName("ACTIVE") internal var ACTIVE: String,
        @SerializedName("MAX_BAT") internal var MAX_BAT: String,
        @SerializedName("MAX_SPEED") internal var MAX_SPEED: String,
        @SerializedName("ROTATION") internal var ROTATION: String,
        @SerializedName("OFFSET") internal var OFFSET: String,
        @SerializedName("PASSES") internal var PASSES: String,
        @SerializedName("TYPE") internal var TYPE: String,
        @SerializedName("CAMERA") internal var CAMERA: String,
        @SerializedName("MISSION_PLAN_UUID") internal var MISSION_PLAN_UUID: String,
        @SerializedName("POLYLINE") internal var POLYLINE: MutableList<MutableList<String>>,
        @SerializedName("POLYGON") internal var POLYGON: MutableList<MutableList<String>>,
        @SerializedName("UPLOAD_DATE") internal var UPLOAD_DATE: String,
        @SerializedName("SelectedMMEBoundaryUIID") internal var SelectedMMEBoundaryUIID: String,
        @SerializedName("AGNonSurveyHeight") internal var AGNonSurveyHeight: String,
        @SerializedName("LAST_MODIFIED") internal var LAST_MODIFIED: String,
        @SerializedName("USE_OVERSHOOT") internal var USE_OVERSHOOT: String,
        @SerializedName("STI") internal var STI: Boolean,
        @SerializedName("GIMBALANGLE") internal var GIMBALANGLE: Int,
        @SerializedName("TERRAINBASEMAP") internal var TERRAINBASEMAP: String?,
        @SerializedName("APPVERSION") internal var AppVersion: String?,
        )
