/*
 * Invokes the handler once with a null ArcSecTile, so no tile is delivered.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import com.pridevan.dronekitlibrary.terrainaware.arcsec.ArcSecTile

internal suspend fun getArcSecCompletion1(completionHandler: (ArcSecTile?) -> Unit) {
    completionHandler(null)
}
