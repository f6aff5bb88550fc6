package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightDataLog

//helper function to complete with no flight logs

internal suspend fun completeWithNoFlightLogs ( completionHandler: (MutableList<FlightDataLog>) -> Unit){

    // Gives the handler a fresh empty list, never null, when no flight logs exist.
    completionHandler(mutableListOf())
}
