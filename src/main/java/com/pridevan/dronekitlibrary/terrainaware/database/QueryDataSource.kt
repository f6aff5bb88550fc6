/*
 * Looks up one terrain data source by its id in the data source table and passes the result to
 * completionHandler. A row flagged as a user map is resolved through db.getUserMap with a
 * DataSourceUserMapLookup that shares the source ref. Any other row becomes a
 * GlobalTerrainDataSource straight away. The handler gets whatever source.element holds once the
 * cursor is closed, on the Main dispatcher when shouldClose is true and inline otherwise.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import android.database.sqlite.SQLiteException
import android.util.Log

import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.GlobalTerrainDataSource

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun CoroutineScope.queryDataSource(
        sourceID: String,
        db: TerrainDB,
        shouldClose: Boolean,
        completionHandler: (TerrainDataSource?) -> Unit
) {

    val selectQuery = "SELECT  * FROM ${TerrainDB.TABLE_DATA_SOURCE_NAME} WHERE ${TerrainDB.KEY_DATA_SOURCE_ID} = ?"
    val database = db.readableDatabase
    // If the query throws, the failure is reported on Main through logDataSourceFailure and the
    // function returns, so completionHandler below is never called.
    val cursor = try {database.rawQuery(selectQuery, arrayOf(sourceID))
    } catch (exception: SQLiteException) {
        CoroutineScope(Dispatchers.Main).launch {
            logDataSourceFailure(exception, completionHandler)
        }
        return
    }
    // Shared with the user map callback, which may fill it in later
    val source = Ref.ObjectRef<TerrainDataSource?>()

    try{
        // With zero matching rows source.element stays null and the handler receives null; with
        // several rows the last one processed wins.
        if (cursor.moveToFirst()) {
            do {
                val gsdCentimeters
                        = cursor.getDouble(cursor.getColumnIndex(TerrainDB.KEY_GSD_CENTIMETERS))
                val collectedDate
                        = cursor.getString(cursor.getColumnIndex(TerrainDB.KEY_COLLECTED_DATE))
                val name = cursor.getString(cursor.getColumnIndex(TerrainDB.KEY_NAME))
                val isUserMap = cursor.getInt(cursor.getColumnIndex(TerrainDB.KEY_IS_USER_MAP))
                val agency = cursor.getString(cursor.getColumnIndex(TerrainDB.KEY_AGENCY))

                Log.d("TESTINGADDINGDATASOURCE", "cursor has found " + name
                        + " : " + cursor.getString(cursor.getColumnIndex(TerrainDB.KEY_DATA_SOURCE_ID)))

                // Only the stored integer 1 marks a user map; any other value takes the global
                // branch.
                if (isUserMap == 1){
                    db.getUserMap(sourceID, DataSourceUserMapLookup(this, source, name))
                } else {
                    source.element = GlobalTerrainDataSource(sourceID, name, gsdCentimeters, collectedDate, agency)
                }
            } while (cursor.moveToNext())
        }} catch (e: Exception) {}
    // Exceptions from reading rows are swallowed by the empty catch above, so the cursor is still
    // closed here.
    cursor.close()
    if (shouldClose) {
        CoroutineScope(Dispatchers.Main).launch {
            completionHandler(source.element)
        }
    } else {
        completionHandler(source.element)
    }

}
