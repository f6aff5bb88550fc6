/*
 * Serves as the callback for a boundary lookup. If a boundary was found, it first deletes the
 * stored row with that UUID and then inserts the prepared column values; if not, it inserts them
 * directly. Both paths then call the completion handler with null, directly when shouldClose is
 * set and otherwise on the main dispatcher. Insert exceptions are only logged.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import android.content.ContentValues
import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AddBoundaryHandler(
    private val scope: CoroutineScope,
    private val db: BoundariesDB,
    private val boundaryUUID: String,
    private val contentValues: ContentValues,
    private val shouldClose: Boolean,
    private val completionHandler: (MMEError?) -> Unit): (MMEBoundaryInfo?)->Unit {
    override fun invoke(p1: MMEBoundaryInfo?) {
        if (p1 != null) {
            // Only the UUID is set on the boundary passed for deletion. The insert runs inside the
            // deletion's callback, so the old row is gone before the unique uuid column sees the
            // new one.
            db.deleteBoundary(MMEBoundaryInfo(null, null, this.boundaryUUID, null), false) {
                error ->
                try {
                    db.writableDatabase.insert(BoundariesDB.TABLE_BOUNDARIES_NAME, null, contentValues)
                } catch (error: Exception) {
                    Log.d("TESTINGBOUNDARIES", "addBoundary() failed: " + error)
                }
                if(shouldClose) {
                    this.completionHandler(null)
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(null)
                    }
                }
            }
        } else {
            try {
                db.writableDatabase.insert(BoundariesDB.TABLE_BOUNDARIES_NAME, null, contentValues)
            } catch (error: Exception) {
                Log.d("TESTINGBOUNDARIES", "addBoundary() failed: " + error)
            }
            if(shouldClose) {
                this.completionHandler(null)
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(null)
                }
            }
        }
    }
}
