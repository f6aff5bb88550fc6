package com.pridevan.dronekitlibrary.terrainaware.database

import android.database.sqlite.SQLiteException

import com.pridevan.dronekitlibrary.terrainaware.arcsec.ArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//Looks up cursor result and attempts to extract arcsec data from Database if it exists.
//If an arcsec does exist, and it can be read, this will yield an ArcSecTile that can then be returned to the completionhandler defined where this is called.
internal suspend fun ArcSecLookup(db: TerrainDB, dataSource: TerrainDataSource, latStr: String, lonStr: String, shouldClose: Boolean, completionHandler: (result: ArcSecTile?) -> Unit)
{
    val queryString = "SELECT  * FROM ${TerrainDB.TABLE_ARC_SEC_NAME} WHERE ${TerrainDB.KEY_DATA_SOURCE_ID} = ?" +
        " AND ${TerrainDB.KEY_LAT} = ?" +
        " AND ${TerrainDB.KEY_LON} = ?"

    val db = db.readableDatabase

    // A failed query reports null on the main thread and returns before any cursor exists, so
    // there is nothing to close.
    val cursor = try
        { db.rawQuery(queryString, arrayOf(dataSource.sourceID, latStr, lonStr)) }
    catch (e: SQLiteException)
    {
        CoroutineScope(Dispatchers.Main).launch { completionHandler(null) }
        return
    }

    var returnedArcSec : ArcSecTile? = null

    try {
        // Only the first matching row is read; any further rows for the same source, lat and lon
        // are ignored.
        if (cursor.moveToFirst()
        ) {
            //Note, as we are only loading 1 arcSec, we do not need a doWhile

            val arcSecPath = cursor.getString(cursor.getColumnIndex(TerrainDB.KEY_ARC_SEC_PATH))
            val file = File(arcSecPath)
            // A row whose file is gone gives a null tile rather than an error.
            val data = if (file.exists()) file.readBytes() else null


            if (data != null) {
                //construct ArcSecTile Object from the data stored in the database.
                if (data != null) {
                    val arcSec = ArcSecTile(data, latStr, lonStr, dataSource)
                    returnedArcSec = arcSec
                }

            }

        }
        cursor.close()
    } catch(e : Exception) {
        // Closed here as well, so a failed read or tile build does not leak the cursor.
        cursor.close()
        CoroutineScope(Dispatchers.Main).launch() { completionHandler(null) }
        return
    }


    // With shouldClose the handler runs later on the main thread; otherwise it runs at once on the
    // caller's thread.
    if (shouldClose)
    {
        CoroutineScope(Dispatchers.Main).launch() { completionHandler(returnedArcSec) }
    }
    else
    {
        completionHandler(returnedArcSec)
    }


}
