package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightDataLog

/**
 * Function that is exectuted to transfer program flow back to the main thread
 * after loading flight data logs. All this function does is execute the completion
 * handler and pass the copmleted array of flight data logs.
 */
internal fun flightDataLogsReadyCoroutine (completionHandler: (ArrayList<FlightDataLog>) -> Unit, flights: ArrayList<FlightDataLog>) {
    // Runs inside a main-dispatcher coroutine, so the handler receives the list there, with every
    // flight's photos set.
    completionHandler(flights)
}
