/*
 * Loads all stored arc-second tiles for one source ID: it queries the arc-second table, reads each
 * row's file from disk, and builds a tile from the bytes, the row's lat/lon and the source fetched
 * from the database. A query or read failure yields an empty list, not a partial one.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import android.database.sqlite.SQLiteException

import com.pridevan.dronekitlibrary.terrainaware.arcsec.ArcSecTile

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun arcSecsPathsLookup(sourceID: String, db: TerrainDB, shouldClose: Boolean, completionHandler: (results: List<ArcSecTile>) -> Unit)
{
    val queryString = "SELECT  * FROM ${TerrainDB.TABLE_ARC_SEC_NAME} WHERE ${TerrainDB.KEY_DATA_SOURCE_ID} = ?"

    val readableDatabase = db.readableDatabase

    // A query error sends an empty list to the handler on the Main dispatcher and stops.
    val cursor = try
        { readableDatabase.rawQuery(queryString, arrayOf(sourceID)) }
    catch (e: SQLiteException)
    {
        CoroutineScope(Dispatchers.Main).launch { completionHandler(ArrayList<ArcSecTile>()) }
        return
    }

    var returnedArcSecs = ArrayList<ArcSecTile>()

    try {
        // looping through all rows and adding to list
        if (cursor.moveToFirst()
        ) {
            do {
                val arcSecPath = cursor.getString(cursor.getColumnIndex(TerrainDB.KEY_ARC_SEC_PATH))
                val lat = cursor.getString(cursor.getColumnIndex(TerrainDB.KEY_LAT))
                val lon = cursor.getString(cursor.getColumnIndex(TerrainDB.KEY_LON))
                val file  = File(arcSecPath)
                // readBytes throws if the file is missing, which jumps to the catch below and
                // drops every tile already collected.
                val data = file.readBytes()

                //construct ArcSecTile Object from the data stored in the database.
                db.getDataSource(sourceID, false) {
                    // A tile is added only when this callback gets a non-null source.
                    dataSource -> if (dataSource != null) { returnedArcSecs.add(ArcSecTile(data, lat, lon, dataSource)) }
                }

            } while (cursor.moveToNext())
        }
        cursor.close()
    } catch(e : Exception) {
        cursor.close()
        CoroutineScope(Dispatchers.Main).launch { completionHandler(ArrayList<ArcSecTile>()) }
        return
    }


    // When true, the handler is posted to Main; otherwise it runs directly in the calling
    // coroutine.
    if (shouldClose)
    {
        CoroutineScope(Dispatchers.Main).launch {  completionHandler(returnedArcSecs) }
    }
    else
    {
        completionHandler(returnedArcSecs)
    }


}
