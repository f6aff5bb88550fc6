/*
 * Logs a failed SQLite data-source lookup at debug level, then reports null to the handler
 * directly in the calling coroutine.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import android.database.sqlite.SQLiteException
import android.util.Log

import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

internal suspend fun logDataSourceFailure(e: SQLiteException, completionHandler: (result: TerrainDataSource?) -> Unit)
{
    Log.d("TESTINGADDINGDATASOURCE", "getDataSource has failed: $e")
    completionHandler(null)
}
