/*
 * Invoked with the preceding step's result, this starts a low-res download of the collection and
 * reports progress through the shared updateHandler. The completion goes to
 * QuickMapThumbnailCompletionHandler, carrying that earlier flag, so the chain ends by reporting
 * it rather than the low-res result.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mmedrone.components.mediamanager.MMEMissionDataCollection

internal class QuickMapLowResCompletionHandler(
    private val manager: DJIV4MediaManager,
    private val collection: MMEMissionDataCollection,
    private val updateHandler: (current: Int, total: Int) -> Unit,
    private val missionDataLog: MissionDataLog,
    private val completionHandler: (Boolean) -> Unit
) : (Boolean) -> Unit {

    // Starts the low-res download, carrying the previous step's result forward.
    override fun invoke(success: Boolean) {
        // A new download manager, bound to the manager's activity, is created on every call.
        val lowResDownloadManager = DJIV4LowResDownloadManager(manager.activity)
        lowResDownloadManager.download(
            collection,
            QuickMapLowResProgressHandler(updateHandler),
            QuickMapThumbnailCompletionHandler(
                manager,
                collection,
                updateHandler,
                missionDataLog,
                completionHandler,
                success
            )
        )
    }
}
