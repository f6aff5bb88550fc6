package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

interface ArcSecDictionaryManagerDelegate {
    /**
     * The map is null when no tile was found, so callers must handle that as well as error.
     */
    fun madeDictionary(dict: Map<String, MMEArcSecTile>?, dataSource: TerrainDataSource, error: MMEError?)
}
