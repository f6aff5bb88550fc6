/*
 * Signals a finished photo update by calling the handler with a null error.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

internal suspend fun updatePhotosDone(completionHandler: (MMEError?) -> Unit) {
    completionHandler(null)
}
