/*
 * Loads the CSV log rows recorded for one mission UUID and turns each row into a CSVInfo. The rows
 * come newest start interval first, and the list is delivered through the callback on the main
 * dispatcher. Each row's stored file name is joined to the app support path to form the CSV path,
 * and the KML path is derived from that by text replacement. If the query itself throws
 * SQLiteException, the callback still runs, with an empty list, so callers are not left waiting.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import android.database.sqlite.SQLiteException

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun MissionDataLogDB.missionDataLogDBGetCSVInfosByUniqueMission(
    missionUUID: String,
    completionHandler: (List<CSVInfo>) -> Unit
) {
    val csvInfos = mutableListOf<CSVInfo>()
    // The mission UUID is bound as a query parameter rather than spliced into the SQL text, and
    // DESC puts the largest start interval first.
    val sql = "SELECT * FROM ${MissionDataLogDB.csvNameTableName} WHERE ${MissionDataLogDB.missionUUIDColName} = ?" +
            " ORDER BY ${MissionDataLogDB.startIntervalColName} DESC"
    val cursor = try {
        this.writableDatabase.rawQuery(sql, arrayOf(missionUUID))
    } catch (se: SQLiteException) {
        // On a failed query the handler still gets called, with an empty list
        CoroutineScope(Dispatchers.Main).launch {
            completionHandler(csvInfos)
        }
        return
    }

    if (cursor.moveToFirst()) {
        do {
            val csvName: String? = cursor.getString(cursor.getColumnIndex(MissionDataLogDB.csvNameColName))
            val flightUUID: String? = cursor.getString(cursor.getColumnIndex(MissionDataLogDB.flightUUIDColName))
            val missionUUID: String? = cursor.getString(cursor.getColumnIndex(MissionDataLogDB.missionUUIDColName))
            val missionPlanUUID: String? =
                cursor.getString(cursor.getColumnIndex(MissionDataLogDB.missionPlanUUIDColName))
            val startInterval: Double = cursor.getDouble(cursor.getColumnIndex(MissionDataLogDB.startIntervalColName))
            val endInterval: Double = cursor.getDouble(cursor.getColumnIndex(MissionDataLogDB.endIntervalColName))
            // The stored name is appended directly, with no separator added here.
            val csvPath: String = MMEFileUtilities.getAppSupportPath(this.application) + csvName
            // replace swaps every ".csv" occurrence, not only the suffix, so "a.csv.csv" would
            // become "a.kml.kml".
            val kmlPath: String = csvPath.replace(".csv", ".kml")
            val csv = CSVInfo(
                flightUUID!!,
                missionUUID!!,
                missionPlanUUID!!,
                startInterval,
                endInterval,
                csvName!!,
                csvPath,
                kmlPath
            )
            csvInfos.add(csv)
        } while (cursor.moveToNext())
    }
    cursor.close()

    // The handler runs on the main dispatcher and receives this same list instance.
    CoroutineScope(Dispatchers.Main).launch {
        completionHandler(csvInfos)
    }
}
