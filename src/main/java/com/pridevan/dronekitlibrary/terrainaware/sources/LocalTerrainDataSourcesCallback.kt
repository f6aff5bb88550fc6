/*
 * Checks which terrain data sources have local data for one location. It asks the terrain database
 * for an arc-second tile from every source. Each request gets a LocalTileCheckCallback that shares
 * the same counter, total and output list.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

import kotlin.jvm.internal.Ref

class LocalTerrainDataSourcesCallback (val loc: MMELocation,
                                       val manager: TerrainDataSourceManager,
                                       val completionHandler: (List<TerrainDataSource>) -> Unit,
                                       val localSources: MutableList<TerrainDataSource>
): (List<TerrainDataSource>) -> Unit  {

    override fun invoke(dataSources: List<TerrainDataSource>) {

        Log.d("TESTINGSOURCE", "getLocalTerrainDataSources - got some data sources: " + dataSources.size)

        // The total and the shared IntRef let every per-source callback see how many of the
        // lookups have come back.
        val count = dataSources.size
        //shared counter across all the arc sec callbacks
        val localLoop = Ref.IntRef()


        //now for each possible terrain source, see if there is local data there
        for (localSource in dataSources) {

            val x = localSource.getLatStr(loc)
            val y = localSource.getLonStr(loc)

            // The lat/lon strings come from the source's own formatting. The completion handler is
            // handed to the per-source callback rather than being called here.
            manager.accountManager.application.terrainDB.getArcSec(localSource, x, y, true,
                    LocalTileCheckCallback(manager,localSource,localSources,localLoop,count,completionHandler))

        }


        // With no sources, no lookup callback would ever run, so the handler is called right away
        // with localSources as it stands.
        if (dataSources.isEmpty()){
            Log.d("PACKITUP","There is no local sources")
            completionHandler(localSources)
        }
    }
}
