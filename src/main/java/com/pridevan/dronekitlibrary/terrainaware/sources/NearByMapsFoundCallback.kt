/*
 * When a nearby-map search reports back, logs how many sources were built and passes them to the
 * manager's delegate, if one is set. The error value is not read.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

class NearByMapsFoundCallback(
    private val builtSources: List<TerrainDataSource>,
    private val manager: TerrainDataSourceManager
) : (MMEError?) -> Unit {
    override fun invoke(e: MMEError?) {
        Log.d(
            "TESTINGSOURCE",
            "TerrainDataSourceManager: found near by maps, constructed built sources count = ${builtSources.size}"
        )

        manager.delegate?.terrainDataSourcesFound(builtSources)
    }

}
