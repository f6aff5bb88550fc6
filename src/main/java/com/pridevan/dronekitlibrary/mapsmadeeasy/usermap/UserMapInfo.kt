/*
 * Carries one map's raw fields for UserMap's second constructor, which reformats the capture date
 * and truncates zoom_limit to an Int.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.usermap

data class UserMapInfo(
    internal val map_uuid: String,
    internal val name: String,
    internal val top_latitude: Double,
    internal val left_longitude: Double,
    internal val bottom_latitude: Double,
    internal val right_longitude: Double,
    internal val capture_date: String,
    internal val gsd: Double,
    internal val zoom_limit: Double
)
