/*
 * Invokes the handler once with a null MMEError, so no error is reported.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

internal suspend fun deleteUserMapDataCompletion1(completionHandler: (MMEError?) -> Unit) {
    completionHandler(null)
}
