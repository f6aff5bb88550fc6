/*
 * Counts finished per-flight adds on a counter shared across callbacks, and reports success on the
 * main thread once every flight in the log is counted.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AddFlightCountCallback (private val checkCount: Ref.IntRef,
                                       private val log: MissionDataLog,
                                       private val completionHandler: (MMEError?) -> Unit
                                       ) : Function1<MMEError?, Unit> {

    override fun invoke(p1: MMEError?) {
        // With three flights, the third call raises the count to 3 and triggers completion.
        checkCount.element++

        //finished adding the flights
        if (checkCount.element == log.flights.size){
            // The handler runs on the main dispatcher, whichever thread invoked this callback.
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }
}
