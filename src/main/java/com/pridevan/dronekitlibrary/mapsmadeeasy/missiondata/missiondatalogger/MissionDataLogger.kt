/*
 * Coordinates mission, flight and CSV records in MissionDataLogDB with two pending-log helpers,
 * chaining asynchronous callbacks so each step starts only after the previous one reports back.
 * sync first writes any pending photo log to the database, then updateEnd writes any pending
 * end-interval log, and, when cleaning is requested, it prunes flights with no CSV and then
 * missions with no flight. flightStarted runs sync before adding its flight and mission records,
 * so leftover pending data is written first. Removal paths delete CSV and KML files on an IO
 * coroutine before dropping database rows, and removeOldSyncedLogs also deletes each affected
 * mission's data-transfer folder.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import android.util.Log
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.io.File
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The three helpers and the database are each built from the constructor's application object, and
 * the database also receives its base context.
 */
class MissionDataLogger (applicationInit: MMEApplication) {
    internal var application: MMEApplication = applicationInit

    /*
    This is the entry point in to the database for every piece of information the database carries

    flightPhotoRangeLogger handles the flow for syncing camera pictures in to the database.

    flightEndIntervalLogger handles the flow for syncing information to the database from the flightEndIntervalLog.

     */
    internal var flightPhotoRangeLogger : FlightPhotoRangeLogger = FlightPhotoRangeLogger(applicationInit)
    internal var flightEndIntervalLogger: FlightEndIntervalLogger = FlightEndIntervalLogger(applicationInit)
    var missionDataLogDB: MissionDataLogDB = MissionDataLogDB(applicationInit.baseContext, applicationInit)

    /**
     * Converts each location into a two-element [latitude, longitude] list and keeps the input
     * order. For example, two locations give [[lat1, lon1], [lat2, lon2]], and an empty list gives
     * an empty result.
     */
    internal fun getNumArrFromLocArr(locArr: List<MMELocation>): MutableList<MutableList<Double>> {
        var numArrs: MutableList<MutableList<Double>> = mutableListOf()
        locArr.forEach {location ->
            numArrs.add(mutableListOf(location.coordinate.latitude, location.coordinate.longitude))
        }
        return numArrs
    }

    /**
     * If no CSV info is found under the name, this completes with null and touches no files.
     * Otherwise it launches a coroutine on Dispatchers.IO and returns at once. That coroutine
     * deletes the CSV file, then the KML file, then the database row, so completion is reached
     * from inside the launched work.
     */
    private fun removeCSV(name: String, completionHandler: (MMEError?) -> Unit) {
        missionDataLogDB.getCSVInfo(name, true) { csvInfoOption ->
            csvInfoOption?.let { csvInfo ->
                CoroutineScope(Dispatchers.IO).launch {
                    MMEFileManager.removeFile(csvInfo.csvFullPath)
                    MMEFileManager.removeFile(csvInfo.kmlFullPath)
                    missionDataLogDB.removeCSV(name, true) { err ->
                        completionHandler(err)
                    }
                }
            } ?: completionHandler(null)
        }
    }

    /**
     * Runs in two stages: it removes flight logs that no CSV references, then passes the flight
     * logs that remain to removeUnlinkedMissions. For example, with flights A and B and a CSV only
     * for A, flight B is queued for deletion unless its missionUUID is the sample value.
     */
    internal fun removeUnlinkedMissionInformation(completionHandler: (MMEError?) -> Unit) {
        Log.d("TESTINGCLEANMISSIONDAT", "clean database!")
        var flightLogsToDelete: MutableList<FlightDataLog> = mutableListOf()
        missionDataLogDB.getCSVInfos(false) { csvInfos ->
            Log.d("TESTINGCLEANMISSIONDAT", "There are currently ${csvInfos.count()} csvInfos in database")
            missionDataLogDB.getAllFlightDataLogs(false) { allFlightLogs ->
                Log.d("TESTINGCLEANMISSIONDAT", "There are currently ${allFlightLogs.count()} flight Logs in database")
                
                // Remove flight logs of flights that don't have csv's
                allFlightLogs.forEach { flightLog ->
                    var isNotInDatabase = true
                    // Scans every CSV until one has this flight's uuid as its flightUUID; a single
                    // match is enough to keep the flight.
                    for (csvInfo in csvInfos) {
                        if (flightLog.uuid == csvInfo.flightUUID) {
                            Log.d("TESTINGCLEANMISSIONDAT", "flight log ${flightLog.uuid} found a match!")
                            isNotInDatabase = false
                            break
                        }
                    }
                    if (isNotInDatabase && flightLog.missionUUID != "SAMPLE_MISSION_UUID") { // Sample missions are never cleaned up
                        Log.d("TESTINGCLEANMISSIONDAT", "flight log ${flightLog.uuid} is not matching, adding it to the list to delete")
                        flightLogsToDelete.add(flightLog)
                    }
                }
    
                // Now remove those logs...
                if (flightLogsToDelete.isEmpty()) {
                    // Nothing was deleted, so the flight list already in hand is still current and
                    // is passed straight on.
                    removeUnlinkedMissions(allFlightLogs, completionHandler)
                } else {
                    val flightUUIDs = flightLogsToDelete.map { it.uuid }.toMutableList()
                    // After the removal, flight logs are read again, so mission pruning sees only
                    // the surviving flights. Reusing the old list would keep missions whose only
                    // flights were just deleted.
                    missionDataLogDB.removeFlights(flightUUIDs, false) { _ ->
                        missionDataLogDB.getAllFlightDataLogs(false) { removeUnlinkedMissions(it, completionHandler) }
                    }
                }
            }
        }
    }

    /**
     * A mission is kept when at least one flight log shares its missionUUID, and otherwise it is
     * removed. The first argument to getAllMissionLogs is the one getMissionDataLogs passes as
     * shouldIncludeSample, so sample missions are part of this check. Completion always receives
     * null, including after removeMissions.
     */
    internal fun removeUnlinkedMissions(allFlightLogs: List<FlightDataLog>, completionHandler: (MMEError?) -> Unit) {
        missionDataLogDB.getAllMissionLogs(true, false) { allMissionLogs ->
            // Go through each mission and check if it has a matching flightLog.  If not, add it to missionDataLogs to delete
            Log.d("TESTINGKML", "There are ${allMissionLogs.count()} mission logs in the database")
            var missionDataLogsToDelete: MutableList<MissionDataLog> = mutableListOf()
            allMissionLogs.forEach { missionDataLog ->
                var isUnmatched = true
                // Stops at the first flight log with the same missionUUID, so a mission with
                // several flights is checked only until one matches.
                for (flightLog in allFlightLogs) {
                    if (flightLog.missionUUID == missionDataLog.missionUUID) {
                        Log.d("TESTINGKML", "mission log ${missionDataLog.missionUUID} found a matching flight Log")
                        isUnmatched = false
                        break
                    }
                }
                if (isUnmatched) {
                    Log.d("TESTINGKML", "mission log ${missionDataLog.missionUUID} is unmatchd in the database")
                    missionDataLogsToDelete.add(missionDataLog)
                }
            }
            
            // Now delete!
            if (missionDataLogsToDelete.isEmpty()) {
                completionHandler(null)
            } else {
                var missionUUIDs: MutableList<String> = missionDataLogsToDelete.map { it.missionUUID }.toMutableList()
                missionDataLogDB.removeMissions(missionUUIDs, false) { _ ->
                    completionHandler(null)
                }
            }
        }
    }

    internal fun updateEnd(shouldClean: Boolean, completionHandler: (MMEError?) -> Unit) {
        // Once any pending log is written, both branches end the same way: cleanup runs only when
        // shouldClean is set, and otherwise completion reports no error.
        flightEndIntervalLogger.getLog() { flightEndIntervalLogOption ->
            flightEndIntervalLogOption?.let { flightEndIntervalLog ->
                missionDataLogDB.updateEndInterval(flightEndIntervalLog.flightUUID, flightEndIntervalLog.endInterval, false) { err ->
                    if (!err.wasSuccessful) { completionHandler(err); return@updateEndInterval }
                    // This is reached only after updateEndInterval reports success, so a failed
                    // write leaves the pending end-interval log in place for a later call.
                    flightEndIntervalLogger.remove() {
                        if (shouldClean) {
                            removeUnlinkedMissionInformation() {err ->
                                completionHandler(err)
                            }
                        } else {
                            completionHandler(null)
                        }
                    }
                }
            } ?: run {
                if (shouldClean) {
                    removeUnlinkedMissionInformation() {err ->
                        completionHandler(err)
                    }
                } else {
                    completionHandler(null)
                }
            }
        }
    }

    /**
     * Adds a CSV record linking the log file name to the flight, mission and mission plan, stamped
     * with the current time in seconds since 1970.
     */
    fun csvStarted(flightUUID: String, missionUUID: String, missionPlanUUID: String, logFileName: String, completionHandler: (MMEError?) -> Unit) {
        Log.d("TESTINGMISSIONDATALOGER", "MissionDataLogger: csvStarted")
        missionDataLogDB.addCSV(logFileName, flightUUID, missionUUID, missionPlanUUID, DateHandler.secondsSince1970(Date()), true) { err ->
            completionHandler(err)
        }
    }
    
    /**
     * Each step runs whatever the previous one reported: the database wipe, then the end-interval
     * log, then the photo-range log. Only the error from the final photo-range removal reaches
     * completionHandler.
     */
    fun deleteEverything(completionHandler: (MMEError?) -> Unit) {
        missionDataLogDB.deleteEverything() { err ->
            flightEndIntervalLogger.remove() { err ->
                flightPhotoRangeLogger.remove() { err ->
                    completionHandler(err)
                }
            }
        }
    }

    /**
     * Called when a flight has started.  Will create the needed database entries or update others to help keep track of the data
     * Begins a sync operation incase there are any flightEndIntervalLog or photo information to sync before beginning the flight
     */
    fun flightStarted(flightUUID: String, missionUUID: String, missionPlanUUID: String, takeOffElev: Double, startLoc: MMELocation, surveyArea: List<MMELocation>, flightPath: List<MMELocation>,
                      missionType: Int, isTerrain: Boolean, altitude: Double, acrossTrackOverlap: Int, alongTrackOverlap: Int, flightSpeed: Double, isActiveConnect: Boolean,
                      imageXResolution: Int, imageYResolution: Int, cameraType: Int, dataCaptureFormat: String, droneName: String, completionHandler: (MMEError?) -> Unit) {
        // Flight creation goes ahead whatever sync reports. Syncing first writes any photo or
        // end-interval data left from an earlier flight before the new records are added.
        sync(false) { err ->
            val flightDataLog = FlightDataLog(flightUUID, missionUUID, DateHandler.secondsSince1970(Date()), DateHandler.secondsSince1970(Date()), takeOffElev, startLoc.coordinate.latitude, startLoc.coordinate.longitude, mutableListOf(), isTerrain)
            // If the mission already exists, only the new flight is added. Otherwise a new
            // MissionDataLog is created that holds this flight as its only entry, with the survey
            // area and flight path converted to coordinate pairs.
            missionDataLogDB.getMission(missionUUID, false) { gottenMissionDataLogOption ->
                gottenMissionDataLogOption?.let { gottenMissionData ->
                    Log.d("TESTINGMISSIONDATALOGER", "MissionDataLogger: FlightStarted: gottenMissionData")
                    missionDataLogDB.add(flightDataLog, true) { err ->
                        completionHandler(err)
                    }
                } ?: run {
                    Log.d("TESTINGMISSIONDATALOGER", "MissionDataLogger: FlightStarted: gottenMissionData NULL")
                    val missionDataLog = MissionDataLog(missionUUID, missionPlanUUID, mutableListOf(flightDataLog), false, missionType, getNumArrFromLocArr(surveyArea), altitude, alongTrackOverlap,
                        acrossTrackOverlap, flightSpeed, isActiveConnect, getNumArrFromLocArr(flightPath), imageXResolution, imageYResolution, cameraType, droneName, dataCaptureFormat)
                    missionDataLogDB.add(missionDataLog, true) { err ->
                        completionHandler(err)
                    }
                }
            }
        }
    }

    /**
     * Returns only the CSV infos for the given mission, copied into a mutable list.
     */
    fun getCSVInfos(missionUUID: String, completionHandler: (MutableList<CSVInfo>) -> Unit) {
        missionDataLogDB.getCSVInfosByUniqueMission(missionUUID) { csvInfos ->
            completionHandler(csvInfos.toMutableList())
        }
    }

    /**
     * Returns all CSV infos without any filter.
     */
    fun getCSVInfos(completionHandler: (MutableList<CSVInfo>) -> Unit) {
        missionDataLogDB.getCSVInfos(true) { csvInfos ->
            completionHandler(csvInfos.toMutableList())
        }
    }

    fun getFlighUUID(csvName: String, completionHandler: (String?) -> Unit) {
        missionDataLogDB.getFlightUUID(csvName, true) { flightUUID ->
            completionHandler(flightUUID)
        }
    }

    /**
     * Passes the date through to getFlightDataLogs and copies the result into a mutable list.
     */
    fun getFlightLogs(date: Date, completionHandler: (MutableList<FlightDataLog>) -> Unit) {
        missionDataLogDB.getFlightDataLogs(date, true) { flightDataLogs ->
            completionHandler(flightDataLogs.toMutableList())
        }
    }

    fun getMissionDataLogs(shouldIncludeSample: Boolean, completionHandler: (MutableList<MissionDataLog>) -> Unit) {
        missionDataLogDB.getAllMissionLogs(shouldIncludeSample, true) { allMissionLogs ->
            completionHandler(allMissionLogs.toMutableList())
        }
    }

    /**
     * Removes the flight row first, then the CSV's files and row. Only removeCSV's error reaches
     * the caller, and that error is null when no CSV info exists under the name.
     */
    fun removeFlightDataLog(csvInfo: CSVInfo, completionHandler: (MMEError?) -> Unit) {
        missionDataLogDB.removeFlights(mutableListOf(csvInfo.flightUUID), false) { _ ->
            removeCSV(csvInfo.csvName) { err ->
                completionHandler(err)
            }
        }
    }

    /**
     * Deletes a mission and all its data from database and device.
     */
    fun removeMissionDataLog(missionDataLog: MissionDataLog, completionHandler: (MMEError?) -> Unit) {
        // The removeCSV calls are started without waiting for them, so completion can arrive
        // before those file deletions finish.
        getCSVInfos(missionDataLog.missionUUID) {csvInfos ->
            csvInfos.forEach { csvInfo ->
                removeCSV(csvInfo.csvName) { _ -> }
            }
            // Flight uuids come from the flights held in the passed MissionDataLog object, not
            // from a fresh database read.
            var flightUUIDs = missionDataLog.flights.map { it.uuid }.toMutableList()
            missionDataLogDB.removeFlights(flightUUIDs, false) { err ->
                missionDataLogDB.removeMissions(mutableListOf(missionDataLog.missionUUID), true) { err ->
                    completionHandler(err)
                }
            }
        }
    }

    /**
     * The unsynced CSV names are fetched synchronously before the query starts. Any returned CSV
     * whose name is in that list is kept, and every other CSV is deleted along with its data.
     */
    fun removeOldSyncedLogs(completionHandler: (MMEError?) -> Unit) {
        val unsyncedFlightLogCSVNames: List<String> = application.flightSync.getUnsyncedLogCSVNames()
        missionDataLogDB.getCSVInfos(true, 3) { oldlogs ->
            var logsToDelete: MutableList<CSVInfo> = mutableListOf()
            oldlogs.forEach { csvInfo ->
                var isOldLog = true
                unsyncedFlightLogCSVNames.forEach { csvName ->
                    if (csvInfo.csvName == csvName) {
                        isOldLog = false
                    }
                }
                if (isOldLog) {
                    logsToDelete.add(csvInfo)
                }
            }
            // Counts finished removals. Completion fires once, when the count reaches the number
            // of logs to delete; for example, with three logs it fires on the third callback.
            var checkCount = 0
            logsToDelete.forEach { logToDelete ->
                // Handle deleting the media for the flight's mission
                if (File(MMEFileUtilities.getDataTransferMissionFolderPath(application, logToDelete.missionUUID)).exists()) {
                    File(MMEFileUtilities.getDataTransferMissionFolderPath(application, logToDelete.missionUUID)).deleteRecursively()
                }

                // Delete the other log information (csv, kml, db info storing info)
                removeFlightDataLog(logToDelete) {
                    checkCount += 1
                    if (checkCount == logsToDelete.count()) {
                        completionHandler(null)
                    }
                }
            }
            // When nothing is deleted, the loop above never calls completion, so it has to be
            // called here.
            if (logsToDelete.isEmpty()) {
                completionHandler(null)
            }
        }
    }

    /**
     * Writes pending photos to the flight first and then hands off to updateEnd. A failed photo
     * update stops the chain before updateEnd, which leaves both pending logs in place. Once the
     * photo log is removed, the result of that removal does not affect the rest of the chain.
     */
    fun sync(shouldClean: Boolean, completionHandler: (MMEError?) -> Unit) {
        Log.d("TESTINGCLEANMISSIONDAT", "MissionDataLogger, sync()")
        flightPhotoRangeLogger.getLog() { photoRangeLogOption ->
            photoRangeLogOption?.let { photoRangeLog ->
                missionDataLogDB.updatePhotos(photoRangeLog.flightUUID, photoRangeLog.photos, true) { err ->
                    if (!err.wasSuccessful) { completionHandler(err); return@updatePhotos }
                    flightPhotoRangeLogger.remove() { err ->
                        updateEnd(shouldClean, completionHandler)
                    }
                }
            } ?: run {
                updateEnd(shouldClean, completionHandler)
            }
        }
    }

    /**
     * Records the last interval only in the pending end-interval logger; it reaches the database
     * on the next sync or updateEnd.
     */
    fun updateFlightLastInterval(flightUUID: String, missionUUID: String, isCompleted: Boolean, completionHandler: (MMEError?) -> Unit) {
        flightEndIntervalLogger.updateFlightLastInterval(flightUUID, missionUUID) { err ->
            completionHandler(err)
        }
    }

    /**
     * Records the photo only in the pending photo-range logger; sync later copies it into the
     * flight's database record and clears the pending log.
     */
    fun updatePhotos(photoName: String, flightUUID: String, missionUUID: String, isCompleted: Boolean, completionHandler: (MMEError?) -> Unit) {
        flightPhotoRangeLogger.update(photoName, flightUUID, missionUUID) { err ->
            Log.d("TESTINGMedia", "MissionDataLogger: updatePhotos: " + photoName)
            completionHandler(err)
        }
    }
}
