package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog

/**
 * Lets a caller report a missing mission through the same nullable handler.
 */
internal class MissionEmptyNotifierTwo(private var completionHandler: ((MissionDataLog?) -> Unit)) {

    //Calls the handler back with a null mission.
    operator fun invoke() {
        completionHandler(null)
    }
}
