/*
 * Reads the log table for logs whose start interval is earlier than a cutoff a set number of days
 * back. It turns each row into a CSVInfo with its CSV and KML paths and passes the list to the
 * completion handler. The query runs on the calling thread; only the handler call is posted to the
 * main dispatcher.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import android.database.Cursor
import android.database.sqlite.SQLiteException

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CsvInfosLoader (private val numOfFinishedDaysAgo: Int, private val db: MissionDataLogDB, private val completionHandler: (csvInfos: MutableList<CSVInfo>) -> Unit){

    fun load() {

        val csvInfos: MutableList<CSVInfo> = mutableListOf()

        // Find all the logs of previous days, and return their info:
        val  sqlQuery = "SELECT * FROM ${MissionDataLogDB.csvNameTableName}" + " WHERE ${MissionDataLogDB.startIntervalColName} < ?"
        // The cutoff is in seconds, because Date().time is in milliseconds and is divided by 1000.
        // For numOfFinishedDaysAgo = 2 it subtracts 2 * 86400 = 172800 seconds; with 0, every log
        // that started before now qualifies.
        val selectionArgs = arrayOf<String>( (((Date().time / 1000.0) - (numOfFinishedDaysAgo * 24 * 60 * 60.0 ))).toString() )

        val cursor: Cursor
        try {

            // Only rawQuery is guarded, so an SQLiteException here ends load early with the
            // still-empty list.
            cursor = db.writableDatabase.rawQuery(sqlQuery, selectionArgs)

        } catch (e: SQLiteException) {
            // On a query failure, deliver the empty list on the main thread
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(csvInfos)
            }
            return
        }

        // moveToFirst is false on an empty result, so no rows are read and an empty list is
        // delivered.
        if (cursor.moveToFirst()) {

            do {
                val csvName = cursor.getString (     cursor.getColumnIndex( MissionDataLogDB.csvNameColName )     )
                val flightUUID = cursor.getString(  cursor.getColumnIndex( MissionDataLogDB.flightUUIDColName )  )
                val missionUUID = cursor.getString(    cursor.getColumnIndex( MissionDataLogDB.missionUUIDColName )      )
                val missionPlanUUID = cursor.getString(  cursor.getColumnIndex( MissionDataLogDB.missionPlanUUIDColName )   )
                val startI = cursor.getDouble (       cursor.getColumnIndex( MissionDataLogDB.startIntervalColName )      )
                val endI = cursor.getDouble(        cursor.getColumnIndex( MissionDataLogDB.endIntervalColName )   )

                val csvPath = MMEFileUtilities.getAppSupportPath(db.application) + csvName
                val kmlPath = csvPath.replace(".csv", ".kml")

                // A NULL in any of the four text columns makes the !! assertion throw, which ends
                // the load.
                csvInfos.add(
                    CSVInfo(
                    flightUUID!!, missionUUID!!, missionPlanUUID!!,
                    startI, endI, csvName!!, csvPath, kmlPath)
                    )
            } while (cursor.moveToNext())

        }

        cursor.close()

        // Deliver the result on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            completionHandler(csvInfos)
        }

    }

}
