/*
 * Persists mission, flight, photo name and CSV records in four SQLite tables and reads them back
 * as MissionDataLog, FlightDataLog, CSVInfo and string lists. Each public operation starts a
 * coroutine on Dispatchers.IO, runs its SQL there, and hands its result to a completion handler,
 * which is usually posted to Dispatchers.Main. Composite reads chain these calls. A mission row
 * becomes a MissionDataLog by fetching its flight UUIDs, then each flight, then each flight's
 * photo names. Ref.IntRef counters fire the outer handler once the last inner callback arrives.
 * Rows are linked only by shared UUID columns, and failures to open or query mostly end in an
 * empty or default result rather than an exception.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * SQLite store for mission, flight, photo name and CSV logs.
 */
class MissionDataLogDB(context: Context, var application: MMEApplication) :
    SQLiteOpenHelper(context, "MissionDataLog.db", null, DATABASE_VERSION) {

    /**
     * Table and column names live here so that the CREATE TABLE strings in onCreate and every
     * query are built from the same values. They are vars, so reassigning one at runtime changes
     * the SQL of later calls but not the schema of a database file that already exists.
     */
    companion object {
        /**
         * Passed to SQLiteOpenHelper. The helper runs onCreate for a new file and onUpgrade when a
         * stored file has a lower version than this value.
         */
        private const val DATABASE_VERSION = 1

        //Tables
        var missionDataLogTableName = "MissionDataLogTable"
        /**
         * Several names are reused across tables. MissionUUID is a column of the mission, flight
         * and CSV tables. FlightUUID is a column of the flight, photo and CSV tables.
         * StartInterval and EndInterval appear in the flight and CSV tables. These shared names
         * are how the queries tie records together, since the schema declares no foreign keys.
         */
        var missionUUIDColName = "MissionUUID"
        var missionPlanUUIDColName = "MissionPlanUUID"
        var missionTypeColName = "MissionTypeNumber"
        /**
         * Completed and ActiveConnect are written from the log's values and read back with
         * getInt(...) == 1, so any stored value other than 1 reads as false.
         */
        var completedColName = "Completed"
        var surveyAreaColName = "SurveyArea"
        var altitudeColName = "Altitude"
        var alongTrackOverlapColName = "AlongTrackOverlap"
        var acrossTrackOverlapColName = "AcrossTrackOverlap"
        var speedColName = "Speed"
        var activeConnectColName = "ActiveConnect"
        /**
         * Survey area and flight path are stored as JSON text. getLatLonArrStrList produces that
         * text and getNumArr parses it back.
         */
        var flightPathColName = "FlightPath"
        /**
         * Image resolutions go into DOUBLE columns, are read back with getDouble, and are
         * truncated with toInt() when the MissionDataLog is rebuilt; for example, 4000.0 becomes
         * 4000.
         */
        var imageXResColName = "ImageXResolution"
        var imageYResColName = "ImageYResolution"
        var cameraTypeColName = "CameraTypeNumber"
        var droneNameColName = "DroneName"
        var dataCaptureFormatColName = "DataCaptureFormat"

        /**
         * Holds one row per flight, tied to its mission by MissionUUID. StartInterval and
         * EndInterval are seconds since 1970, which is why getFlightStartStr and getFlightEndStr
         * multiply them by 1000 to get milliseconds.
         */
        var flightDataLogTableName = "FlightDataLogTable"
        var flightUUIDColName = "FlightUUID"
        var startIntervalColName = "StartInterval"
        var endIntervalColName = "EndInterval"
        var takeOffElevationColName = "TakeOffElevation"
        var startLatColName = "StartLat"
        var startLonColName = "StartLon"
        /**
         * IsTerrain is declared DOUBLE in onCreate yet read with getInt(...) == 1, so a stored 1.0
         * comes back as true.
         */
        var isTerrainColName = "IsTerrain"

        /**
         * Photo rows are identified only by their FlightUUID. updatePhotos appends one row per
         * name, and getPhotoNames collects every row for a flight.
         */
        var photoNamesTableName = "PhotoNamesTable"
        var photoNameColName = "PhotoName"

        /**
         * Holds one row per CSV file name, with the flight, mission and plan UUIDs and the
         * flight's interval. Nothing in the schema makes CSVName unique, so the lookups that
         * return a single result keep the last matching row.
         */
        var csvNameTableName = "CSVNameTable"
        var csvNameColName = "CSVName"
    }

    /**
     * Serialises a list of coordinate pairs to JSON through Gson. The TypeToken tells Gson the
     * nested generic type. For example, listOf(listOf(1.5, 2.0), listOf(3.0, 4.0)) becomes
     * [[1.5,2.0],[3.0,4.0]].
     */
    private fun getLatLonArrStrList(numArr: List<List<Double>>) : String {
        val type = object : TypeToken<List<List<Double>>>() { }.type
        return Gson().toJson(numArr, type)
    }

    /**
     * Inverse of getLatLonArrStrList, applied by makeMissionLogFromCursor to the SurveyArea and
     * FlightPath columns. The TypeToken makes Gson build List<List<Double>> rather than its
     * default untyped collections. Text that is not valid JSON makes Gson throw.
     */
    private fun getNumArr(numList: String) : List<List<Double>> {
        val type = object : TypeToken<List<List<Double>>>() { }.type
        return Gson().fromJson(numList, type)
    }

    /**
     * Inserts one flight row on the IO dispatcher, then posts a default MMEError to Main. The
     * flight's photo names are not written here; updatePhotos adds them.
     */
    fun add(flightDataLog: FlightDataLog, shouldClose: Boolean, completionHandler: (MMEError) -> Unit) {
        Log.d("today", "exception MissionDataLogDBManager: add flight log")
        CoroutineScope(Dispatchers.IO).launch {
            // writableDatabase is fetched inside the coroutine, so opening the file runs on an IO
            // thread, and so does onCreate on first use.
            val db = writableDatabase

            // ContentValues maps column names to values, so the order of the puts does not matter
            // to insert.
            val values = ContentValues()
            values.put(flightUUIDColName, flightDataLog.uuid)
            values.put(missionUUIDColName, flightDataLog.missionUUID)
            values.put(startIntervalColName, flightDataLog.startInterval)
            values.put(endIntervalColName, flightDataLog.endInterval)
            values.put(takeOffElevationColName, flightDataLog.takeOffElevation)
            values.put(startLatColName, flightDataLog.startLat)
            values.put(startLonColName, flightDataLog.startLon)
            values.put(isTerrainColName, flightDataLog.isTerrain)
            Log.d("TESTINGMISSIONDATALOGER", "MissionDataLogDBManager, add flightDataLog")
            // insert signals a rejected row by returning -1 rather than throwing; one example is a
            // repeated FlightUUID, which the schema declares unique. The handler below receives a
            // default MMEError whatever insert returned.
            db.insert(flightDataLogTableName, null, values)

            // Posting to Main means that callers which nest this method, such as
            // add(MissionDataLog), also receive this callback on Main.
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(MMEError())
            }
        }
    }

    /**
     * Inserts the mission row, then each of its flights through add(FlightDataLog), and reports
     * exactly once. The report comes after the last flight's callback, or immediately when there
     * are no flights, or with BUILD_ERROR if anything inside the try throws.
     */
    fun add(log: MissionDataLog, shouldClose: Boolean, completionHandler: (MMEError) -> Unit) {
        Log.d("today", "exception MissionDataLogDBManager: add mission data log")
        // The whole body runs inside a try, so a failure to open the database is also reported
        // through the handler rather than thrown to the caller.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val db = writableDatabase

                val values = ContentValues()
                values.put(missionUUIDColName, log.missionUUID)
                values.put(missionPlanUUIDColName, log.missionPlanUUID)
                values.put(completedColName, log.completed)
                values.put(missionTypeColName, log.missionType)
                // The coordinate lists are turned into JSON text because ContentValues cannot hold
                // nested lists.
                values.put(surveyAreaColName, getLatLonArrStrList(log.surveyArea))
                values.put(altitudeColName, log.altitude)
                values.put(alongTrackOverlapColName, log.alongTrackOverlap)
                values.put(acrossTrackOverlapColName, log.acrossTrackOverlap)
                values.put(speedColName, log.speed)
                values.put(activeConnectColName, log.activeConnect)
                values.put(flightPathColName, getLatLonArrStrList(log.flightPath))
                values.put(imageXResColName, log.imageXResolution)
                values.put(imageYResColName, log.imageYResolution)
                values.put(cameraTypeColName, log.cameraType)
                values.put(dataCaptureFormatColName, log.dataCaptureFormat)
                values.put(droneNameColName, log.droneName)
                // A repeated MissionUUID, which the schema makes unique, is reported by insert as
                // -1 without throwing. In that case the flights below are still inserted.
                db.insert(missionDataLogTableName, null, values)
                // Ref.IntRef gives the flight callbacks a shared mutable counter. Every callback
                // runs on Main, so the increments happen one at a time. With three flights, the
                // handler fires on the third callback and receives that flight's MMEError.
                val count = Ref.IntRef()
                for (flight in log.flights)
                    // Each flight insert runs in its own coroutine on IO, so the flights may be
                    // written in any order relative to one another.
                    add(flight, false) { error ->
                        // Report once every flight of the mission has been stored
                        count.element += 1
                        if (count.element >= log.flights.size) {
                            completionHandler(error)
                        }
                    }

                // An empty flights list never enters the loop, so without this branch the caller
                // would get no callback.
                if (log.flights.isEmpty()) {
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(MMEError())
                    }
                }
            } catch (e: Exception) {
                // Any exception from writableDatabase, the JSON conversion or the mission insert
                // lands here. The error is posted to Main, and close() runs there after the
                // handler.
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(MMEError(MMEErrorCode.BUILD_ERROR, "There was an error adding the mission data log."))
                    close()
                }
            }
        }
    }

    /**
     * Records a CSV file name against its flight, mission and plan. startInterval is written into
     * both StartInterval and EndInterval. updateEndInterval later moves the end, because it
     * updates the CSV row together with the flight row.
     */
    fun addCSV(name: String, flightUUID: String, missionUUID: String,
               missionPlanUUID: String, startInterval: Double, shouldClose: Boolean,
               completionHandler: (MMEError) -> Unit) {

        CoroutineScope(Dispatchers.IO).launch {
            val db = writableDatabase

            val values = ContentValues()
            values.put(csvNameColName, name)
            values.put(flightUUIDColName, flightUUID)
            values.put(missionUUIDColName, missionUUID)
            values.put(missionPlanUUIDColName, missionPlanUUID)
            values.put(startIntervalColName, startInterval)
            // Until updateEndInterval runs, a CSV's EndInterval equals its StartInterval. For such
            // rows, the day cutoff in getCSVInfos is compared against the start time.
            values.put(endIntervalColName, startInterval)
            db.insert(csvNameTableName, null, values)

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(MMEError())
            }
        }
    }

    /**
     * Deletes from the mission, flight, photo name and CSV tables in that order on IO, then posts
     * a default MMEError. A throw from delete is not caught here.
     */
    fun deleteEverything(completionHandler: (MMEError) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val db = writableDatabase
            db.delete(missionDataLogTableName, "", arrayOf())
            // The helper keeps its database open and returns the same instance, so these calls act
            // on the same connection as db.
            writableDatabase.delete(flightDataLogTableName, "", arrayOf())
            writableDatabase.delete(photoNamesTableName, "", arrayOf())
            writableDatabase.delete(csvNameTableName, "", arrayOf())

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(MMEError())
            }
        }

    }

    @SuppressLint("Range")
    fun getAllFlightDataLogs(shouldClose: Boolean, completionHandler: (List<FlightDataLog>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val logs = ArrayList<FlightDataLog>()

            // Select All Query
            val selectQuery = "SELECT * FROM $flightDataLogTableName"

            // The cursor is nullable only because it is assigned inside the try. Once the catch
            // branch has returned, it is non-null, which the !! below relies on.
            var cursor: Cursor? = null
            try {
                val db = writableDatabase
                cursor = db.rawQuery(selectQuery, null)
            } catch (e: SQLiteException) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(ArrayList())
                }
                return@launch
            }

            // looping through all rows and adding to list
            if (cursor!!.moveToFirst()) {
                do {
                    // Column indices are looked up by name for each row. @SuppressLint("Range")
                    // silences the lint warning that getColumnIndex can return -1 for a missing
                    // column.
                    val startInterval = cursor.getDouble(cursor.getColumnIndex(startIntervalColName))
                    val endInterval = cursor.getDouble(cursor.getColumnIndex(endIntervalColName))
                    val takeOffElevation = cursor.getDouble(cursor.getColumnIndex(takeOffElevationColName))
                    val startLat = cursor.getDouble(cursor.getColumnIndex(startLatColName))
                    val startLon = cursor.getDouble(cursor.getColumnIndex(startLonColName))
                    val isTerrain = (cursor.getInt(cursor.getColumnIndex(isTerrainColName)) == 1)

                    val flightUUID = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                    val missionUUID = cursor.getString(cursor.getColumnIndex(missionUUIDColName))
                    // Photos start empty because they live in a separate table. The loop after
                    // cursor.close() fills them in.
                    val photoNames: List<String> = ArrayList()
                    val flight = FlightDataLog(flightUUID, missionUUID, startInterval,
                        endInterval, takeOffElevation, startLat, startLon, photoNames,
                        isTerrain)
                    // Adding flight to list
                    logs.add(flight)
                } while (cursor.moveToNext())
            }
            // The cursor is closed before the photo lookups start; each getPhotoNames call runs
            // its own query.
            cursor.close()

            // This counter is shared by the photo callbacks, which all run on Main. With four
            // flights, the handler fires when the fourth set of photo names arrives, whichever
            // flight that set belongs to.
            val count = Ref.IntRef()
            for (flight in logs)
                getPhotoNames(flight.uuid, false) { photoNames ->
                    flight.photos = photoNames
                    count.element += 1
                    if (count.element >= logs.size) {
                        completionHandler(logs)
                    }
                }

            // With no rows, the loop schedules no callbacks, so the empty list is posted here
            // instead.
            if (logs.isEmpty()) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(logs)
                }
            }
        }
    }

    /**
     * Reads every mission row and turns each into a MissionDataLog, with its flights and photos,
     * through makeMissionLogFromCursor. The whole list is handed over once every row has finished
     * loading.
     */
    fun getAllMissionLogs(shouldIncludeSample: Boolean, shouldClose: Boolean,
                          completionHandler: (List<MissionDataLog>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            Log.d("TESTINGKML", "get all mission logs start")
            val logs = ArrayList<MissionDataLog>()

            // Select All Query
            val selectQuery = "SELECT * FROM $missionDataLogTableName"

            // A failure to open or query posts the still-empty list and ends the coroutine.
            var cursor: Cursor? = null
            try {
                val db = writableDatabase
                cursor = db.rawQuery(selectQuery, null)
            } catch (e: SQLiteException) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(logs)
                }
                return@launch
            }
            // count records the rows this loop visits and is used only to detect an empty table.
            // loadedCount records the finished mission logs inside the callbacks.
            val count = Ref.IntRef()
            val loadedCount = Ref.IntRef()
            // For example, with 2 rows rowCount is 2, and the handler fires when the second log
            // finishes loading, whichever row that log came from.
            val rowCount = cursor!!.count
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    count.element += 1
                    Log.d("TESTINGKML", "moved to next cursor, count = ${count.element}")
                    // The row total is taken before the loop, because the handler compares the
                    // number of loaded logs against it. Logs are appended in completion order, not
                    // row order.
                    makeMissionLogFromCursor(cursor) { missionLog ->
                        // Report once every row has been turned into a mission log
                        logs.add(missionLog)
                        loadedCount.element += 1
                        if (loadedCount.element >= rowCount) {
                            completionHandler(logs)
                        }
                    }
                } while (cursor.moveToNext())
            }
            Log.d("TESTINGKML", "")
            // Closing here does not disturb the pending loads, because makeMissionLogFromCursor
            // copies every column it needs before its first asynchronous call.
            cursor.close()

            // count stays zero only when moveToFirst found no row. In that case no load callback
            // exists to report, so the empty list is posted here.
            if (count.element == 0) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(logs)
                }
            }
        }
    }

    @SuppressLint("Range")
    fun getCSVInfo(csvName: String, shouldClose: Boolean, completionHandler: (CSVInfo) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // This stays null unless a row matches, which is what the fallback at the end checks.
            var csvInfo: CSVInfo? = null

            // Select All Query
            val selectQuery = "SELECT * FROM $csvNameTableName WHERE $csvNameColName = ?"

            var cursor: Cursor? = null
            try {
                val db = writableDatabase
                cursor = db.rawQuery(selectQuery, arrayOf(csvName))
            } catch (e: SQLiteException) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(CSVInfo())
                }
                return@launch
            }

            if (cursor!!.moveToFirst()) {
                do {
                    val name = cursor.getString(cursor.getColumnIndex(csvNameColName))
                    val flightUUID = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                    val missionUUID = cursor.getString(cursor.getColumnIndex(missionUUIDColName))
                    val missionPlanUUID = cursor.getString(cursor.getColumnIndex(missionPlanUUIDColName))
                    val startInterval = cursor.getDouble(cursor.getColumnIndex(startIntervalColName))
                    val endInterval = cursor.getDouble(cursor.getColumnIndex(endIntervalColName))
                    // The stored name is appended to the app support path as it is. kmlPath
                    // replaces every ".csv" in that string with ".kml", so a name of flight1.csv
                    // gives a path ending in flight1.kml.
                    val filePath = MMEFileUtilities.getAppSupportPath(application) + name
                    val kmlPath = filePath.replace(".csv", ".kml")
                    csvInfo = CSVInfo(flightUUID, missionUUID, missionPlanUUID, startInterval,
                        endInterval, name, filePath, kmlPath)
                } while (cursor.moveToNext())
            }
            cursor.close()

            CoroutineScope(Dispatchers.Main).launch {
                // When no row matched, a default CSVInfo is sent instead.
                completionHandler(csvInfo ?: CSVInfo())
            }
        }
    }

    @SuppressLint("Range")
    fun getCSVInfos(shouldClose: Boolean, numOfFinishedDaysAgo: Int, completionHandler: (List<CSVInfo>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val csvInfoList = ArrayList<CSVInfo>()

            // Only CSVs whose flight ended more than the given number of days ago
            val cutoff = System.currentTimeMillis() / 1000.0 - numOfFinishedDaysAgo * 24.0 * 60.0 * 60.0
            // The cutoff is in seconds since 1970, like the interval columns. With now at
            // 1,000,000 s and numOfFinishedDaysAgo = 2, the cutoff is 1,000,000 − 2 × 86,400 =
            // 827,200. A row ending at 800,000 is returned and one ending at 900,000 is not. A
            // value of 0 keeps every row that ended before now.
            val selectQuery = "SELECT * FROM $csvNameTableName WHERE $endIntervalColName < ? ORDER BY $startIntervalColName DESC"

            var cursor: Cursor? = null
            try {
                val db = writableDatabase
                // The cutoff is bound as text. Because EndInterval is declared DOUBLE, SQLite
                // applies numeric affinity to the bound value, so the comparison is numeric rather
                // than textual.
                cursor = db.rawQuery(selectQuery, arrayOf(cutoff.toString()))
            } catch (e: SQLiteException) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(csvInfoList)
                }
                return@launch
            }

            // looping through all rows and adding to list
            if (cursor!!.moveToFirst()) {
                do {
                    val name = cursor.getString(cursor.getColumnIndex(csvNameColName))
                    val flightUUID = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                    val missionUUID = cursor.getString(cursor.getColumnIndex(missionUUIDColName))
                    val missionPlanUUID = cursor.getString(cursor.getColumnIndex(missionPlanUUIDColName))
                    val startInterval = cursor.getDouble(cursor.getColumnIndex(startIntervalColName))
                    val endInterval = cursor.getDouble(cursor.getColumnIndex(endIntervalColName))
                    val filePath = MMEFileUtilities.getAppSupportPath(application) + name
                    val kmlPath = filePath.replace(".csv", ".kml")
                    csvInfoList.add(CSVInfo(flightUUID, missionUUID, missionPlanUUID, startInterval,
                        endInterval, name, filePath, kmlPath))
                } while (cursor.moveToNext())
            }
            cursor.close()

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(csvInfoList)
            }
        }
    }

    @SuppressLint("Range")
    fun getCSVInfos(shouldClose: Boolean, completionHandler: (List<CSVInfo>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val csvInfoList = ArrayList<CSVInfo>()

            // Select All Query
            val selectQuery = "SELECT * FROM $csvNameTableName ORDER BY $startIntervalColName DESC"

            var cursor: Cursor? = null
            try {
                val db = writableDatabase
                cursor = db.rawQuery(selectQuery, null)
            } catch (e: SQLiteException) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(csvInfoList)
                }
                return@launch
            }

            // looping through all rows and adding to list
            if (cursor!!.moveToFirst()) {
                do {
                    val name = cursor.getString(cursor.getColumnIndex(csvNameColName))
                    val flightUUID = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                    val missionUUID = cursor.getString(cursor.getColumnIndex(missionUUIDColName))
                    val missionPlanUUID = cursor.getString(cursor.getColumnIndex(missionPlanUUIDColName))
                    val startInterval = cursor.getDouble(cursor.getColumnIndex(startIntervalColName))
                    val endInterval = cursor.getDouble(cursor.getColumnIndex(endIntervalColName))
                    val filePath = MMEFileUtilities.getAppSupportPath(application) + name
                    val kmlPath = filePath.replace(".csv", ".kml")
                    csvInfoList.add(CSVInfo(flightUUID, missionUUID, missionPlanUUID, startInterval,
                        endInterval, name, filePath, kmlPath))
                } while (cursor.moveToNext())
            }
            cursor.close()

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(csvInfoList)
            }
        }
    }

    @SuppressLint("Range")
    fun getCSVInfosByUniqueMission(missionUUID: String, completionHandler: (List<CSVInfo>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val csvInfoList = ArrayList<CSVInfo>()

            val selectQuery = "SELECT * FROM $csvNameTableName WHERE $missionUUIDColName = ? ORDER BY $startIntervalColName DESC"

            var cursor: Cursor? = null
            try {
                val db = writableDatabase
                cursor = db.rawQuery(selectQuery, arrayOf(missionUUID))
            } catch (e: SQLiteException) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(csvInfoList)
                }
                return@launch
            }

            // looping through all rows and adding to list
            if (cursor!!.moveToFirst()) {
                do {
                    val name = cursor.getString(cursor.getColumnIndex(csvNameColName))
                    val flightUUID = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                    val rowMissionUUID = cursor.getString(cursor.getColumnIndex(missionUUIDColName))
                    val missionPlanUUID = cursor.getString(cursor.getColumnIndex(missionPlanUUIDColName))
                    val startInterval = cursor.getDouble(cursor.getColumnIndex(startIntervalColName))
                    val endInterval = cursor.getDouble(cursor.getColumnIndex(endIntervalColName))
                    val filePath = MMEFileUtilities.getAppSupportPath(application) + name
                    val kmlPath = filePath.replace(".csv", ".kml")
                    csvInfoList.add(CSVInfo(flightUUID, rowMissionUUID, missionPlanUUID, startInterval,
                        endInterval, name, filePath, kmlPath))
                } while (cursor.moveToNext())
            }
            cursor.close()

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(csvInfoList)
            }
        }
    }

    @SuppressLint("Range")
    fun getCSVName(flightUUID: String, missionUUID: String, shouldClose: Boolean, completionHandler: (String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // Select All Query
            val selectQuery = "SELECT * FROM $csvNameTableName WHERE $flightUUIDColName = ? AND $missionUUIDColName = ?"
            var csvName: String? = null
            var cursor: Cursor? = null
            try {
                val db = writableDatabase
                cursor = db.rawQuery(selectQuery, arrayOf(flightUUID, missionUUID))
            } catch (e: SQLiteException) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler("")
                }
                return@launch
            }

            if (cursor!!.moveToFirst()) {
                do {
                    csvName = cursor.getString(cursor.getColumnIndex(csvNameColName))
                } while (cursor.moveToNext())
            }
            cursor.close()

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(csvName ?: "")
            }
        }
    }

    @SuppressLint("Range")
    fun getFlight(flightUUID: String, shouldClose: Boolean, completionHandler: (FlightDataLog) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            var flight: FlightDataLog? = null

            // Select All Query
            val selectQuery = "SELECT * FROM $flightDataLogTableName WHERE $flightUUIDColName = ?"

            var cursor: Cursor? = null
            try {
                val db = writableDatabase
                cursor = db.rawQuery(selectQuery, arrayOf(flightUUID))
            } catch (e: SQLiteException) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(FlightDataLog())
                }
                return@launch
            }

            // FlightUUID is unique in the schema, so this loop runs at most once.
            if (cursor!!.moveToFirst()) {
                do {
                    val startInterval = cursor.getDouble(cursor.getColumnIndex(startIntervalColName))
                    val endInterval = cursor.getDouble(cursor.getColumnIndex(endIntervalColName))
                    val takeOffElevation = cursor.getDouble(cursor.getColumnIndex(takeOffElevationColName))
                    val startLat = cursor.getDouble(cursor.getColumnIndex(startLatColName))
                    val startLon = cursor.getDouble(cursor.getColumnIndex(startLonColName))
                    val isTerrain = (cursor.getInt(cursor.getColumnIndex(isTerrainColName)) == 1)

                    val flightUUID = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                    val missionUUID = cursor.getString(cursor.getColumnIndex(missionUUIDColName))
                    val photoNames: List<String> = ArrayList()
                    flight = FlightDataLog(flightUUID, missionUUID, startInterval,
                        endInterval, takeOffElevation, startLat, startLon, photoNames,
                        isTerrain)
                } while (cursor.moveToNext())
            }
            cursor.close()

            if (flight != null) {
                // Photo names load in a second coroutine, and the flight is passed on only after
                // they arrive. Callers such as makeMissionLogFromCursor therefore receive the
                // flight with its photos filled in.
                getPhotoNames(flight!!.uuid, false, { photoNames ->
                    flight?.photos = photoNames
                    CoroutineScope(Dispatchers.Main).launch {
                        flight?.let { completionHandler(it) }
                    }

                })
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(FlightDataLog())
                }

            }
        }
    }

    @SuppressLint("Range")
    fun getFlightDataLogs(date: Date, shouldClose: Boolean, completionHandler: (List<FlightDataLog>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val logs = ArrayList<FlightDataLog>()

            // Flights whose interval covers the given date
            val selectQuery = "SELECT * FROM $flightDataLogTableName WHERE $startIntervalColName < ? AND $endIntervalColName > ?"

            var cursor: Cursor? = null
            try {
                val db = writableDatabase
                // Example with t = 1000: a flight from 1003 to 1200 matches, because 1003 < 1005
                // and 1200 > 1000. A flight starting at 1006, or one ending at 1000, does not.
                cursor = db.rawQuery(selectQuery, arrayOf((DateHandler.secondsSince1970(date)+5).toString(), DateHandler.secondsSince1970(date).toString()))
            } catch (e: SQLiteException) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(ArrayList())
                }
                return@launch
            }

            // looping through all rows and adding to list
            if (cursor!!.moveToFirst()) {
                do {
                    val startInterval = cursor.getDouble(cursor.getColumnIndex(startIntervalColName))
                    val endInterval = cursor.getDouble(cursor.getColumnIndex(endIntervalColName))
                    val takeOffElevation = cursor.getDouble(cursor.getColumnIndex(takeOffElevationColName))
                    val startLat = cursor.getDouble(cursor.getColumnIndex(startLatColName))
                    val startLon = cursor.getDouble(cursor.getColumnIndex(startLonColName))
                    val isTerrain = (cursor.getInt(cursor.getColumnIndex(isTerrainColName)) == 1)

                    val flightUUID = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                    val missionUUID = cursor.getString(cursor.getColumnIndex(missionUUIDColName))
                    val photoNames: List<String> = ArrayList()
                    val flight = FlightDataLog(flightUUID, missionUUID, startInterval,
                            endInterval, takeOffElevation, startLat, startLon, photoNames,
                            isTerrain)
                    // Adding flight to list
                    logs.add(flight)
                } while (cursor.moveToNext())
            }
            cursor.close()

            // Photo names are filled in as in getAllFlightDataLogs. The handler fires on Main
            // after the last flight's names arrive, or below when no flight matched.
            val count = Ref.IntRef()
            for (flight in logs)
                getPhotoNames(flight.uuid, false) { photoNames ->
                    flight.photos = photoNames
                    count.element += 1
                    if (count.element >= logs.size) {
                        completionHandler(logs)
                    }
                }

            if (logs.isEmpty()) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(logs)
                }
            }
        }
    }

    /**
     * Converts the stored end time from seconds to the milliseconds Date expects before
     * DateHandler formats it. For example, 1700.25 s becomes 1,700,250 ms; toLong drops any
     * fraction of a millisecond.
     */
    fun getFlightEndStr(flight: FlightDataLog) : String {
        val date = Date()
        date.time = (flight.endInterval * 1000.0).toLong()
        return DateHandler.flightIntervalStrFromDate(date)
    }

    /**
     * Applies the same seconds-to-milliseconds conversion as getFlightEndStr, this time to
     * StartInterval.
     */
    fun getFlightStartStr(flight: FlightDataLog) : String {
        val date = Date()
        date.time = (flight.startInterval * 1000.0).toLong()
        return DateHandler.flightIntervalStrFromDate(date)
    }

    @SuppressLint("Range")
    fun getFlightUUDs(csvNames: List<String>, shouldClose: Boolean, completionHandler: (List<String>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val flightUUIDs = ArrayList<String>()

            val selectQuery = "SELECT $flightUUIDColName FROM $csvNameTableName WHERE $csvNameColName = ?"

            // A failing query stops the loop, and the handler gets the UUIDs gathered up to that
            // point.
            try {
                val db = writableDatabase
                for (csvName in csvNames) {
                    val cursor = db.rawQuery(selectQuery, arrayOf(csvName))
                    if (cursor.moveToFirst()) {
                        do {
                            val uuid = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                            flightUUIDs.add(uuid)
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                }
            } catch (e: SQLiteException) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(flightUUIDs)
                }
                return@launch
            }

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(flightUUIDs)
            }
            // This runs on IO right after the handler is posted, so the database may already be
            // closed when the handler runs. A later writableDatabase call opens it again.
            if (shouldClose) close()
        }
    }

    @SuppressLint("Range")
    fun getFlightUUID(csvName: String, shouldClose: Boolean, completionHandler: (String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // Select All Query
            val selectQuery = "SELECT * FROM $csvNameTableName WHERE $csvNameColName = ?"
            var flightUUID: String? = null
            var cursor: Cursor? = null
            try {
                val db = writableDatabase
                cursor = db.rawQuery(selectQuery, arrayOf(csvName))
            } catch (e: SQLiteException) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler("")
                }
                return@launch
            }

            if (cursor!!.moveToFirst()) {
                do {
                    flightUUID = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                } while (cursor.moveToNext())
            }
            cursor.close()

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(flightUUID ?: "")
            }
        }
    }

    @SuppressLint("Range")
    fun getFlightUUIDs(missionUUID: String, shouldClose: Boolean, completionHandler: (List<String>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val flightUUIDs = ArrayList<String>()

            val selectQuery = "SELECT $flightUUIDColName FROM $flightDataLogTableName WHERE $missionUUIDColName =?"

            var cursor: Cursor? = null
            try {
                val db = writableDatabase
                cursor = db.rawQuery(selectQuery, arrayOf(missionUUID))
            } catch (e: SQLiteException) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(flightUUIDs)
                }
                return@launch
            }

            // looping through all rows and adding to list
            if (cursor!!.moveToFirst()) {
                do {
                    val uuid = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                    flightUUIDs.add(uuid)
                } while (cursor.moveToNext())
            }
            cursor.close()

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(flightUUIDs)
            }
        }
    }

    /**
     * Loads one mission with its flights and photos, or passes null when no row matches or the
     * query fails.
     */
    fun getMission(missionUUID: String, shouldClose: Boolean, completionHandler: (MissionDataLog?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // Select All Query
            val selectQuery = "SELECT * FROM $missionDataLogTableName WHERE $missionUUIDColName = ?"

            var cursor: Cursor? = null
            try {
                val db = writableDatabase
                cursor = db.rawQuery(selectQuery, arrayOf(missionUUID))
            } catch (e: SQLiteException) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(null)
                }
                return@launch
            }

            var hasMission = false
            // MissionUUID is unique in the schema, so at most one row matches and the handler is
            // called at most once here.
            if (cursor!!.moveToFirst()) {
                do {
                    hasMission = true
                    // makeMissionLogFromCursor copies the row's values synchronously, so closing
                    // the cursor after this loop does not disturb the flight lookups that are
                    // still running.
                    makeMissionLogFromCursor(cursor) { mission: MissionDataLog ->
                        completionHandler(mission)
                    }
                } while (cursor.moveToNext())
            }

            // hasMission is needed to detect the no-row case, because a found mission reports
            // asynchronously from makeMissionLogFromCursor.
            if (!hasMission) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(null)
                }
            }
            cursor.close()
        }
    }

    @SuppressLint("Range")
    fun getPhotoNames(flightUUID: String, shouldClose: Boolean, completionHandler: (List<String>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val photoNames = ArrayList<String>()

            val selectQuery = "SELECT $photoNameColName FROM $photoNamesTableName WHERE $flightUUIDColName =?"

            var cursor: Cursor? = null
            try {
                val db = writableDatabase
                cursor = db.rawQuery(selectQuery, arrayOf(flightUUID))
            } catch (e: SQLiteException) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(photoNames)
                }
                return@launch
            }

            // looping through all rows and adding to list
            if (cursor!!.moveToFirst()) {
                do {
                    val photoName = cursor.getString(cursor.getColumnIndex(photoNameColName))
                    photoNames.add(photoName)
                } while (cursor.moveToNext())
            }
            cursor.close()

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(photoNames)
            }
        }
    }

    @SuppressLint("Range")
    fun makeMissionLogFromCursor(cursor: Cursor, completionHandler: (MissionDataLog) -> Unit) {
        val missionUUID = cursor.getString(cursor.getColumnIndex(missionUUIDColName))
        val missionPlanUUID = cursor.getString(cursor.getColumnIndex(missionPlanUUIDColName))
        val surveyAreaStr = cursor.getString(cursor.getColumnIndex(surveyAreaColName))
        val droneName = cursor.getString(cursor.getColumnIndex(droneNameColName))
        val flightPathStr = cursor.getString(cursor.getColumnIndex(flightPathColName))
        val dataCaptureFormat = cursor.getString(cursor.getColumnIndex(dataCaptureFormatColName))
        val completed = Ref.BooleanRef()
        // Any stored value other than 1 leaves completed false.
        if (cursor.getInt(cursor.getColumnIndex(completedColName)) == 1) completed.element = true
        val missionType = cursor.getInt(cursor.getColumnIndex(missionTypeColName))
        val altitude = cursor.getDouble(cursor.getColumnIndex(altitudeColName))
        val alongTrackOverlap = cursor.getInt(cursor.getColumnIndex(alongTrackOverlapColName))
        val acrossTrackOverlap = cursor.getInt(cursor.getColumnIndex(acrossTrackOverlapColName))
        val speed = cursor.getDouble(cursor.getColumnIndex(speedColName))
        val activeConnect = Ref.BooleanRef()
        if (cursor.getInt(cursor.getColumnIndex(activeConnectColName)) == 1) activeConnect.element = true
        val imageXResolution = cursor.getDouble(cursor.getColumnIndex(imageXResColName))
        val imageYResolution = cursor.getDouble(cursor.getColumnIndex(imageYResColName))
        val cameraType = cursor.getInt(cursor.getColumnIndex(cameraTypeColName))

        // Both strings are parsed before any asynchronous step, so malformed JSON throws here, in
        // the caller's own thread.
        val surveyArea = getNumArr(surveyAreaStr)
        val flightPath = getNumArr(flightPathStr)
        // This list is filled from the getFlight callbacks and passed into the MissionDataLog once
        // the count is complete.
        val flightList = ArrayList<FlightDataLog>()

        // This callback runs on Main, as do the getFlight callbacks nested inside it, so
        // flightList and flightCount are only touched on that thread.
        getFlightUUIDs(missionUUID, false, { flightUUIDs ->
            val flightCount = Ref.IntRef()

            for (flightUUID in flightUUIDs) {
                getFlight(flightUUID, false) { flight ->
                    // Build the mission log once all of its flights are loaded
                    flightList.add(flight)
                    flightCount.element += 1
                    // Example: with flight UUIDs [a, b], the log is built when the second
                    // getFlight callback arrives. It contains both flights in the order they came
                    // back.
                    if (flightCount.element >= flightUUIDs.size) {
                        completionHandler(MissionDataLog(missionUUID, missionPlanUUID, flightList,
                            completed.element, missionType, surveyArea, altitude, alongTrackOverlap,
                            acrossTrackOverlap, speed, activeConnect.element, flightPath, imageXResolution.toInt(),
                            imageYResolution.toInt(), cameraType, droneName, dataCaptureFormat))
                    }
                }
            }

            // With no flights, the loop schedules nothing, so the log is built here with an empty
            // flight list.
            if (flightUUIDs.isEmpty()) {
                completionHandler(MissionDataLog(missionUUID, missionPlanUUID, flightList,
                    completed.element, missionType, surveyArea, altitude, alongTrackOverlap,
                    acrossTrackOverlap, speed, activeConnect.element, flightPath, imageXResolution.toInt(),
                    imageYResolution.toInt(), cameraType, droneName, dataCaptureFormat))
            }
        })
    }

    /**
     * Creates the four tables for a new database file, each with an integer id key. Only
     * MissionUUID in the mission table and FlightUUID in the flight table carry a unique
     * constraint. An exception stops at the failing statement and is only logged, so any tables
     * after it are not created, and later queries on them end in their SQLiteException branches.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        Log.d("today", "MissionDataLogDBManager: onCreate")
        try {
            val CREATE_MISSIONDATALOG_TABLE = ("CREATE TABLE " + missionDataLogTableName + "("
                    + "id INTEGER PRIMARY KEY," + missionUUIDColName + " TEXT unique,"
                    + missionPlanUUIDColName + " TEXT," + missionTypeColName + " INTEGER,"
                    + completedColName + " BOOL," + surveyAreaColName + " TEXT,"
                    + altitudeColName + " DOUBLE," + alongTrackOverlapColName + " DOUBLE,"
                    + acrossTrackOverlapColName + " DOUBLE," + speedColName + " DOUBLE,"
                    + activeConnectColName + " BOOL," + flightPathColName + " TEXT,"
                    + imageXResColName + " DOUBLE," + imageYResColName + " DOUBLE,"
                    + cameraTypeColName + " INTEGER," + dataCaptureFormatColName + " TEXT,"
                    + droneNameColName + " TEXT)")
            // db is nullable in this override's signature, so each execSQL goes through ?.; with a
            // null db, nothing is created.
            db?.execSQL(CREATE_MISSIONDATALOG_TABLE)

            val CREATE_FLIGHTDATALOG_TABLE = ("CREATE TABLE " + flightDataLogTableName + "("
                    + "id INTEGER PRIMARY KEY," + flightUUIDColName + " TEXT unique,"
                    + missionUUIDColName + " TEXT," + startIntervalColName + " DOUBLE,"
                    + endIntervalColName + " DOUBLE," + takeOffElevationColName + " DOUBLE,"
                    + startLatColName + " DOUBLE," + startLonColName + " DOUBLE,"
                    + isTerrainColName + " DOUBLE)")
            db?.execSQL(CREATE_FLIGHTDATALOG_TABLE)

            val CREATE_PHOTONAMES_TABLE = ("CREATE TABLE " + photoNamesTableName + "("
                    + "id INTEGER PRIMARY KEY," + photoNameColName + " TEXT,"
                    + flightUUIDColName + " TEXT)")
            db?.execSQL(CREATE_PHOTONAMES_TABLE)

            val CREATE_CSVNAME_TABLE = ("CREATE TABLE " + csvNameTableName + "("
                    + "id INTEGER PRIMARY KEY," + csvNameColName
                    + " TEXT," + startIntervalColName + " DOUBLE,"
                    + endIntervalColName + " DOUBLE," + flightUUIDColName + " TEXT,"
                    + missionUUIDColName + " TEXT," + missionPlanUUIDColName + " TEXT)")
            db?.execSQL(CREATE_CSVNAME_TABLE)
        } catch (e: Exception) {
            Log.d("TESTING", "ruh roh")
        }
    }

    /**
     * Runs when DATABASE_VERSION is raised above a stored file's version. It drops the mission
     * table and calls onCreate again.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS $missionDataLogTableName")
        // Create tables again
        onCreate(db)
    }

    fun removeCSV(name: String, shouldClose: Boolean,
                  completionHandler: (MMEError) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val db = writableDatabase
            // The name is bound as a whereArg rather than concatenated into the SQL, so quotes in
            // the name need no escaping.
            db.delete(csvNameTableName, "$csvNameColName=?", arrayOf(name))

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(MMEError())
            }
        }
    }

    fun removeFlights(uuids: List<String>, shouldClose: Boolean,
                      completionHandler: (MMEError) -> Unit) {
        Log.d("today", "MissionDataLogDBManager: remove flights")
        CoroutineScope(Dispatchers.IO).launch {
            val db = writableDatabase
            try {
                for (uuid in uuids) {
                    // The flight row is deleted before its photo rows; both deletes match on the
                    // same FlightUUID column name.
                    db.delete(flightDataLogTableName, "$flightUUIDColName=?", arrayOf(uuid))
                    db.delete(photoNamesTableName, "$flightUUIDColName=?", arrayOf(uuid))
                }
            } catch (e: Exception) {
                e.message?.let { Log.d("TESTING", it)
                }
            }

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(MMEError())
            }
        }
    }

    fun removeMissions(missionUUIDs: List<String>, shouldClose: Boolean,
                       completionHandler: (MMEError) -> Unit) {
        Log.d("today", "MissionDataLogDBManager: remove missions")
        // Unlike the other writers, this method opens the database on the calling thread before
        // the coroutine starts, so a first open, including onCreate, would run on that thread.
        val db = writableDatabase
        CoroutineScope(Dispatchers.IO).launch {
            for (missionUUID in missionUUIDs) {
                db.delete(missionDataLogTableName, "$missionUUIDColName=?", arrayOf(missionUUID))
                db.delete(flightDataLogTableName, "$missionUUIDColName=?", arrayOf(missionUUID))
            }

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(MMEError())
            }
        }
    }

    fun updateEndInterval(flightUUID: String, endInterval: Double,
                          shouldClose: Boolean, completionHandler: (MMEError) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val db = writableDatabase
            val values = ContentValues()
            values.put(endIntervalColName, endInterval)
            db.update(flightDataLogTableName, values, "$flightUUIDColName=?", arrayOf(flightUUID))
            db.update(csvNameTableName, values, "$flightUUIDColName=?", arrayOf(flightUUID))

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(MMEError())
            }
        }
    }

    fun updatePhotos(flightUUID: String, photos: List<String>, shouldClose: Boolean,
                     completionHandler: (MMEError) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val db = writableDatabase
            // Each photo gets a fresh ContentValues, and an empty photos list inserts nothing but
            // still posts success.
            for (photo in photos) {
                val values = ContentValues()
                values.put(photoNameColName, photo)
                values.put(flightUUIDColName, flightUUID)
                db.insert(photoNamesTableName, null, values)
            }

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(MMEError())
            }
        }
    }
}
