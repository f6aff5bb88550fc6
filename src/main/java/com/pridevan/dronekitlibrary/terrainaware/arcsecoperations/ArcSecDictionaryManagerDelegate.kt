package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

interface ArcSecDictionaryManagerDelegate {
    /**
     * Both the map and its tile values are nullable, so callers must handle absent entries as well
     * as error.
     */
    fun madeDictionary(dict: MutableMap<String, MMEArcSecTile?>?, dataSource: TerrainDataSource, error: MMEError?)
}
