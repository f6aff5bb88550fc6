package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightDataLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @param completionHandler a completion handler that takes in an optional [FlightDataLog]
 */
internal fun MissionDataLogDB.missionDataLogDBGetFlightFailed(
    completionHandler: (FlightDataLog?) -> Unit
) {
    // Failure gives null. The handler runs later on the main thread, after this function has
    // returned.
    CoroutineScope(Dispatchers.Main).launch {
        completionHandler(null)
    }
}
