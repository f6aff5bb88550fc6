/*
 * Deletes the mission data log rows for each given mission UUID, then hands completion to
 * removeMissionsDone on the main dispatcher.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import android.database.sqlite.SQLiteDatabase

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun removeMissionsLambda(
    missionUUIDs: List<String>,
    db: SQLiteDatabase,
    completionHandler: (MMEError?) -> Unit
) {
    // An empty list deletes nothing but still reports success; each UUID is bound as an argument.
    missionUUIDs.forEach { missionUUIDString ->
        db.delete(
            MissionDataLogDB.missionDataLogTableName,
            "${MissionDataLogDB.missionUUIDColName}=?",
            arrayOf(missionUUIDString)
        )
    }
    // Report completion on the main thread
    CoroutineScope(Dispatchers.Main).launch{
       removeMissionsDone(completionHandler)
    }
}
