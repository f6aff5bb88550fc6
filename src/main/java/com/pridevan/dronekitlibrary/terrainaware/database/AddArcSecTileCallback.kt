/*
 * Handles the result of looking up an arc-second tile before adding it. A non-null tile means it
 * is already stored and nothing is inserted. A null tile means the prepared content values are
 * inserted into the arc-second table. In both cases the completion handler receives null.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.arcsec.ArcSecTile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AddArcSecTileCallback(
    private val scope: CoroutineScope,
    private val shouldClose: Boolean,
    private val completionHandler: (MMEError?)->Unit,
    private val db: SQLiteDatabase,
    private val contentValues: ContentValues) :

    (ArcSecTile?) -> Unit{
    override fun invoke(arcSecTile: ArcSecTile?) {
        if(arcSecTile != null) {
            val handler = completionHandler
            Log.d("TESTINGPREMIUM", "TerrainDB: addArcSec: arcSecTile already present!")
            // With shouldClose the handler is posted to the main dispatcher and runs after invoke
            // returns. Otherwise it runs synchronously on the caller's thread.
            if (shouldClose)
                CoroutineScope(Dispatchers.Main).launch {
                    handler(null)
                }
            else
                handler(null)
            return
        }
        val db = db
        val contentValues = contentValues
        val shouldClose = shouldClose
        val handler = completionHandler
        // An exception from the insert is caught, so the handler below still receives null.
        try {
            db.insert(
                TerrainDB.TABLE_ARC_SEC_NAME,
                null,
                contentValues
            )
        } catch (e: Exception) {
        }
        if (shouldClose)
            CoroutineScope(Dispatchers.Main).launch {
                handler(null)
            }
        else
            handler(null)
    }

}
