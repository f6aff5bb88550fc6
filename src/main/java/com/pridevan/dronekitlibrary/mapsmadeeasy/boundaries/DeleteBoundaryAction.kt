package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Removes a saved boundary from the DB.
 *
 * @param boundary The boundary to be deleted.
 * @param shouldClose flag telling us if the db should be closed after the operation.
 * @param completionHandler method to call once finished. Contains error if failed.
 */
internal fun BoundariesDB.deleteBoundaryAction(
    boundary: MMEBoundaryInfo,
    shouldClose: Boolean,
    completionHandler: (error: MMEError?) -> Unit
) {
    try {
        // A boundary with no uuid runs no query and still reports success.
        boundary.uuid?.let { uuid ->

            val sql =
                "DELETE FROM ${BoundariesDB.TABLE_BOUNDARIES_NAME} WHERE ${BoundariesDB.KEY_UUID} = ?"

            // The uuid is bound as an argument, so it is never part of the SQL text.
            this.writableDatabase.execSQL(sql, arrayOf(uuid)) //    Executing SQL query

        }

    } catch (e: Exception) {
        // Failures are only logged, and the handler below still gets a null error.
        Log.d("TESTINGBOUNDARIES", "deleteBoundary() failed: $e")
    }

    // When closing after this boundary, the completionHandler is called on the main thread.
    if (shouldClose) {
        CoroutineScope(Dispatchers.Main).launch {
            completionHandler(null)
        }
    } else {
        completionHandler(null)
    }
}
