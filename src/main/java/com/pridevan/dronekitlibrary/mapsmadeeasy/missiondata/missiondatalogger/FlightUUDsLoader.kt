package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import android.database.Cursor
import android.database.sqlite.SQLiteException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Function for fetching the flight UUIDs stored for the given CSV names.
 * The results are passed to the completion handler on the main thread; if a
 * query fails, the UUIDs gathered so far are passed instead.
 */
internal fun flightUUDsLoader(csvNames:ArrayList<String>, db: MissionDataLogDB, shouldClose: Boolean, completionHandler: (flightUUIDs: ArrayList<String>) -> Unit) {
    var flightUUIDs = ArrayList<String>()
    // One query per CSV name; UUIDs from every name accumulate in one list in input order,
    // duplicates kept. No names gives an empty list.
    csvNames.forEach { csvName ->
        val args = arrayOf(csvName)
        val queryByName = ("SELECT * FROM ${MissionDataLogDB.csvNameTableName} WHERE ${MissionDataLogDB.csvNameColName} = ?")
        var cursor: Cursor
        try {
            cursor = db.writableDatabase.rawQuery(queryByName, args)
        } catch (e: SQLiteException) {
            // The handler still runs exactly once, with only the UUIDs from earlier names.
            CoroutineScope(Dispatchers.Main).launch {
                flightUUDsErrorCoroutine(completionHandler, flightUUIDs)
            }
            return
        }
        if (cursor.moveToFirst()) {
            do {
                // A null UUID value throws here rather than being skipped.
                flightUUIDs.add(cursor.getString(cursor.getColumnIndex(MissionDataLogDB.flightUUIDColName))!!)
            } while (cursor.moveToNext())
        }
        if (shouldClose) db.writableDatabase.close()
        cursor.close()
    }

    CoroutineScope(Dispatchers.Main).launch {
        flightUUDsDoneCoroutine(completionHandler, flightUUIDs)
    }
}
