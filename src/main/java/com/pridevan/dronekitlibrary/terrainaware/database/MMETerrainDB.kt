/*
 * Defines asynchronous storage for arc-second terrain tiles and the terrain data sources they
 * belong to. Every operation delivers its outcome to a completion handler rather than returning
 * it.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.arcsec.ArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

/**
 * Database interface for Arc Second tile data
 * and their terrain data sources.
 */
interface MMETerrainDB {

    /**
     * Results arrive through the handler, not a return value; a missing tile is reported as null.
     */
    fun getArcSec(
        dataSource: TerrainDataSource,
        latStr: String,
        lonStr: String,
        shouldClose: Boolean,
        completionHandler: (ArcSecTile?) -> Unit
    )

    /**
     * Takes the concrete MMEArcSecTile plus a path string, whereas getArcSec hands back the wider
     * ArcSecTile type.
     */
    fun addArcSec(
        arcSecTile: MMEArcSecTile,
        fullPath: String,
        shouldClose: Boolean,
        completionHandler: (MMEError?) -> Unit
    )

    fun getDataSource(
        sourceID: String,
        shouldClose: Boolean,
        completionHandler: (TerrainDataSource?) -> Unit
    )

    /**
     * A single Boolean answers for the whole list, checked against one data source, so the caller
     * learns nothing about individual locations.
     */
    fun doWeHaveArcSecsForEachLoc(
        locs: List<MMELocation>,
        dataSource: TerrainDataSource,
        shouldClose: Boolean,
        completionHandler: (Boolean) -> Unit
    )

    fun addDataSource(
        terrainDataSource: TerrainDataSource,
        shouldClose: Boolean,
        completionHandler: (MMEError?) -> Unit
    )

    /**
     * Takes no source ID or shouldClose flag, unlike the other operations.
     */
    fun deleteAll(completionHandler: (MMEError?) -> Unit)

    fun deleteDataSource(sourceID: String, shouldClose: Boolean, completionHandler: (MMEError?) -> Unit)
}
