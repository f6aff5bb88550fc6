/*
 * Passes the flight log list unchanged to the completion handler within the calling coroutine.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightDataLog

suspend fun flightDataLogsCompletion(
    completionHandler: (List<FlightDataLog>) -> Unit,
    flights: List<FlightDataLog>
) {
    completionHandler(flights)
}
