/*
 * Callback contract for ArcSecURLFetcher: it gets either a tile URL with its coordinates, or a
 * null URL with an MMEError.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

interface ArcSecURLFetcherDelegate {
    fun foundArcSecURL(urlStr: String?, latStr: String, lonStr: String, dataSource: TerrainDataSource, error: MMEError?)
}
