/*
 * Passes the given tile straight to the handler in one call, including when it is null.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import com.pridevan.dronekitlibrary.terrainaware.arcsec.ArcSecTile

internal suspend fun getArcSecCompletion3(completionHandler: (ArcSecTile?) -> Unit, arcSecTile: ArcSecTile?) {
    completionHandler(arcSecTile)
}
