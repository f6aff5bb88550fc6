/*
 * Passes a found, non-null flight to the handler on the main dispatcher, though the handler's
 * parameter type still allows null for failure cases.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightDataLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun MissionDataLogDB.missionDataLogDBGetFlightFound(flight: FlightDataLog,
            completionHandler: (FlightDataLog?) -> Unit) {
    CoroutineScope(Dispatchers.Main).launch {
        completionHandler(flight)
    }
}
