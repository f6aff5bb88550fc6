/*
 * Reports a failed flight-log lookup by passing a new empty list, not null, to the handler on the
 * main dispatcher, so callers need no null check.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightDataLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun MissionDataLogDB.missionDataLogDBGetFlightDataLogsFailed(
                    completionHandler: (List<FlightDataLog>) -> Unit) {
    CoroutineScope(Dispatchers.Main).launch {
        completionHandler(mutableListOf())
    }
}
