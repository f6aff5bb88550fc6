/*
 * Drives one upload pass over the file names queued for this tracker in QueueTrackerHandler.
 * logFileCreated queues a file's last path segment. uploadFiles resets the counters and starts
 * findNext, which looks for that name in the docs folder and then calls the overridable
 * uploadFileAtPath or reports the upload finished at once. A subclass must call uploadFinished
 * after each upload, which records the outcome and steps on until the index passes the queue size;
 * uploadCompleted then runs. isSyncing keeps a second pass from starting while one is running.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler

import android.util.Log

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class LogFileStorageHandler(applicationInit: MMEApplication): QueueTracker {
    internal var application: MMEApplication = applicationInit
    override val pathToQueue: String
        get() = "path"

    open fun isCSVUploaded(csvName: String, completionHandler: (isCSVUploaded: Boolean) -> Unit) {
    }
    open fun addPriorFilesFromCSVInfos(csvInfos: List<CSVInfo>, completionHandler: (error: MMEError?) -> Unit) {
    }
    open fun uploadProgress() {
    }

    var uploadedCSVNames = mutableListOf<String>()
    var singleUpload = false
    var isSyncing = false

    fun removeFilesFromQueue() {
        QueueTrackerHandler.removeAllFilesFromQueueForTracker(this) {}
    }

    fun logFileCreated(path:String, completionHandler: (error: MMEError?) -> Unit) {
        val fileName = getFileNameFromPath(path)
        if (fileName != null) {
            QueueTrackerHandler.addToQueue(fileName, this) {
                completionHandler(it)
            }
        } else {
            completionHandler(null)
        }
    }

    private fun getFileNameFromPath(path: String): String? {
        // Takes the text after the last slash, or the whole path when it has no slash, so the
        // result is never null.
        return path.split("/").last()
    }

    var uploadIndex = 0
    var uploadedCount = 0
    var expectedUploadedCount = 0
    var uploadError: MMEError? = null

    open fun uploadFileAtPath(path: String, fileName: String) {}

    /**
     * A successful upload is removed from the queue, so the next file moves into the same
     * uploadIndex. A failed file stays queued and uploadIndex steps past it. Example: with queue
     * [a, b], a fails, the index becomes 1, and b is tried next. In singleUpload mode the pass
     * ends at once and the name is recorded whatever the result.
     */
    fun uploadFinished(successful: Boolean, fileName: String, filePath: String) {
        if (singleUpload) {
            singleUpload = false
            isSyncing = false
            uploadedCSVNames.add(fileName)
            uploadCompleted()
        } else if (successful) {
            uploadedCSVNames.add(fileName)
            uploadedCount += 1
            Log.d("LogFileStorageHandler", "LogFileStorageHandler: remove file from queue")
            QueueTrackerHandler.removeFromQueue(fileName, this) {
                findNext()
            }
        } else {
            uploadIndex += 1
            findNext()
        }
    }

    open fun uploadCompleted() {}

    /**
     * A call made while isSyncing is true is ignored. An empty queue completes immediately.
     */
    fun uploadFiles() {
        if (!isSyncing) {
            uploadedCSVNames = mutableListOf<String>()
            isSyncing = true
            uploadIndex = 0
            uploadedCount = 0
            uploadError = null
            QueueTrackerHandler.getQueueForTracker(this) {
                this.expectedUploadedCount = it.size
                if (it.size > 0) {
                    Log.d(
                        "LogFileStorageHandler",
                        "LogFileStorageHandler: finding next because queue is larger then 0"
                    )
                    findNext()
                } else {
                    isSyncing = false
                    uploadCompleted()
                }
            }
        }
    }

    private fun findNext() {
        QueueTrackerHandler.getQueueForTracker(this) {
            // The queue is fetched again at each step because successful uploads shrink it.
            if (uploadIndex < it.size) {
                uploadProgress()
                val fileName = it[uploadIndex]
                val filePath = MMEFileUtilities.getDocsPath(application) + fileName
                CoroutineScope(Dispatchers.IO).launch {
                    val csvExists = File(filePath).exists()
                    if (csvExists) {
                        CoroutineScope(Dispatchers.Main).launch {
                            uploadFileAtPath(filePath, fileName)
                        }
                    } else {
                        // A file missing from disk counts as a success, so it is dropped from the
                        // queue rather than retried.
                        CoroutineScope(Dispatchers.Main).launch {
                            uploadFinished(true, fileName, filePath)
                        }
                    }

                }
            } else {
                isSyncing = false
                uploadCompleted()
            }
        }
    }
}
