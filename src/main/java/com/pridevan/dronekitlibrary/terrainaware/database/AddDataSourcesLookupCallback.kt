/*
 * Handles the result of looking up one terrain source. A found source increments the shared
 * counter, and a missing one is passed to addDataSource with the same counter and arguments. When
 * the counter reaches the number of sources, the batch finishes in one of two ways: it launches
 * db.updateAddingDataSources on IO and calls the handler on Main, or it calls the handler inline
 * and clears addingDataSourcs.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

//MARK: AddDataSourcesLookupCallback
internal class AddDataSourcesLookupCallback( val scope:CoroutineScope,
                                            val source: TerrainDataSource,
                                            val count: Ref.IntRef,
                                            val sources: List<TerrainDataSource>,
                                            val shouldClose: Boolean,
                                            val completionHandler: (MMEError?)->Unit,
                                            val db: TerrainDB
 ) : (TerrainDataSource?)->Unit {

    override fun invoke(p1: TerrainDataSource?) {
        if (p1 != null) {
            //source was found
            Log.d("TESTINGADDINGDATASOURCE", "addDataSources:  ${source.name} was found!")
            scope.run {

                // The counter is shared by every callback in the batch; with 3 sources, the third
                // source to be found or added brings it to 3.
                count.element += 1
                if (count.element == sources.size) {

                    if (shouldClose) {
                        CoroutineScope(Dispatchers.Main).launch {
                            CoroutineScope(Dispatchers.IO).async {
                                db.updateAddingDataSources()
                            }
                            completionHandler(null)
                        }
                    } else {
                        completionHandler(null)
                        // The flag is cleared only on this path, after the handler returns.
                        db.addingDataSourcs = false
                    }
                }
            }
        } else {
            //this data source not found, add it
            Log.d("TESTINGADDINGDATASOURCE", "addDataSources:  ${source.name} was NOT Found!")
            // Counting for missing sources continues in AddDataSourceCountingCallback, which
            // receives the same shared counter.
            db.addDataSource(
                terrainDataSource = source,
                shouldClose = false,
                completionHandler = AddDataSourceCountingCallback(source, count, sources, shouldClose, completionHandler, db)

            )

        }
    }
}
