/*
 * Adapts the DJI SDK v4 aircraft camera to the MMEDroneMediaManager contract: it switches the
 * camera into media download mode, lists the SD card files as mission data collections, and runs
 * download chains for full-resolution, low-resolution, quick map and thumbnail files. Each
 * download method creates fresh download managers and links them through their completion
 * callbacks. Every stage's progress goes to the single caller-supplied updateHandler. The chains
 * also call createProcessingInfo for the same collection and mission log.
 * findMissionDataCollections always goes through enterDownloadMode first, and its callbacks use a
 * null message for success and a text message for failure.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEMediaFile
import com.pridevan.dronekitlibrary.mmedrone.components.mediamanager.MMEDroneMediaManager
import com.pridevan.dronekitlibrary.mmedrone.components.mediamanager.MMEMissionDataCollection
import com.pridevan.version4.R

import dji.common.camera.SettingsDefinitions
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DJIV4MediaManager(activityInit: MMEActivity) : MMEDroneMediaManager(activityInit) {

    /**
     * Looks up the string resource by id and shows it through the activity; every caller here runs
     * it inside a Dispatchers.Main coroutine.
     */
    private fun displayToast(messageId: Int) = activity.showToast(activity.resources.getString(messageId))

    override fun downloadFullRes(
        collection: MMEMissionDataCollection,
        missionDataLog: MissionDataLog,
        updateHandler: (Int, Int) -> Unit,
        completionHandler: (Boolean) -> Unit
    ) {
        // The chain is full resolution, then low resolution, then thumbnails, then processing
        // info. Each stage starts from the previous one's callback whether that stage succeeded or
        // not, and the caller is told only fullResSuccess.
        val fullResManager = DJIV4FullResDownloadManager(activity)
        // Each stage's progress and total pass through unchanged, so the caller receives one
        // sequence of counts after another, one per stage.
        fullResManager.download(
            collection = collection,
            updateHandler = { progress, total -> updateHandler(progress, total) },
            completionHandler = { fullResSuccess ->

                val lowResManager = DJIV4LowResDownloadManager(activity)
                lowResManager.download(
                    collection = collection,
                    updateHandler = { progress, total -> updateHandler(progress, total) },
                    completionHandler = { lowResSuccess ->

                        val thumbnailDownloadManager = DJIV4ThumbnailDownloadManager(activity)
                        thumbnailDownloadManager.download(
                            collection = collection,
                            updateHandler = { progress, total -> updateHandler(progress, total) },
                            completionHandler = { thumbnailSuccess ->

                                createProcessingInfo(collection, missionDataLog) { success ->
                                    completionHandler(fullResSuccess)
                                }
                            }
                        )
                    }
                )
            })
    }

    /**
     * Same chain as downloadFullRes without the full-resolution stage.
     */
    override fun downloadLowRes(
        collection: MMEMissionDataCollection,
        missionDataLog: MissionDataLog,
        updateHandler: (Int, Int) -> Unit,
        completionHandler: (Boolean) -> Unit
    ) {
        // The reported result is lowResSuccess; the thumbnail and processing-info outcomes do not
        // reach the caller.
        val lowResManager = DJIV4LowResDownloadManager(activity)
        lowResManager.download(
            collection = collection,
            updateHandler = { progress, total ->
                updateHandler(progress, total)
            },
            completionHandler = { lowResSuccess ->

                val thumbnailDownloadManager = DJIV4ThumbnailDownloadManager(activity)
                thumbnailDownloadManager.download(
                    collection = collection,
                    updateHandler = { thumbnailProgress, thumbnailTotal ->
                        updateHandler(thumbnailProgress, thumbnailTotal)
                    },
                    completionHandler = { thumbnailSuccess ->

                        createProcessingInfo(collection, missionDataLog) { success ->
                            completionHandler(lowResSuccess)
                        }
                    }
                )
            }
        )
    }

    /**
     * Unlike the other download methods, this one builds the processing info before any download
     * starts, and it ignores the success flag of that step.
     */
    override fun downloadQuickMap(
        collection: MMEMissionDataCollection,
        missionDataLog: MissionDataLog,
        updateHandler: (Int, Int) -> Unit,
        completionHandler: (Boolean) -> Unit
    ) {
        createProcessingInfo(collection, missionDataLog) { success ->

            val quickMapDownloadManager = DJIV4QuickMapResDownloadManager(activity)
            // The caller's final callback is not invoked here; it is handed, with this manager,
            // the collection, the progress handler and the mission log, to a new
            // QuickMapLowResCompletionHandler, which is then called with quickMapSuccess.
            quickMapDownloadManager.download(
                collection = collection,
                updateHandler = { quickMapProgress, quickMapTotal ->
                    updateHandler(quickMapProgress, quickMapTotal)
                },
                completionHandler = { quickMapSuccess ->
                    QuickMapLowResCompletionHandler(this, collection, updateHandler, missionDataLog, completionHandler)(quickMapSuccess)
                },
            )
        }
    }

    /**
     * Downloads thumbnails only, then builds processing info, and reports thumbnailSuccess to the
     * caller.
     */
    override fun downloadThumbnail(
        collection: MMEMissionDataCollection,
        missionDataLog: MissionDataLog,
        updateHandler: (Int, Int) -> Unit,
        completionHandler: (Boolean) -> Unit
    ) {
        val thumbnailDownloadManager = DJIV4ThumbnailDownloadManager(activity)
        thumbnailDownloadManager.download(
            collection = collection,
            updateHandler = { thumbnailProgress, thumbnailTotal ->
                updateHandler(thumbnailProgress, thumbnailTotal)
            },
            completionHandler = { thumbnailSuccess ->

                createProcessingInfo(collection, missionDataLog) { success ->
                    completionHandler(thumbnailSuccess)
                }
            }
        )
    }

    /**
     * Steps in order: find the camera, check that download mode is supported, set the mode, then
     * read the mode back. Every outcome is posted to Dispatchers.Main, with null meaning the
     * camera is confirmed in MEDIA_DOWNLOAD and any string describing the failure.
     */
    fun enterDownloadMode(completionHandler: (String?) -> Unit) {
        // The safe cast yields null when no product is connected or the product is not an
        // Aircraft, and both cases end in the "No drone connected" branch.
        val aircraft = DJISDKManager.getInstance().product as? Aircraft
        val camera = aircraft?.camera
        if (camera == null) {
            CoroutineScope(Dispatchers.Main).launch {
                displayToast(R.string.no_drone_found)
                completionHandler("No drone connected")
            }
            // Returns right after scheduling the callback so that no SDK call is made on a missing
            // camera.
            return
        }

        // Check if Media Download Mode is supported
        if (!camera.isMediaDownloadModeSupported) {
            CoroutineScope(Dispatchers.Main).launch {
                displayToast(R.string.media_download_mode_not_supported)
                completionHandler("Media download mode not supported on this camera")
            }
            return
        }

        // Attempt to switch to Media Download Mode
        camera.setMode(SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD) { djiError ->
            if (djiError != null) {
                // Check if the error is about the mode not being supported
                if (djiError.description.contains("not supported")) {
                    // An SDK error whose description contains "not supported" is reported as an
                    // unsupported mode, and any other error is reported as a failure to set the
                    // mode. In both cases the method returns before the verification step.
                    CoroutineScope(Dispatchers.Main).launch {
                        displayToast(R.string.media_download_mode_not_supported)
                        completionHandler("Media download mode not supported: ${djiError.description}")
                    }
                    return@setMode
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        displayToast(R.string.failed_to_set_camera_mode)
                        completionHandler("Failed to set camera mode: ${djiError.description}")
                    }
                    return@setMode
                }
            }

            // Verify mode switch by checking current mode
            camera.getMode(object : CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.CameraMode> {
                // A null error from setMode is not treated as success on its own; the mode read
                // back must equal MEDIA_DOWNLOAD. If the camera reports any other mode, that mode
                // is included in the error text.
                override fun onSuccess(currentMode: SettingsDefinitions.CameraMode?) {
                    if (currentMode == SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD) {
                        CoroutineScope(Dispatchers.Main).launch {
                            completionHandler(null) // Success
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            displayToast(R.string.media_download_mode_failed)
                            completionHandler("Media download mode failed to set. Current mode: $currentMode")
                        }
                    }
                }

                // This branch shows no toast. If modeError is null, the string template puts the
                // text "null" into the message.
                override fun onFailure(modeError: DJIError?) {
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler("Failed to verify camera mode: ${modeError?.description}")
                    }
                }
            })
        }
    }

    /**
     * Every failure reaches the caller as an empty list plus a message; success gives the matched
     * collections and a null message.
     */
    override fun findMissionDataCollections(completionHandler: (List<MMEMissionDataCollection>, String?) -> Unit) {
        enterDownloadMode { errorMessage: String? ->
            if (errorMessage != null) {
                // enterDownloadMode already invokes this callback on Dispatchers.Main, so the
                // error is forwarded directly without another launch.
                completionHandler(mutableListOf(), errorMessage)
                return@enterDownloadMode
            }

            // Get camera for file operations
            val aircraft = DJISDKManager.getInstance().product as? Aircraft
            // The camera and its media manager are looked up again after the mode switch rather
            // than taken from enterDownloadMode, so a product that disconnects in between ends in
            // the error branch below.
            val camera = aircraft?.camera
            val mediaManager = camera?.mediaManager
            if (camera == null || mediaManager == null) {
                CoroutineScope(Dispatchers.Main).launch {
                    displayToast(R.string.camera_not_available)
                    completionHandler(mutableListOf(), "Camera not available for file operations")
                }
                return@enterDownloadMode
            }

            // Get file list
            mediaManager.refreshFileListOfStorageLocation(SettingsDefinitions.StorageLocation.SDCARD) { error ->
                if (error != null) {
                    // A refresh failure stops the flow before any snapshot is read.
                    CoroutineScope(Dispatchers.Main).launch {
                        displayToast(R.string.failed_to_refresh_file_list)
                        completionHandler(mutableListOf(), "Failed to refresh file list: ${error.description}")
                    }
                    return@refreshFileListOfStorageLocation
                }

                // The snapshot is read through the camera's current media manager
                val mediaFiles = camera.mediaManager?.sdCardFileListSnapshot
                if (mediaFiles != null) {
                    // File wrapping and matching run on Dispatchers.IO, and the catch handles
                    // exceptions thrown synchronously in that block. Results are posted back to
                    // Dispatchers.Main.
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            // Step 1: Create DJIV4MediaFile objects from DJI MediaFile objects
                            val mmeMediaFiles = mutableListOf<MMEMediaFile>()
                            mediaFiles.forEach { djiMediaFile ->
                                val mmeMediaFile = DJIV4MediaFile(djiMediaFile)
                                mmeMediaFiles.add(mmeMediaFile)
                            }

                            // Step 2: Convert to MMEMissionDataCollection; an empty card gives an empty list
                            matchMediaFilesToMissionDataLogs(mmeMediaFiles) { collections ->
                                CoroutineScope(Dispatchers.Main).launch {
                                    // The cast gives the null literal the String? type that the
                                    // callback expects.
                                    completionHandler(collections, null as String?)
                                }
                            }

                        } catch (e: Exception) {
                            // Any caught exception discards partial results and reports an empty
                            // list with the exception message.
                            CoroutineScope(Dispatchers.Main).launch {
                                displayToast(R.string.failed_to_process_media_files)
                                completionHandler(mutableListOf(), "Failed to process media files: ${e.message}")
                            }
                        }
                    }
                } else {
                    // Reached when the snapshot itself is null, as opposed to an empty card, which
                    // goes through matching and yields an empty list.
                    CoroutineScope(Dispatchers.Main).launch {
                        displayToast(R.string.no_media_files_found)
                        completionHandler(mutableListOf(), "No media file snapshot available")
                    }
                }
            }
        }
    }
}
