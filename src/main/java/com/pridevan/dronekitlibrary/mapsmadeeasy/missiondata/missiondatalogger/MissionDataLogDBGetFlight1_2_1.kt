/*
 * Stores the photo list on the given flight, changing the caller's own instance, then hands that
 * flight to missionDataLogDBGetFlightFound for main-dispatcher delivery.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightDataLog

internal fun MissionDataLogDB.missionDataLogDBSetFlightPhotos(flight: FlightDataLog,
                                                              photos: List<String>,
                                                              completionHandler: (FlightDataLog?) -> Unit) {
    flight.photos = photos
    missionDataLogDBGetFlightFound(flight, completionHandler)
}
