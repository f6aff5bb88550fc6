/*
 * Reports a missing flight by passing null to the handler on the main dispatcher, and unlike its
 * neighbours needs no MissionDataLogDB receiver.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightDataLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun missionDataLogDBGetFlightNotFound(completionHandler: (FlightDataLog?) -> Unit) {
    CoroutineScope(Dispatchers.Main).launch {
        completionHandler(null)
    }
}
