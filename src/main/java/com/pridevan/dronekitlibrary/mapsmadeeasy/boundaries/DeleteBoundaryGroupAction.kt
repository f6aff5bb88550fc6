package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import android.content.ContentValues
import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Removes a boundary group from the DB.
 *
 * @param boundaryGroup The boundary group to be deleted.
 * @param shouldClose flag telling us if the db should be closed after the operation.
 * @param completionHandler method to call once finished. Contains error if failed.
 */
internal fun BoundariesDB.deleteBoundaryGroupAction(
    boundaryGroup: MMEBoundaryGroupInfo,
    shouldClose: Boolean,
    completionHandler: (error: MMEError?) -> Unit
) {
    try {
        // A group with no uuid runs no query and still reports success.
        boundaryGroup.uuid?.let { uuid ->

            val values = ContentValues()
            values.put(BoundariesDB.KEY_UUID, uuid)

            val groupSql =
                "DELETE FROM ${BoundariesDB.TABLE_GROUPS_NAME} WHERE ${BoundariesDB.KEY_UUID} = ?"

            // Only the group row is removed. Boundaries whose groupUUID matches it stay in their
            // own table after this statement.
            this.writableDatabase.execSQL(groupSql, arrayOf(uuid)) //    Executing SQL query

        }

    } catch (e: Exception) {
        // Failures are only logged, and the handler below still receives a null error.
        Log.d("TESTINGBOUNDARIES", "deleteBoundaryGroup failed: $e")
    }


    // When closing after this group, the completionHandler is called on the main thread.
    if (shouldClose) {
        CoroutineScope(Dispatchers.Main).launch {
            completionHandler(null)
        }
    } else {
        completionHandler(null)
    }
}
