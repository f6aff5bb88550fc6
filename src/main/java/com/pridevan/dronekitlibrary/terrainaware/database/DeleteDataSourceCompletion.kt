/*
 * Immediately calls completionHandler with null, passing no error back to the caller.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

internal fun deleteDataSourceCompletion(completionHandler: (MMEError?) -> Unit) {
    completionHandler(null)
}
