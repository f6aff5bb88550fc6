/*
 * Reports a finished flight removal by calling the completion handler with no error.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

internal suspend fun removeFlightsDone(completionHandler: (MMEError?) -> Unit) {
    completionHandler(null)
}
