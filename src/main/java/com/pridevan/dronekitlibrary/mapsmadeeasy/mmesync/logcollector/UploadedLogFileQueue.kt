package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch

// Keeps the queue of uploaded LogFiles of an MMEApplication in memory
// and persists it to a JSON file in the app support directory


public class UploadedLogFileQueue(var application: MMEApplication) {

    // the name of the uploaded log file queue
    public var uploadedLogQueueFileName = "uploadedLogQueue.json"
    public var currentLogQueue:MutableList<LogFile> = mutableListOf<LogFile>()
    // the queue file's writes, one at a time in the order asked
    @OptIn(ExperimentalCoroutinesApi::class)
    private val queueFileWrites = Dispatchers.IO.limitedParallelism(1)

    // returns the path of the queue file, creating the file if it does not exist yet
    private fun getFilePathForUploadedLogQueue(application: MMEApplication): String {
        val fullPath = MMEFileUtilities.getAppSupportPath(application) + uploadedLogQueueFileName

        if (!MMEFileManager.fileExists(fullPath))
        {
            MMEFileManager.createFile(fullPath)
        }

        return fullPath
    }

    private fun getUploadedLogQueue(completionHandler: (fileQueue: List<LogFile>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val path = getFilePathForUploadedLogQueue(application)

            // The path getter creates the file first, so this branch falls through to the empty
            // list only if that creation did not take.
            if (MMEFileManager.fileExists(path)) {
                val parsedLogFiles = LogFile.getArrOfLogFilesFrom(path)

                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(parsedLogFiles)
                }
            } else
                CoroutineScope(Dispatchers.Main).launch {

                    val emptyList = mutableListOf<LogFile>()
                    completionHandler(emptyList)
                }
        }
    }


    // MARK : Add the LogFile to the uploaded queue, replacing any entry with the same flight uuid
    public fun addLogToUploadedQueue(logFileToAdd: LogFile) {

        // Removing by flight_uuid before adding keeps at most one entry per flight, with the
        // newest LogFile replacing the old one.
        currentLogQueue.removeAll ({
            it.flight_uuid == logFileToAdd.flight_uuid
        })

        currentLogQueue.add(logFileToAdd)
        val logQueue = currentLogQueue.toList()

        CoroutineScope(queueFileWrites).launch {
            // The whole in-memory list is written, so the file mirrors currentLogQueue; this
            // method does not wait for the write.
            LogFile.writeArrOfLogFilesTo(logQueue, getFilePathForUploadedLogQueue(application))
        }
    }

    // MARK : Retrieve the uploadedLogQueue and place it in the currentLogQueue field
    public fun preload(completionHandler: (MMEError?) -> Unit) {
        // The loaded list replaces currentLogQueue wholesale, so entries added before this handler
        // runs are dropped from memory.
        getUploadedLogQueue { uploadedLogQueue ->
            currentLogQueue = uploadedLogQueue as MutableList<LogFile>
            completionHandler(null)
        }
    }

    // MARK : Remove the LogFile from the uploaded queue
    public fun removeLogFromUploadedQueue(logFileToDelete: LogFile, completionHandler: (MMEError?) -> Unit) {


        currentLogQueue.removeAll ({
            it.flight_uuid == logFileToDelete.flight_uuid
        })
        val logQueue = currentLogQueue.toList()

        CoroutineScope(queueFileWrites).launch {
            LogFile.writeArrOfLogFilesTo(logQueue, getFilePathForUploadedLogQueue(application))
            // Completion handlers run on the main dispatcher, after the file write.
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }

    // MARK : Remove the LogFile with the given flight uuid from the uploaded queue
    public fun removeLogFromUploadedQueue(flightUUID: String, completionHandler: (MMEError?) -> Unit) {
        // An unknown uuid is not an error: the handler still gets null.
        val failedLogToRemove = currentLogQueue.find { it.flight_uuid == flightUUID }
        if (failedLogToRemove != null) {
            removeLogFromUploadedQueue(failedLogToRemove){
                completionHandler(null)
            }
        } else {
            // already removed
            completionHandler(null)
        }

    }

    // deletes the persisted queue file
    public fun removeQueue(completionHandler: (MMEError?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val path = getFilePathForUploadedLogQueue(application)
            // The next path lookup recreates an empty queue file.
            MMEFileManager.removeFile(path)

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }


}
