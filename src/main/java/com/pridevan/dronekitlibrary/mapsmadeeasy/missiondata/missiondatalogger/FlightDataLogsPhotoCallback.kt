package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightDataLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Function that is used as a completion handler when requesting the photos
 * of a flight. It adds the photos to the flight data record and, once every
 * flight has been handled, calls #flightDataLogsReadyCoroutine on the main thread.
 */
internal class FlightDataLogsPhotoCallback (
    val checkCount: Ref.IntRef, val flight: FlightDataLog, val flights: ArrayList<FlightDataLog>,
    val completionHandler: (flights: ArrayList<FlightDataLog>) -> Unit) : (List<String>) -> Unit {
    override fun invoke(it: List<String>) {
        checkCount.element++
        flight.photos = it
        // checkCount is shared by every flight's callback, so only the last to arrive, e.g. the
        // third of three in any order, matches flights.size.
        if (checkCount.element == flights.size) {
            // The handler always runs on the main thread, whichever thread delivered the photos.
            CoroutineScope(Dispatchers.Main).launch {
                flightDataLogsReadyCoroutine(completionHandler, flights)
            }
        }
    }
}
