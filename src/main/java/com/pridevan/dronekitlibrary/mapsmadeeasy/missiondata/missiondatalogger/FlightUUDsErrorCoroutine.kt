package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

/**
 * Function that is executed to transfer program flow back given the event that
 * the call to #flightUUDsLoader resulted in an error.
 */
internal fun flightUUDsErrorCoroutine (completionHandler: (flightUUIDs:ArrayList<String>) -> Unit, flightUUIDs: ArrayList<String>) {
    // Receives only the UUIDs collected before the failing query, possibly none.
    completionHandler(flightUUIDs)
}
