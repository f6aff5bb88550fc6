/*
 * Pairs a flight and its mission with the flight's end interval.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs

data class FlightEndIntervalLog(
        var flightUUID: String,
        var missionUUID: String,
        var endInterval: Double)
