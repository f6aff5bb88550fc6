/*
 * Tallies tile-lookup replies for several data sources in a counter that all callbacks of one
 * check share. It collects the sources that returned a tile and calls the handler once the counter
 * equals the expected count.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

import android.util.Log

import com.pridevan.dronekitlibrary.terrainaware.arcsec.ArcSecTile

import kotlin.jvm.internal.Ref

class LocalTileCheckCallback(
    private val manager: TerrainDataSourceManager,
    private val dataSource: TerrainDataSource,
    private val localSources: MutableList<TerrainDataSource>,
    private val count: Ref.IntRef,
    private val expectedCount: Int,
    private val completionHandler: (List<TerrainDataSource>) -> Unit
) : (ArcSecTile?) -> Unit {
    override fun invoke(tile: ArcSecTile?) {
        if (tile != null) {
            Log.d("TESTINGSOURCE", "${dataSource.name} has a tile at this location!")
            localSources.add(dataSource)
            count.element = count.element + 1
            if (count.element == expectedCount) {
                completionHandler(localSources)
            }
        } else {
            // A missing tile still counts, so the handler fires even when some sources lack
            // coverage. With 3 expected and one null reply, it receives 2 sources.
            count.element = count.element + 1
            if (count.element == expectedCount) {
                completionHandler(localSources)
            }
        }
    }
}
