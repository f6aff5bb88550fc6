/*
 * Completes a batch of data-source additions: ignoring the given scope, it calls the handler with
 * null, then clears the database's adding flag.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.CoroutineScope

internal class AddDataSourcesDoneCompletion(
    private val completionHandler: (MMEError?) -> Unit,
    private val db: TerrainDB
) :
    (CoroutineScope) -> Unit {
    override fun invoke(scope: CoroutineScope) {
        completionHandler(null)
        db.addingDataSourcs = false
    }
}
