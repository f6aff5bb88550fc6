package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Gets all the boundaries stored within the DB for a given boundary group.
 *
 * @param groupUUID the UUID of the group to find all sub boundaries for.
 * @param completionHandler method to call once finished. Returns the list of MMEBoundaryInfo found, empty if the query failed.
 * @param shouldClose flag telling us if the db should be closed after the operation.
 */
internal fun BoundariesDB.getBoundariesForGroupAction(
    groupUUID: String,
    completionHandler: (boundaries: List<MMEBoundaryInfo>) -> Unit,
    shouldClose: Boolean
) {

    // Created before the query so a failed query can still hand back an empty list instead of
    // null.
    val boundaries = mutableListOf<MMEBoundaryInfo>()

    val query = "SELECT  * FROM ${BoundariesDB.TABLE_BOUNDARIES_NAME} WHERE groupUUID = ?"
    val cursor: Cursor? = try {
        this.readableDatabase.rawQuery(query, arrayOf(groupUUID))
    } catch (err: SQLiteException) {
        Log.d("TESTINGBOUNDARIES", "getBoundariesForGroup() failed: $err")
        // On a query error the handler runs inline on the calling thread with an empty list, even
        // when shouldClose is set.
        completionHandler(boundaries)
        return
    }

    if (cursor!!.moveToFirst()) {
        // moveToFirst() moves to the first row; loop through the rows from here.
        do {
            // Read the row's columns
            val fetchedName = cursor.getString(cursor.getColumnIndex(BoundariesDB.KEY_NAME))
            val fetchedUUID = cursor.getString(cursor.getColumnIndex(BoundariesDB.KEY_UUID))
            val fetchedPolyline = cursor.getString(cursor.getColumnIndex(BoundariesDB.KEY_POLYGON))

            // Convert JSON String of the boundaries to the list
            val type = object : TypeToken<List<MutableList<Double>>>() {}.type
            // Each polygon is stored as JSON text. For example, "[[1.0,2.0],[3.0,4.0]]" becomes
            // two points of two doubles each.
            val polyline: List<MutableList<Double>> = Gson().fromJson(fetchedPolyline, type)

            boundaries.add(
                MMEBoundaryInfo(
                    polyline,
                    fetchedName,
                    fetchedUUID,
                    groupUUID
                )
            )
        } while (cursor.moveToNext())
    }
    // The cursor is closed before the handler is called on either path below.
    cursor.close()

    // Sorted by name in ascending order. With zero or one row there is nothing to order.
    if (boundaries.size > 1) {
        boundaries.sortBy { it.name }
    }

    // When closing, the completionHandler is called on the main thread.
    if (shouldClose) {
        CoroutineScope(Dispatchers.Main).launch {
            completionHandler(boundaries)
        }
    } else {
        completionHandler(boundaries)
    }
}
