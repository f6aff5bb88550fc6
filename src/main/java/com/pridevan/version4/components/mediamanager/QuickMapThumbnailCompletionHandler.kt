/*
 * Once the low-res download finishes, this starts a thumbnail download of the same collection with
 * a fresh DJIV4ThumbnailDownloadManager and sends progress to the same updateHandler. On
 * completion, QuickMapFullResProcessingStarter builds the processing info and then reports
 * fullResSuccess.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mmedrone.components.mediamanager.MMEMissionDataCollection

internal class QuickMapThumbnailCompletionHandler(
    private val manager: DJIV4MediaManager,
    private val collection: MMEMissionDataCollection,
    private val updateHandler: (current: Int, total: Int) -> Unit,
    private val missionDataLog: MissionDataLog,
    private val completionHandler: (Boolean) -> Unit,
    private val fullResSuccess: Boolean
) : (Boolean) -> Unit {

    // After the low-res download, fetches thumbnails and then builds the processing info.
    override fun invoke(success: Boolean) {
        // The low-res result in success is not forwarded; only fullResSuccess travels on to the
        // final step.
        val thumbnailDownloadManager = DJIV4ThumbnailDownloadManager(manager.activity)
        thumbnailDownloadManager.download(
            collection,
            QuickMapThumbnailProgressHandler(updateHandler),
            QuickMapFullResProcessingStarter(
                manager,
                collection,
                missionDataLog,
                completionHandler,
                fullResSuccess
            )
        )
    }
}
