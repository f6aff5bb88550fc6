/*
 * Records one flight of a mission, with its start and end times as epoch seconds, take-off
 * elevation, start position, photo list and terrain flag, and formats those times for display.
 * Each getter builds a fresh Date from an interval and passes it to a DateHandler formatter.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs

import com.pridevan.dronekitlibrary.utilities.DateHandler
import java.util.Date

data class FlightDataLog(
        var uuid: String = "",
        var missionUUID: String = "",
        var startInterval: Double = 0.0,
        var endInterval: Double = 0.0,
        var takeOffElevation: Double = 0.0,
        var startLat: Double = 0.0,
        var startLon: Double = 0.0,
        var photos: List<String> = listOf(),
        var isTerrain: Boolean = false)
{
    val startTimeStr: String
        get()
        {
            var dateVal = Date()
            // toLong truncates anything below a millisecond, and an interval of 0 formats as the
            // epoch itself.
            dateVal.time = (1000.0 * startInterval).toLong()
            return DateHandler.shortStrTimeOnly(dateVal)
        }

    val startDateStr: String
        get()
        {
            var dateVal = Date()
            dateVal.time = (1000.0 * startInterval).toLong()
            return DateHandler.shortStringNoTime(dateVal)
        }

    val endTimeStr: String
        get()
        {
            var dateVal = Date()
            dateVal.time = (1000.0 * endInterval).toLong()
            return DateHandler.shortStrTimeOnly(dateVal)
        }

    /**
     * Same start instant as startTimeStr, but rendered with DateHandler's flight-interval format.
     */
    val flightStartStr: String
        get()
        {
            var dateVal = Date()
            dateVal.time = (1000.0 * startInterval).toLong()
            return DateHandler.flightIntervalStrFromDate(dateVal)
        }

    val flightEndStr: String
        get()
        {
            var dateVal = Date()
            dateVal.time = (1000.0 * endInterval).toLong()
            return DateHandler.flightIntervalStrFromDate(dateVal)
        }
}
