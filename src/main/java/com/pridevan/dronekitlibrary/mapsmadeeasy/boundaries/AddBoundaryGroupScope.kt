/*
 * Saves a boundary group row under its UUID, first deleting any group found with that UUID, then
 * reports through the completion handler. The lookup, delete and insert are chained through
 * callbacks, so the insert runs only after the delete reports back. When shouldClose is true, the
 * handler is posted to the main thread. Otherwise it is called directly on whatever thread ran the
 * last step.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import android.content.ContentValues
import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.addBoundaryGroupScope(boundaryGroup: MMEBoundaryGroupInfo, db: BoundariesDB, shouldClose: Boolean, completionHandler: (MMEError?) -> Unit) {
    // The values are built once and used by whichever insert branch runs.
    val values = ContentValues()
    values.put(BoundariesDB.KEY_UUID, boundaryGroup.uuid)
    values.put(BoundariesDB.KEY_NAME, boundaryGroup.name)

    boundaryGroup.uuid?.let { uuid ->
        // An existing group with the same UUID is removed before the new row is inserted
        db.getBoundaryGroup(uuid, true){ foundBoundaryGroup ->
            if (foundBoundaryGroup != null) {
                // The info passed to the delete carries only the UUID, and the insert waits inside
                // its callback.
                db.deleteBoundaryGroup(MMEBoundaryGroupInfo(null, null, uuid), false) {
                    // A thrown exception is only logged, and the handler still receives null.
                    try {
                        val db = db.writableDatabase
                        db.insert(
                            BoundariesDB.TABLE_GROUPS_NAME,
                            null, values)
                    } catch (e: Exception) {
                        Log.d("TESTINGBOUNDARIES", "addBoundaryGroup() failed: " + e)
                    }

                    if (shouldClose) {
                        // A new main-thread scope is used here, not the receiver scope.
                        CoroutineScope(Dispatchers.Main).launch { completionHandler(null) }
                    } else {
                        completionHandler(null)
                    }
                }
            } else {
                try {
                    val db = db.writableDatabase
                    db.insert(
                        BoundariesDB.TABLE_GROUPS_NAME,
                        null, values)
                } catch (e: Exception) {
                    Log.d("TESTINGBOUNDARIES", "addBoundaryGroup() failed: " + e)
                }

                if (shouldClose) {
                    CoroutineScope(Dispatchers.Main).launch { completionHandler(null) }
                } else {
                    completionHandler(null)
                }
            }
        }
    } ?: run {
        // With a null UUID nothing is looked up or written, but the handler still receives null.
        if (shouldClose) {
            CoroutineScope(Dispatchers.Main).launch { completionHandler(null) }
        } else {
            completionHandler(null)
        }
    }
}
