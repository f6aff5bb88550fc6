/*
 * Signals that the end interval update finished by calling the handler with no error.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

internal suspend fun updateEndIntervalDone(completionHandler: (MMEError?) -> Unit) {
    completionHandler(null)
}
