/*
 * Reports completion by calling completionHandler with null right away.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

internal fun deleteAllCompletion(completionHandler: (MMEError?) -> Unit) {

    completionHandler(null)
    return
}
