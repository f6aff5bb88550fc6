/*
 * Keeps a queue of flight log files on disk and uploads a batch of them one at a time, checking
 * each upload before it leaves the queue. uploadLogsFiles fills logsToUpload and calls
 * ontoTheNext, which uploads the head item. uploadLogFileFinished then drops that head, checks
 * that the CSV is in the bucket, and on success tells the delegate, removes the log from the queue
 * and moves on to the next one. currentLogQueue is the in-memory copy of the queue file, and each
 * add or remove writes a snapshot of it to disk on the IO dispatcher. When the batch runs out, or
 * no user UUID is stored, the delegate gets logFilesCollected.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector

import android.util.Log
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.Collector
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class LogFileCollector(
    delegateInit: LogFileCollectorDelegate?,
    applicationInit: MMEApplication
) : Collector() {

    internal open var delegate: LogFileCollectorDelegate? = delegateInit

    internal open var logsToUpload: MutableList<LogFile> = mutableListOf()

    var currentLogQueue: MutableList<LogFile> = mutableListOf()

    private var application: MMEApplication = applicationInit

    init {
        queueFileName = "LogFileQueue.json"
    }

    private fun uploadLogFileFinished(error: MMEError?, logFile: LogFile) {
        // The head is removed whatever the outcome, so a failed upload is not retried within this
        // batch. The size guard keeps an empty list from throwing.
        if (logsToUpload.size > 0) {
            logsToUpload.removeAt(0)
        }

        val userUUID = application.accountManager.getStoredUserUUID()
        if (userUUID != null) {
            // Confirm the upload by checking that the CSV is in the bucket
            application.awsManager.doesCSVExistInUploads(userUUID, logFile) { itExists, logFileToCheck ->
                if (itExists) {
                    Log.d(
                        "TESTINGFLIGHTSYNC",
                        "LogFileCollector: Log file was found in the bucket: ${logFileToCheck.mission_uuid}/${logFileToCheck.flight_uuid}.csv"
                    )
                    delegate?.logFileCollected(logFileToCheck)
                    removeLogFromQueue(logFileToCheck) {
                        ontoTheNext()
                    }
                } else {
                    Log.d(
                        "TESTINGFLIGHTSYNC",
                        "LogFileCollector: Log file WAS NOT found in the bucket: ${logFileToCheck.mission_uuid}/${logFileToCheck.flight_uuid}.csv"
                    )
                    // The log stays in the queue file for a later batch, and the walk continues.
                    ontoTheNext()
                }
            }
        } else {
            // Without a stored user UUID the batch ends here, even if logsToUpload still holds
            // items.
            delegate?.logFilesCollected()
        }
    }

    internal open fun addLogToQueue(logFileToAdd: LogFile) {
        // Entries are keyed by flight_uuid, so adding flight f1 twice leaves one entry holding the
        // newer LogFile.
        currentLogQueue.removeAll { it.flight_uuid == logFileToAdd.flight_uuid }
        currentLogQueue.add(logFileToAdd)
        // The IO write gets a copy, so later changes on the caller's thread can't alter the list
        // while it is being written.
        val queueSnapshot = currentLogQueue.toList()

        CoroutineScope(Dispatchers.IO).launch {
            writeToQueue(queueSnapshot)
        }
    }

    internal open fun createLogFile(logName: String, missionUUID: String, flightUUID: String, userUUID: String, token: String) {
        val remoteName = createRemoteName(userUUID, missionUUID, flightUUID)
        val logFile = LogFile(
            missionUUID,
            flightUUID,
            logName,
            remoteName
        )

        addLogToQueue(logFile)
    }

    internal open fun createRemoteName(logFile: LogFile, userUUID: String): String {
        return createRemoteName(
            userUUID,
            logFile.mission_uuid,
            logFile.flight_uuid
        )
    }

    internal open fun createRemoteName(
        userUUID: String,
        missionUUID: String,
        flightUUID: String
    ): String {
        // For example, u1, m1 and f1 give "u1/m1/f1.csv".
        return "$userUUID/$missionUUID/$flightUUID.csv"
    }

    internal open fun ontoTheNext() {
        Log.d("TESTINGFLIGHTSYNC", "logFileCollector: Onto the next() logsToUpload count = ${logsToUpload.size}")
        if (logsToUpload.size > 0) {
            Log.d("TESTINGFLIGHTSYNC", "logFileCollector: there is a log file to upload! ${logsToUpload[0].flight_uuid}")
            // Only the head is uploaded here. The completion removes it and then calls back into
            // ontoTheNext, which walks the list one item per round.
            application.awsManager.uploadLogFile(logsToUpload[0], { error, logFile ->
                Log.d("TESTINGFLIGHTSYNC", "logFileCollector: awsmanager upload log file finished ${logsToUpload[0].flight_uuid}")
               uploadLogFileFinished(error, logFile)
            })
        } else {
            Log.d("TESTINGFLIGHTSYNC", "logFileCollector: logfiles collected")
            delegate?.logFilesCollected()
        }
    }

    fun preload(completionHandler: (error: MMEError?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val filePath = this@LogFileCollector.getFilePathForQueue(application)
            // This replaces the whole in-memory queue. An add made before this runs would write a
            // file that lacks the stored entries.
            currentLogQueue = LogFile.getArrOfLogFilesFrom(filePath).toMutableList()

            CoroutineScope(Dispatchers.Main).launch {
                // The completion runs on the main dispatcher, and the error passed is always null.
                completionHandler(null)
            }
        }
    }

    internal open fun removeLogFromQueue(logFileToDelete: LogFile, completionHandler: (error: MMEError?) -> Unit) {
        currentLogQueue.removeAll { it.flight_uuid == logFileToDelete.flight_uuid }
        val queueSnapshot = currentLogQueue.toList()

        CoroutineScope(Dispatchers.IO).launch {
            writeToQueue(queueSnapshot)

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }

    internal open fun removeQueueFile(completionHandler: (error: MMEError?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val filePath = this@LogFileCollector.getFilePathForQueue(application)
            // Only the file is deleted; currentLogQueue keeps its contents.
            MMEFileManager.removeFile(filePath)

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }

    open fun uploadLogsFiles(logFiles: List<LogFile>) {
        Log.d("TESTINGFLIGHTSYNC", "logFileCollector: uploadLogFiles(): input logFiles count = ${logFiles.size}")
        // A new call discards whatever was still pending from an earlier batch.
        logsToUpload.clear()
        logsToUpload.addAll(logFiles)
        ontoTheNext()
    }

    internal open fun writeToQueue(arr: List<LogFile>) {
        LogFile.writeArrOfLogFilesTo(
            arr,
            this@LogFileCollector.getFilePathForQueue(application)
        )
    }
}
