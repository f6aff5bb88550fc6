/*
 * Passes null straight to completionHandler, so the caller receives no error.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

internal fun deleteDataSourceFallbackCompletion(completionHandler: (MMEError?) -> Unit) {
    completionHandler(null)
}
