package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightDataLog

/**
 * Function that is exectuted to transfer program flow back to the main thread
 * after loading flight data logs. All this function does is execute the completion
 * handler and pass the array of flight data logs.
 */
internal fun flightDataLogsEmptyCoroutine (completionHandler: (ArrayList<FlightDataLog>) -> Unit, flights: ArrayList<FlightDataLog>) {
    // Passes the same list instance through unchanged; the handler must accept whatever arrives,
    // including an empty list.
    completionHandler(flights)
}
