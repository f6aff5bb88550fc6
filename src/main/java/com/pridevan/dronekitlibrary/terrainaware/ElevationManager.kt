/*
 * Looks up terrain elevation for a location, either from a caller-supplied map of tiles or
 * asynchronously through application.terrainDB. Both paths get the tile's coordinate strings from
 * terrainDataSource. They report a value within 0.5 of -10000 as MISSING_DATA_IN_VALID_IMAGE while
 * still returning it. A missing tile is reported as MISSING_DATA and yields -888.0, so callers
 * must watch for that value as well as the error callback.
 */
package com.pridevan.dronekitlibrary.terrainaware

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

class ElevationManager(applicationInit: MMEApplication, terrainDataSourceInit: TerrainDataSource) {

    internal val application = applicationInit
    private var terrainDataSource = terrainDataSourceInit

    fun findElevationAtLoc(loc: MMELocation, imageDict: Map<String, MMEArcSecTile>, errorHandler: (MMEError) -> Unit) : Double {
        // The key is latStr, a comma, then lonStr from this data source, so imageDict must be
        // keyed the same way by the same source or every lookup falls through to -888.0.
        val key = "${terrainDataSource.getLatStr(loc)}," + terrainDataSource.getLonStr(loc)
        return imageDict[key]?.let {
            val elevation = it.getElevationFromLoc(loc)
            if (Math.abs(elevation + 10000) < 0.5) {
                errorHandler(MMEError(MMEErrorCode.MISSING_DATA_IN_VALID_IMAGE, application.resources, "Some terrain data not available for this location. It could still be processing so please try again. Screenshot this and email it to us at mapping@support.example if you continue to have issues. ${it.lonStr}/${it.latStr} - ${it.terrainDataSource.name}"))
            }
            elevation
        } ?: run {
            errorHandler(MMEError(MMEErrorCode.MISSING_DATA, application.resources))
            -888.0 //Sentinel for missing elevation data
        }
    }

    fun findElevationAtLoc(loc: MMELocation, errorHandler: (MMEError) -> Unit, completionHandler: (Double) -> Unit) {
        //Get the tile coordinates from the terrainDataSource
        val latStr = terrainDataSource.getLatStr(loc)
        val lonStr = terrainDataSource.getLonStr(loc)
        // The tile arrives in a callback, and each callback invokes completionHandler once, after
        // any errorHandler call.
        application.terrainDB.getArcSec(terrainDataSource, latStr, lonStr, true) { tile ->
            if (tile != null) {
                val elevation = tile.getElevationFromLoc(loc)
                if (Math.abs(elevation + 10000) < 0.5) {
                    errorHandler(MMEError(MMEErrorCode.MISSING_DATA_IN_VALID_IMAGE, application.resources, "Some terrain data not available for this location. It could still be processing so please try again. Screenshot this and email it to us at mapping@support.example if you continue to have issues. ${tile.lonStr}/${tile.latStr} - ${tile.terrainDataSource.name}"))
                }
                completionHandler(elevation)
            } else {
                errorHandler(MMEError(MMEErrorCode.MISSING_DATA, application.resources))
                completionHandler(-888.0)
            }
        }
    }
}
