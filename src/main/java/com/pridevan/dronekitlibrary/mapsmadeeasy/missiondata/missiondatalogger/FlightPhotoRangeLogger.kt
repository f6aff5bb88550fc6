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
import kotlinx.coroutines.launch

/**
 * Keeps the photo range log of a flight (latest photos, flight and mission UUID) in a JSON file.
 */

class FlightPhotoRangeLogger(var application: MMEApplication) {

    private val directory: String
        get() = MMEFileUtilities.getAppSupportPath(application) + "DataCollection/"

    private val filePath: String
        get() = directory + "PhotoRange.json"

    private fun writeToFile(log: PhotoRangeLog, completionHandler: ((MMEError?) -> Unit)) {
        CoroutineScope(Dispatchers.IO).launch {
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
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }

    val currentTimeInterval: Double
        // returns the current timestamp, seconds since 1970
        get() {
            return DateHandler.secondsSince1970(Date())
        }

    fun getLog(completionHandler: (PhotoRangeLog?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            Log.d("TESTINGMISSIONDATALOGER", "FlightPhotoRangeLogger, getLog()")
            val file = File(filePath)

            if (!file.exists()) {
                // Callbacks here run on the main thread, after the file work on the IO dispatcher.
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(null)
                    Log.d("TESTINGMISSIONDATALOGER", "FlightPhotoRangeLogger, file does NOT exist")
                }

            } else {
                // A read or parse failure is reported as null, the same as a missing file.
                try {
                    val jsonString = file.readText()
                    val logType = object : TypeToken<PhotoRangeLog>() {}.type
                    val photoRangeLog = Gson().fromJson<PhotoRangeLog>(jsonString, logType)
                    CoroutineScope(Dispatchers.Main).launch {
                        Log.d("TESTINGMISSIONDATALOGER", "FlightPhotoRangeLogger, file found and read")

                        completionHandler(photoRangeLog)
                    }

                } catch (exception: Exception) {

                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(null)
                    }
                }
            }
        }
    }


    fun remove(completionHandler: (MMEError?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // The file is kept and overwritten with an empty log, so a later getLog returns this
            // empty log rather than null, and update appends to it.
            val log = PhotoRangeLog("", "", ArrayList())
            writeToFile(log) { x -> completionHandler(null) }
        }
    }


    /**
     * Reads the stored log first, then writes it back with this photo appended and both UUIDs
     * replaced by the given ones. Earlier photos are kept even when the flight UUID changes.
     */
    fun update(latestPhotoName: String, flightUUID: String, missionUUID: String, completionHandler: (MMEError?) -> Unit) {
        getLog { maybePhotoRangeLog ->
            if (maybePhotoRangeLog != null) {
                maybePhotoRangeLog.photos.add(latestPhotoName)
                maybePhotoRangeLog.flightUUID = flightUUID
                maybePhotoRangeLog.missionUUID = missionUUID
                writeToFile(maybePhotoRangeLog) { x -> completionHandler(null) }

            } else {

                // Reached when the file is missing or could not be parsed, so a new log holding
                // only this photo replaces it.
                val photosList = ArrayList<String>()
                photosList.add(latestPhotoName)
                val photoRangelog = PhotoRangeLog(flightUUID, missionUUID, photosList)
                writeToFile(photoRangelog) { x -> completionHandler(null) }
            }
        }
    }

}
