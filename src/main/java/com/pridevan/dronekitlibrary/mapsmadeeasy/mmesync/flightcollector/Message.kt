/*
 * Holds one flight record as a data class: coordinate paths and areas as nested string lists,
 * several UUIDs and an upload date, with flags stored as strings rather than booleans.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector

/**
 * Only IS_LAST and IS_FIRST are var, so they can be reassigned after construction, and
 * MISSION_WAYPOINTS alone may be null.
 */
data class Message (
                    internal val POLYLINE: List<List<String>>,
                    internal val POLYGON:List<List<String>>,
                    internal val FLIGHT_UUID: String,
                    internal val MISSION_UUID: String,
                    internal val MISSION_PLAN_UUID:String,
                    internal val UPLOAD_DATE: String,
                    internal var IS_LAST:String,
                    internal var IS_FIRST:String,
                    internal val RED:List<String>,
                    internal val GREEN:List<String>,
                    internal val IS_LINEAR:String,
                    internal val MISSION_WAYPOINTS:List<List<String>>?,
                    internal val PLATFORM:String
                   )
