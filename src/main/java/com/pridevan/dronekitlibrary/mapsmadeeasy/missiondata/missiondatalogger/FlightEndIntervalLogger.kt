/*
 * Keeps one flight-end record (flight id, mission id and a time in seconds since 1970) as JSON in
 * the app support DataCollection folder, and reads it back. File work runs on the IO dispatcher
 * and results are posted to the Main dispatcher. Each write replaces the whole file, so only the
 * latest record survives. remove writes a blank record instead of deleting the file, and getLog
 * calls remove when reading or parsing throws.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightEndIntervalLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FlightEndIntervalLogger (var application: MMEApplication) {
    private val flightEndIntervalLogFileName = "FlightEndIntervalLog"

    /**
     * Recomputed on every read, so the stored time is the moment updateFlightLastInterval builds
     * its record.
     */
    private val currentTimeInterval: Double
        get() {
            val date = Date()
            return DateHandler.secondsSince1970(date)
        }

    private val directory: String
        get() = MMEFileUtilities.getAppSupportPath(application) + "DataCollection/"

    private val filePath: String
        get() = directory + flightEndIntervalLogFileName + ".json"

    private fun writeToFile(log: FlightEndIntervalLog, completionHandler: (MMEError?) -> Unit) {

        CoroutineScope(Dispatchers.IO).launch {

            val listType = object : TypeToken<FlightEndIntervalLog>() {

            }.type
            val file = File(filePath)

            // The folder is created only when the file is missing, and before createNewFile so the
            // file has a parent.
            if (!file.exists()) {
                MMEFileManager.createDirectory(directory)
                file.createNewFile()
            }

            val json = Gson().toJson(log, listType)
            // writeText overwrites, replacing any earlier record.
            file.writeText(json)

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }

        }

    }

    fun getLog(completionHandler: (FlightEndIntervalLog?) -> Unit) {

        CoroutineScope(Dispatchers.IO).launch {

            try {

                val file = File(filePath)

                // A missing file gives null without creating the file.
                if (!file.exists()) {
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(null)
                    }
                    return@launch
                }

                val json = file.readText()
                val listType = object : TypeToken<FlightEndIntervalLog>() {

                }.type

                val log = Gson().fromJson<FlightEndIntervalLog>(json, listType)

                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(log)
                }

            } catch (e: Exception) {

                // An unreadable log is reset before reporting that there is none
                remove {

                    // remove's handler already runs on Main, and its MMEError is ignored here; the
                    // caller gets null either way.
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(null)
                    }

                }

            }

        }

    }

    fun remove(completionHandler: (MMEError?) -> Unit) {
        // The file stays present, so a later getLog returns this blank record with empty ids and
        // time 0.0, not null.
        writeToFile(FlightEndIntervalLog("", "", 0.0), completionHandler)
    }

    fun updateFlightLastInterval(flightUUID: String, missionUUID: String, completionHandler: (MMEError?) -> Unit) {
        writeToFile(FlightEndIntervalLog(flightUUID, missionUUID, currentTimeInterval), completionHandler)
    }
}
