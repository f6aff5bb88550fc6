package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// - MARK: Fetch boundary from internal database using a given UUID
fun getBoundaryQuery(uuidInit: String, db: BoundariesDB, completionHandler: (MMEBoundaryInfo?) -> Unit, shouldClose: Boolean) {
    var boundary: MMEBoundaryInfo? = null

    val selectBoundaryQuery = "SELECT  * FROM " + BoundariesDB.TABLE_BOUNDARIES_NAME + " WHERE " +
            BoundariesDB.KEY_UUID + " = ?"

    // A failed query reports null at once on the calling thread, even when shouldClose is true.
    val cursor: Cursor = try {
        db.readableDatabase.rawQuery(selectBoundaryQuery, arrayOf(uuidInit))
    } catch (e: SQLiteException) {
        Log.d("TESTINGBOUNDARIES", "getBoundary() failed: $e")
        completionHandler(null)
        return
    }

    var colIndex: Int
    // Each row overwrites boundary, so with several matches the last row wins; with none, null is
    // delivered.
    if (cursor.moveToFirst()) {
        do {
            colIndex = cursor.getColumnIndex(BoundariesDB.KEY_NAME)
            val name = cursor.getString(colIndex)

            colIndex = cursor.getColumnIndex(BoundariesDB.KEY_UUID)
            val uuid = cursor.getString(colIndex)

            colIndex = cursor.getColumnIndex(BoundariesDB.KEY_GROUP_UUID)
            val groupUUID = cursor.getString(colIndex)

            colIndex = cursor.getColumnIndex(BoundariesDB.KEY_POLYGON)
            val polygonRawString = cursor.getString(colIndex)
            // The column holds a JSON array of number lists, e.g. "[[1.0,2.0],[3.0,4.0]]".
            val polygonType = object : TypeToken<List<List<Double>>>() {}.type
            val polygon = Gson().fromJson<List<List<Double>>>(polygonRawString, polygonType)

            boundary = MMEBoundaryInfo(
                polygon,
                name,
                uuid,
                groupUUID
            )
        } while (cursor.moveToNext())
    }
    cursor.close()

    // Operating on main thread in Android
    // If a coroutine has to work on the UI, for example after processing the result of a suspend function, it must be dispatched to the Main dispatcher.
    if (shouldClose) {
        // With shouldClose the handler is posted to the Main dispatcher; otherwise it runs here
        // before the function returns.
        CoroutineScope(Dispatchers.Main).launch {
            completionHandler(boundary)
        }
    } else {
        completionHandler(boundary)
    }
}
