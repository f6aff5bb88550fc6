/*
 * Keeps a JSON tracker file that records, for each imported overlay file on the device, whether it
 * is a boundary (layout) file or an imported one. checkStatus lists the imported overlay file
 * names. On first run it creates the tracker, flagging names that contain "_boundary" and ".kml"
 * as boundary. It then reads the tracker, drops entries whose files are gone and handles each
 * untracked name one at a time: .geojson names are recorded as non-boundary and other names raise
 * a two-button alert. overlayFileTrackInfos is the shared in-memory copy that every add, remove
 * and write rewrites to disk, and completion handlers are posted to the main dispatcher after each
 * write.
 */
package com.pridevan.mappilotproandroid.activities.filemanager

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.sorted
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OverlayFileTracker(activityInit: MMEActivity) {

    /**
     * In-memory mirror of the tracker file, replaced wholesale by the list read in
     * initializeTheSorting and rewritten in full to the file on every change.
     */
    var overlayFileTrackInfos: MutableList<OverlayFileTrackInfo> = mutableListOf()
    /**
     * Queue of untracked names still to be handled; handleIt always works on the head and removes
     * it.
     */
    var currentMissingRawFileNames: MutableList<String> = mutableListOf()

    var activity: MMEActivity
    var application : MMEApplication

    init {
        activity = activityInit
        application = activity.accountManager.application
    }

    private fun handleUserInputLogicForSorting(untrackedRawFileNames: MutableList<String>, completionHandler: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            if (untrackedRawFileNames.isNotEmpty()) {
                // Holds the caller's list itself rather than a copy, so handleIt's removeFirst
                // shrinks that same list.
                currentMissingRawFileNames = untrackedRawFileNames
                handleIt(completionHandler)
            } else {
                //There are no untracked files to determine user input for - proceed
                completionHandler()
            }
        }
    }

    /**
     * Handles the head of the queue, and the callback of each branch re-enters handleIt, so names
     * are processed strictly one after another until the queue is empty and completionHandler
     * fires. Example: ["a.geojson", "b.kml"] records a.geojson, then after its write finishes
     * shows the alert for b.kml.
     */
    private fun handleIt(completionHandler: () -> Unit) {
        if (currentMissingRawFileNames.isNotEmpty()) {
            //.geojson files are tracked automatically as non-boundary files without asking the user
            if (currentMissingRawFileNames[0].lowercase().contains(".geojson")) {
                addFileInfo(OverlayFileTrackInfo(currentMissingRawFileNames[0], false)) {
                    handleIt(completionHandler)
                }
            } else {
                makeAlertForMissingRawFileName(currentMissingRawFileNames[0], completionHandler)
            }
            // Runs right after the head is handed off and before any callback re-enters, because
            // the write completes on a later coroutine and the alert waits for a tap. The next
            // handleIt call therefore sees the following name.
            currentMissingRawFileNames.removeFirst()
        } else {
            completionHandler()
        }
    }

    private fun makeAlertForMissingRawFileName(rawFileName: String, completionHandler: () -> Unit) {
        val mmeAlertMessagePackage = MMEAlertMessagePackage(activity)
        mmeAlertMessagePackage.title = rawFileName
        val message = activity.resources.getString(R.string.tracker_sort_question)
        mmeAlertMessagePackage.message = message
        // One info object is shared by both buttons; the tapped button sets isBoundary before it
        // is saved.
        val iohTrackInfo = OverlayFileTrackInfo(rawFileName, false)
        val imported = activity.resources.getString(R.string.imported_button_title)
        mmeAlertMessagePackage.addCustomButton(imported) {
            iohTrackInfo.isBoundary = false
            addFileInfo(iohTrackInfo) {
                handleIt(completionHandler)
            }
        }
        val layout = activity.resources.getString(R.string.layout_button_title)
        mmeAlertMessagePackage.addCustomButton(layout) {
            iohTrackInfo.isBoundary = true
            addFileInfo(iohTrackInfo) {
                handleIt(completionHandler)
            }
        }
        // Processing only continues when one of the two buttons is tapped, since only their
        // actions call handleIt again.
        activity.messageManager.present(mmeAlertMessagePackage, true)
    }

    private fun addFileInfo(info: OverlayFileTrackInfo, completionHandler: () -> Unit) {
        // Removing any entry with the same name first keeps at most one entry per file name, so
        // re-adding replaces the old choice.
        overlayFileTrackInfos.removeAll { it.fileName == info.fileName }
        overlayFileTrackInfos.add(info)
        writeToTrackedFile(overlayFileTrackInfos) {
            completionHandler()
        }
    }

    /**
     * The file is rewritten even when no entry matched.
     */
    fun removeFileInfo(info: OverlayFileTrackInfo, completionHandler: () -> Unit) {
        overlayFileTrackInfos.removeAll { it.fileName == info.fileName }
        writeToTrackedFile(overlayFileTrackInfos) {
            completionHandler()
        }
    }

    /**
     * Returns copies of tracked entries whose names no longer appear among the files on the
     * device.
     */
    private fun findMissingRawFiles(
        trackedFileInfos: List<OverlayFileTrackInfo>,
        rawFileNames: List<String>
    ): MutableList<OverlayFileTrackInfo> {
        val missingFileNames = mutableListOf<OverlayFileTrackInfo>()
        for (trackedInfo in trackedFileInfos) {
            if (rawFileNames.any { it == trackedInfo.fileName }) {
                continue
            }
            val missingFileName = OverlayFileTrackInfo(trackedInfo.fileName, trackedInfo.isBoundary)
            missingFileNames.add(missingFileName)
        }
        return missingFileNames
    }

    /**
     * Returns names present on the device but absent from the tracker, in the device listing's
     * order.
     */
    private fun findUntrackedRawFileNames(
        trackedFileInfos: List<OverlayFileTrackInfo>,
        rawFileNames: List<String>
    ): MutableList<String> {
        val untrackedRawFileNames = mutableListOf<String>()
        for (rawFileName in rawFileNames) {
            if (trackedFileInfos.any { it.fileName == rawFileName }) {
                continue
            }
            untrackedRawFileNames.add(rawFileName)
        }
        return untrackedRawFileNames
    }

    private fun generateTrackerFileFirstTime(rawFileNames: List<String>, completionHandler: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val unsortedFiles: MutableList<OverlayFileTrackInfo> = mutableListOf()
            for (fileName in rawFileNames) {
                // Case-sensitive check: "site_boundary.kml" becomes boundary, while "site.kml" and
                // "SITE_BOUNDARY.KML" do not.
                if (fileName.contains("_boundary") && fileName.contains(".kml")) {
                    unsortedFiles.add(OverlayFileTrackInfo(fileName, true))
                } else {
                    unsortedFiles.add(OverlayFileTrackInfo(fileName, false))
                }
            }
            val sortedFiles = unsortedFiles.sorted { a, b -> a.fileName > b.fileName}.toMutableList()
            // The file is created before the first write, so the later existence check in
            // checkStatus finds it.
            MMEFileManager.createFile(trackerFilePath)
            writeToTrackedFile(sortedFiles) {
                completionHandler()
            }
        }
    }

    /**
     * Rebuilt on every access from the docs path of the constructor's activity.
     */
    private val trackerFilePath: String
        get() {
            return MMEFileUtilities.getDocsPath(activity.accountManager.application) + "FileManagerKMLTracker.txt"
        }

    private fun initializeTheSorting(rawFileNames: List<String>, completionHandler: () -> Unit) {
        readFromTrackedFile { trackedFileInfos ->
            overlayFileTrackInfos = trackedFileInfos
            CoroutineScope(Dispatchers.IO).launch {
                val untrackedRawFileNames = findUntrackedRawFileNames(trackedFileInfos, rawFileNames)
                val missingRawFileNames = findMissingRawFiles(trackedFileInfos, rawFileNames)
                // The tracker is rewritten only when stale entries were dropped; either way
                // sorting continues with the untracked names.
                if (missingRawFileNames.isNotEmpty()) {
                    //Remove the entry(s) from the file tracker info since the file(s) is not on device
                    for (missingRawFileName in missingRawFileNames) {
                        overlayFileTrackInfos.removeAll { it.fileName == missingRawFileName.fileName }
                    }
                    writeToTrackedFile(overlayFileTrackInfos) {
                        handleUserInputLogicForSorting(untrackedRawFileNames, completionHandler)
                    }
                } else {
                    handleUserInputLogicForSorting(untrackedRawFileNames, completionHandler)
                }
            }
        }
    }

    //Note: Tracked file is checked for missing tracked files when initializing sorting
    fun checkStatus(activity: MMEActivity, completionHandler: () -> Unit) {
        // The activity parameter is used only to list the files, while trackerFilePath and the
        // alerts use the activity given to the constructor.
        CoroutineScope(Dispatchers.IO).launch {
            MMEFileUtilities.getImportedOverlayFileNames(activity.accountManager.application) { rawFileNames ->
                //If the tracked file does not exist, create it
                if (!File(trackerFilePath).exists()) {
                    // After the first-time file is written, sorting still runs so that the new
                    // file is read back into overlayFileTrackInfos.
                    generateTrackerFileFirstTime(rawFileNames) {
                        initializeTheSorting(rawFileNames, completionHandler)
                    }
                }
                else {
                    initializeTheSorting(rawFileNames, completionHandler)
                }
            }
        }
    }

    /**
     * Any exception while reading or parsing, such as a missing file, yields an empty list
     * instead, and the result is delivered on the main dispatcher.
     */
    private fun readFromTrackedFile(completionHandler: (MutableList<OverlayFileTrackInfo>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val file = File(trackerFilePath)
            try {
                val fileText = file.readText()
                val listType = object : TypeToken<List<OverlayFileTrackInfo>>() {}.type
                val dataList: MutableList<OverlayFileTrackInfo> = Gson().fromJson(fileText, listType)
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(dataList)
                }
            } catch (e: java.lang.Exception) {
                val empty = mutableListOf<OverlayFileTrackInfo>()
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(empty)
                }
            }
        }
    }

    /**
     * Serializes the whole list and overwrites the file, so the last write wins.
     */
    private fun writeToTrackedFile(dataArray: List<OverlayFileTrackInfo>,completionHandler: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val trackFile: File
            val dataListType = object : TypeToken<List<OverlayFileTrackInfo>>() {}.type
            trackFile = File(trackerFilePath)
            val json = Gson().toJson(dataArray, dataListType)
            trackFile.writeText(json)
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler()
            }
        }
    }
}
