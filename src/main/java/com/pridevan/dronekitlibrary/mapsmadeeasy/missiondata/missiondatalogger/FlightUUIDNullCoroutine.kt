package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

/**
 * Function that is executed to move control back to the main thread and execute
 * the completion handler with a null parameter.
 */
internal fun flightUUIDNullCoroutine (completionHandler: (flightUUID: String?) -> Unit) {
    // Always passes null, so handlers must treat an absent UUID as a normal outcome.
    completionHandler(null)
}
