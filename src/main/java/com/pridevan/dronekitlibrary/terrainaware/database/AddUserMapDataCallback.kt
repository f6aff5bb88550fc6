/*
 * Runs after a user-map lookup. When no map comes back, the held ContentValues are inserted into
 * the user map table, and in both cases completionHandler then receives null. With shouldClose
 * set, the handler is posted to a new Main-dispatcher coroutine; otherwise it runs on the calling
 * thread.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//MARK: AddUserMapDataCallback
internal class AddUserMapDataCallback( val scope:CoroutineScope, val shouldClose: Boolean, val completionHandler: (MMEError?) -> Unit, val db: SQLiteDatabase, val contentValues: ContentValues ) : (UserMap?) -> Unit {

    override fun invoke(p1: UserMap?) {

        if ( p1 == null ) {
            // no mapID found, add usermap data
            try {
                // Insert failures are caught and logged, so the handler still reports null.
                db.insert(TerrainDB.TABLE_USER_MAP_DATA, null, contentValues) // add map to sql
            } catch (e:Exception) {
                Log.d("TESTING", "ruh roh")
            }
            scope.run {
                if (shouldClose) {
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(null)
                    }
                } else {
                    completionHandler(null)
                }
            }
            return
        }

        // A map that already exists leaves the table unchanged.
        scope.run {
            if ( shouldClose ) {
                CoroutineScope( Dispatchers.Main).launch {
                    completionHandler( null )
                }
            } else {
                completionHandler( null )
            }
        }

        return
    }
}
