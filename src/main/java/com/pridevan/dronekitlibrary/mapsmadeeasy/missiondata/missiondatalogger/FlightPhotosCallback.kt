/*
 * Stores each returned photo list on its flight and counts the replies on a counter shared across
 * flights; once every flight has replied, the full list goes to the handler on the main thread.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightDataLog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class FlightPhotosCallback (
    private val checkCount: Ref.IntRef,
    private val flight: FlightDataLog,
    private val flights: MutableList<FlightDataLog>,
    private val completionHandler: (MutableList<FlightDataLog>) -> Unit) : (MutableList<String>) -> Unit {

    override fun invoke(it: MutableList<String>) {
        // With two flights, the second reply makes the count 2 and triggers completion.
        checkCount.element++
        flight.photos = it

        //finished returning the photos
        if (checkCount.element == flights.size) {

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(flights)
            }
        }
    }
}
