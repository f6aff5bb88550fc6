/*
 * Reports a finished mission removal by passing a null error to the handler.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

internal suspend fun removeMissionsDone(completionHandler: (MMEError?) -> Unit) {
    completionHandler(null)
}
