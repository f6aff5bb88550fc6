/*
 * Handles the result of looking up a data source before adding it. A non-null result means the
 * source exists, so the insert is skipped. A null result means the prepared content values are
 * inserted into the data-source table. Either way the completion handler is called with null. It
 * runs on the main dispatcher when shouldClose is set, and inline otherwise.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AddDataSourceCallback(

    private val scope: CoroutineScope,
    private val terrainDataSource: TerrainDataSource,
    private val shouldClose: Boolean,
    private val completionHandler: (MMEError?) -> Unit,
    private val db: SQLiteDatabase,
    private val contentValues: ContentValues
) : (TerrainDataSource?) -> Unit {
    override fun invoke(dataSource: TerrainDataSource?) {
        val terrainDataSource = terrainDataSource
        val db = db
        val contentValues = contentValues
        val shouldClose = shouldClose
        val handler = completionHandler
        if (dataSource != null) {
            // The log uses the constructor's terrainDataSource, not the looked-up dataSource
            // argument, which is only checked against null.
            Log.d(
                "TESTINGADDINGDATASOURCE",
                "there is a dataSource (${terrainDataSource.name}) for ${terrainDataSource.sourceID}"
            )
            if (shouldClose)
                CoroutineScope(Dispatchers.Main).launch {
                    handler(null)
                }
            else
                handler(null)
            return
        }
        Log.d(
            "TESTINGADDINGDATASOURCE",
            "there is NOT a dataSource (${terrainDataSource.name}) for ${terrainDataSource.sourceID}"
        )
        // An insert exception is only logged, so the handler below is still reached with null.
        try {
            db.insert(
                TerrainDB.TABLE_DATA_SOURCE_NAME,
                null,
                contentValues
            )
        } catch (e: Exception) {
            Log.d("TESTINGADDINGDATASOURCE", "ruh roh")
        }
        // With shouldClose the handler runs later on the main thread. Otherwise it runs before
        // invoke returns.
        if (shouldClose) {
            CoroutineScope(Dispatchers.Main).launch {
                handler(null)
            }
        }
        else
            handler(null)
    }
}
