package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import kotlin.jvm.internal.Ref

/**
 * Function that is executed to move control back to the main thread and execute
 * the passed in completion handler with the flight UUID that was found.
 */
internal fun flightUUIDResultCoroutine (completionHandler: (flightUUID: String) -> Unit, flightUUID: Ref.ObjectRef<String>) {
    // The ref is read only when this runs, so its latest stored value is delivered.
    completionHandler(flightUUID.element)
}
