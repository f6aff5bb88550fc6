/*
 * Saves a boundary row into the boundaries table, first deleting any boundary found with the same
 * UUID. The row holds the UUID, group UUID, name and the polygon as JSON. The lookup, delete and
 * insert are chained through callbacks, so the insert runs only after the delete has finished.
 * Every path ends by passing null to the completion handler: on the main thread when shouldClose
 * is true, and directly otherwise.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import android.content.ContentValues
import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.addBoundaryScope(boundary: MMEBoundaryInfo,
                                    db: BoundariesDB,
                                    shouldClose: Boolean,
                                    completionHandler: (MMEError?) -> Unit) {
    val values = ContentValues()
    values.put(BoundariesDB.KEY_UUID, boundary.uuid)
    values.put(BoundariesDB.KEY_GROUP_UUID, boundary.groupUUID)
    values.put(BoundariesDB.KEY_NAME, boundary.name)

    val gson = Gson()
    // Gson turns the polygon into one JSON string so it fits a single column, and a null polygon
    // becomes the text null.
    values.put(BoundariesDB.KEY_POLYGON, gson.toJson(boundary.polygon))

    boundary.uuid?.let { uuid ->
        // An existing boundary with the same UUID is removed before the new row is inserted
        db.getBoundary(uuid, false){ foundBoundary ->
            if (foundBoundary != null) {
                // Only the UUID is set on the info given to the delete, and the insert waits for
                // its callback.
                db.deleteBoundary(MMEBoundaryInfo(null, null, uuid, null), false) {
                    try {
                        val db = db.writableDatabase
                        db.insert(
                            BoundariesDB.TABLE_BOUNDARIES_NAME,
                            null, values)
                    } catch (e: Exception) {
                        // Thrown insert failures are logged and ignored, so the caller still sees
                        // no error.
                        Log.d("TESTINGDRONESDB", "addDrone() failed: " + e)
                    }

                    if (shouldClose) {
                        CoroutineScope(Dispatchers.Main).launch { completionHandler(null) }
                    } else {
                        completionHandler(null)
                    }
                }
            } else {
                try {
                    val db = db.writableDatabase
                    db.insert(
                        BoundariesDB.TABLE_BOUNDARIES_NAME,
                        null, values)
                } catch (e: Exception) {
                    Log.d("TESTINGDRONESDB", "addDrone() failed: " + e)
                }

                if (shouldClose) {
                    CoroutineScope(Dispatchers.Main).launch { completionHandler(null) }
                } else {
                    completionHandler(null)
                }
            }
        }
    } ?: run {
        // A boundary without a UUID is never written. The negated test here picks the same
        // dispatch as the other branches.
        if (!shouldClose) {
            completionHandler(null)
        } else {
            CoroutineScope(Dispatchers.Main).launch { completionHandler(null) }
        }
    }

}
