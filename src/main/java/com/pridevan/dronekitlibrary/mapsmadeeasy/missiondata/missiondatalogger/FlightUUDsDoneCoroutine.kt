package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

/**
 * Function that is executed to transfer program flow back given the event that
 * the call to #flightUUDsLoader was successful.
 */
internal fun flightUUDsDoneCoroutine (completionHandler: (flightUUIDs:ArrayList<String>) -> Unit, flightUUIDs: ArrayList<String>) {
    // Receives every UUID found for all CSV names, possibly an empty list.
    completionHandler(flightUUIDs)
}
