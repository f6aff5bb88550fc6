/*
 * Counts completions of individual data-source additions that share one IntRef. Only the call that
 * brings the count up to the batch size runs the completion handler, and then clears the
 * database's adding flag.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class AddDataSourceCountingCallback(
    private val source: TerrainDataSource,
    private val count: Ref.IntRef,
    private val sources: List<TerrainDataSource>,
    private val shouldClose: Boolean,
    private val completionHandler: (MMEError?) -> Unit,
    private val db: TerrainDB
) : (MMEError?) -> Unit{
    /**
     * The error argument is ignored. With three sources and the count starting at 0, calls one and
     * two raise it to 1 and 2 and do nothing; the third reaches 3 and completes.
     */
    override fun invoke(error: MMEError?) {
        Log.d(
            "TESTINGADDINGDATASOURCE","addDataSources:  ${source.name} added"
        )
        // Completes only once every source in the batch has been added
        if(++count.element == sources.size) {
            // The flag is cleared after the handler runs, inside the same coroutine when
            // shouldClose is set.
            if(shouldClose)
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(null)
                    db.addingDataSourcs = false
                }
            else {
                completionHandler(null)
                db.addingDataSourcs = false
            }
        }
    }
}
