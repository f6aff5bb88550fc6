package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// - MARK: Fetch boundary group from internal database using a given UUID
fun getBoundaryGroupQuery(groupUUID: String, db: BoundariesDB, completionHandler: (MMEBoundaryGroupInfo?) -> Unit, shouldClose: Boolean) {
    var group: MMEBoundaryGroupInfo? = null

    val selectGroupQuery = "SELECT * FROM " + BoundariesDB.TABLE_GROUPS_NAME + " WHERE " +
            BoundariesDB.KEY_UUID + " = ?"

    // On a query error the handler gets null at once, on the calling thread.
    val cursor: Cursor = try {
        db.readableDatabase.rawQuery(selectGroupQuery, arrayOf(groupUUID))
    } catch (e: SQLiteException) {
        Log.d("TESTINGBOUNDARIES", "getBoundaryGroup() failed: $e")
        completionHandler(null)
        return
    }

    var colIndex: Int
    if (cursor.moveToFirst()) {
        do {
            colIndex = cursor.getColumnIndex(BoundariesDB.KEY_NAME)
            val name = cursor.getString(colIndex)

            colIndex = cursor.getColumnIndex(BoundariesDB.KEY_UUID)
            val uuid = cursor.getString(colIndex)

            // Boundaries stay null here; only name and uuid are read. The last matching row wins,
            // and no match yields null.
            group = MMEBoundaryGroupInfo(null, name, uuid)
        } while (cursor.moveToNext())
    }
    cursor.close()

    // Operating on main thread in Android
    // If a coroutine has to work on the UI, for example after processing the result of a suspend function, it must be dispatched to the Main dispatcher.
    if (shouldClose) {
        // With shouldClose the result is delivered on Main; otherwise before this function
        // returns.
        CoroutineScope(Dispatchers.Main).launch {
            completionHandler(group)
        }
    } else {
        completionHandler(group)
    }
}
