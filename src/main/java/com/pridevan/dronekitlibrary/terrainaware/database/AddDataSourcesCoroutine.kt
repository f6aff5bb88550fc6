/*
 * Starts one database lookup per terrain source, and each lookup reports to its own
 * AddDataSourcesLookupCallback. All the callbacks share one counter, the source list and the
 * completion handler, so whichever callback brings the count up to the list size finishes the
 * batch.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal fun CoroutineScope.addDataSourcesCoroutine(sources: List<TerrainDataSource>, db: TerrainDB, shouldClose: Boolean, completionHandler: (MMEError?) -> Unit){

    // shared by every lookup callback so the last one can tell when all sources are done
    val count = Ref.IntRef()

    for ( source in sources ) {
        Log.d("TESTINGADDINGDATASOURCE", "addDataSources: looking at ${source.name}")
        db.getDataSource(
            sourceID = source.sourceID,
            shouldClose = false,
            completionHandler = AddDataSourcesLookupCallback(this, source, count, sources, shouldClose, completionHandler, db)
        )
    }
}
