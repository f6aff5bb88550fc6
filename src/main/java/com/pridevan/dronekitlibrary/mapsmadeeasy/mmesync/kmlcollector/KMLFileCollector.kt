/*
 * Keeps a persisted queue of flight KML files and uploads a given batch one file at a time.
 * createKMLFile builds a remote path and adds the entry to currentKMLQueue, and the whole queue is
 * rewritten to the queue file on the IO dispatcher after every change; preload reads that file
 * back. uploadKMLFiles loads a batch into kmlsToUpload, and ontoTheNext uploads its first element,
 * first generating the KML from a sibling CSV when no local file exists. Each upload callback
 * drops that element, removes the flight from the persisted queue on success, and moves on,
 * telling the delegate once the batch is empty.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmlcollector

import android.util.Log
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.basemapoverlays.KMLGenerator
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.Collector
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.KMLFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmlfilecollector.KMLFileCollectorDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class KMLFileCollector(delegateInit: KMLFileCollectorDelegate?, applicationInit: MMEApplication) : Collector() {
    internal open var delegate = delegateInit
    /**
     * Batch being uploaded; element 0 is always the file currently being handled, and
     * uploadKMLFileFinished removes it.
     */
    internal open var kmlsToUpload = mutableListOf<KMLFile>()

    internal var application: MMEApplication

    /**
     * Persisted queue; changes and writes to it are done inside synchronized(this), and its
     * entries are unique by flight_uuid.
     */
    var currentKMLQueue: MutableList<KMLFile> = mutableListOf()

    init {
        queueFileName = "KMLFileQueue.json"
        application = applicationInit
    }

    /**
     * The first batch element is dropped whether or not the upload failed, so a failed file is not
     * retried within this batch. Only on success is the delegate told and the flight removed from
     * the persisted queue.
     */
    private fun uploadKMLFileFinished(error: MMEError?, kmlFile: KMLFile) {
        if (kmlsToUpload.size > 0) {
            kmlsToUpload.removeAt(0)
        }
        if (error == null) {
            Log.d("TESTING", "KMLCollector: uploaded successfully kml flight uuid: ${kmlFile.flight_uuid}")
            delegate?.kmlFileCollected(kmlFile.kml_name, kmlFile)
            removeKMLFromQueue(kmlFile) {}
        } else {
            Log.d("TESTING", "KMLCollector: uploaded successfully kml flight uuid: ${kmlFile.flight_uuid}")
        }
        ontoTheNext()
    }

    /**
     * Any existing entry with the same flight_uuid is removed first, and the new one is added only
     * in that removal's completion, so adding a flight twice leaves just the newest entry.
     */
    internal open fun addKMLToQueue(kmlFileToAdd: KMLFile) {
        removeKMLFromQueue(kmlFileToAdd) {
            synchronized(this@KMLFileCollector) { currentKMLQueue.add(kmlFileToAdd) }

            CoroutineScope(Dispatchers.IO).launch {
                synchronized(this@KMLFileCollector) { writeToQueue(currentKMLQueue) }
            }
        }
    }

    internal open fun createKMLFile(kmlName: String, missionUUID: String, flightUUID: String, userUUID: String, token: String) {
        // For example, user "u1", mission "m1" and flight "f1" give "u1/m1/f1.kml".
        val remoteName = createRemoteName(userUUID, missionUUID, flightUUID)
        val kmlFileToAdd = KMLFile(missionUUID, flightUUID, kmlName, remoteName)

        addKMLToQueue(kmlFileToAdd)
    }

    internal open fun createRemoteName(logFile: LogFile, userUUID: String): String {
        return createRemoteName(userUUID, logFile.mission_uuid, logFile.flight_uuid)
    }

    internal open fun createRemoteName(userUUID: String, missionUUID: String, flightUUID: String): String {
        return userUUID + "/" + missionUUID + "/" + flightUUID + ".kml"
    }

    /**
     * Linear scan that returns the first entry with a matching flight_uuid, or null if there is
     * none.
     */
    internal open fun findKMLInQueue(flightUUID: String): KMLFile? {
        for (kmlFile in currentKMLQueue) {
            if (kmlFile.flight_uuid == flightUUID) {
                return kmlFile
            }
        }
        return null
    }

    internal open fun ontoTheNext() {
        if (kmlsToUpload.size > 0) {
            Log.d("TESTING", "KMLCollector: uploading kml flight uuid: ${kmlsToUpload[0].flight_uuid}")

            CoroutineScope(Dispatchers.IO).launch {
                if (!File(kmlsToUpload[0].getLocalFilePath(false, application)).exists()) {
                    // No local KML yet: generate it from the flight's CSV, then upload
                    val filePath = kmlsToUpload[0].getLocalFilePath(false, application)
                    // A local path ending in "f1.kml" becomes "f1.csv"; replace changes every
                    // ".kml" in the path.
                    val flightPlanPath = filePath.replace(".kml", ".csv")
                    val kmlGenerator = KMLGenerator(application)
                    // The upload starts only from the generator's completion, after the KML has
                    // been written.
                    kmlGenerator.createAtPath(filePath, flightPlanPath) {
                        application.awsManager.uploadKMLFile(kmlsToUpload[0]) { error, kmlFile ->
                            uploadKMLFileFinished(error, kmlFile)
                        }
                    }
                } else {
                    application.awsManager.uploadKMLFile(kmlsToUpload[0]) { error, kmlFile ->
                        uploadKMLFileFinished(error, kmlFile)
                    }
                }
            }
        } else {
            // Also reached at once when uploadKMLFiles is given an empty list.
            delegate?.kmlFilesCollected()
        }
    }

    fun preload(completionHandler: (MMEError?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // Replaces the list object instead of filling it, and the completion always receives
            // null on the main dispatcher.
            currentKMLQueue = KMLFile.getArrOfKMLFilesFrom(getFilePathForQueue(application)).toMutableList()
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }

    internal open fun removeKMLFromQueue(kmlFileToDelete: KMLFile, completionHandler: (MMEError?) -> Unit) {
        // Matches by flight_uuid, so every entry for that flight is removed, not just an equal
        // object.
        synchronized(this@KMLFileCollector) { currentKMLQueue.removeAll { it.flight_uuid == kmlFileToDelete.flight_uuid } }

        CoroutineScope(Dispatchers.IO).launch {
            synchronized(this@KMLFileCollector) { writeToQueue(currentKMLQueue) }
            // The completion runs on the main dispatcher only after the file has been rewritten,
            // and it always receives null.
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }

    internal open fun removeQueueFile() {
        MMEFileManager.removeFile(getFilePathForQueue(application))
    }

    open fun uploadKMLFiles(kmlFiles: MutableList<KMLFile>) {
        // Any earlier batch is discarded, and the elements are copied, so later changes to the
        // caller's list do not affect this batch.
        kmlsToUpload.clear()
        kmlsToUpload.addAll(kmlFiles)

        ontoTheNext()
    }

    internal open fun writeToQueue(arr: MutableList<KMLFile>) {
        // The whole list is written to the queue path each time, not just the change.
        KMLFile.writeTo(getFilePathForQueue(application), arr)
    }
}
