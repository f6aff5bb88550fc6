package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import android.util.Log
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.PhotoRangeLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.Date
import kotlin.io.readText
import kotlin.io.writeText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch

/**
 * Keeps the photo range log of a flight (latest photos, flight and mission UUID) in a JSON file.
 * The file's reads and writes run one at a time, in the order they are asked for, and an update
 * reads, adds and writes in one go: photos reported close together are all kept.
 */

class FlightPhotoRangeLogger(var application: MMEApplication) {

    companion object {
        /** The log's file work, one task at a time in the order asked (every logger shares the one file). */
        @OptIn(ExperimentalCoroutinesApi::class)
        private val fileWork = Dispatchers.IO.limitedParallelism(1)
    }

    private val directory: String
        get() = MMEFileUtilities.getAppSupportPath(application) + "DataCollection/"

    private val filePath: String
        get() = directory + "PhotoRange.json"

    private fun writeToFile(log: PhotoRangeLog, completionHandler: ((MMEError?) -> Unit)) {
        CoroutineScope(fileWork).launch {
            write(log)
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }

    /** Writes the log over the file, on the file's work. */
    private fun write(log: PhotoRangeLog) {
        val logType = object : TypeToken<PhotoRangeLog>() {}.type
        val file = File(filePath)
        if (!file.exists()) {
            MMEFileManager.createDirectory(directory) // make sure the directory exists
            file.createNewFile()
        }

        val json = Gson().toJson(log, logType)
        // Replaces the whole file content. The directory is only created when the file is
        // missing.
        file.writeText(json)
    }

    /** The stored log, on the file's work; null when the file is missing or can't be read. */
    private fun read(): PhotoRangeLog? {
        val file = File(filePath)
        if (!file.exists()) return null
        return try {
            val logType = object : TypeToken<PhotoRangeLog>() {}.type
            Gson().fromJson<PhotoRangeLog>(file.readText(), logType)
        } catch (exception: Exception) {
            null
        }
    }

    val currentTimeInterval: Double
        // returns the current timestamp, seconds since 1970
        get() {
            return DateHandler.secondsSince1970(Date())
        }

    fun getLog(completionHandler: (PhotoRangeLog?) -> Unit) {
        CoroutineScope(fileWork).launch {
            Log.d("TESTINGMISSIONDATALOGER", "FlightPhotoRangeLogger, getLog()")
            // A read or parse failure is reported as null, the same as a missing file. Callbacks
            // here run on the main thread, after the file work.
            val photoRangeLog = read()
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(photoRangeLog)
            }
        }
    }


    fun remove(completionHandler: (MMEError?) -> Unit) {
        // The file is kept and overwritten with an empty log, so a later getLog returns this
        // empty log rather than null, and update appends to it.
        val log = PhotoRangeLog("", "", ArrayList())
        writeToFile(log) { x -> completionHandler(null) }
    }


    /**
     * Reads the stored log first, then writes it back with this photo appended and both UUIDs
     * replaced by the given ones, in one task of the file's work, so no other read or write comes
     * between. Earlier photos are kept even when the flight UUID changes.
     */
    fun update(latestPhotoName: String, flightUUID: String, missionUUID: String, completionHandler: (MMEError?) -> Unit) {
        CoroutineScope(fileWork).launch {
            // A missing or unreadable file gives a new log holding only this photo.
            val photoRangeLog = read() ?: PhotoRangeLog(flightUUID, missionUUID, ArrayList())
            photoRangeLog.photos.add(latestPhotoName)
            photoRangeLog.flightUUID = flightUUID
            photoRangeLog.missionUUID = missionUUID
            write(photoRangeLog)
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }

}
