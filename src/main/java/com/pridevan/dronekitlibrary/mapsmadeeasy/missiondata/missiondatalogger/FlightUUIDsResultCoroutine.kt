package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

/**
 * Function that is executed to move control back to the main thread and execute
 * the passed in completion handler with the list of flight UUIDs that was found.
 */
internal fun flightUUIDsResultCoroutine (completionHandler: (flightUUIDs: ArrayList<String>) -> Unit, uuids: ArrayList<String>) {
    // Passes the same list instance through; no copy is made here.
    completionHandler(uuids)
}
