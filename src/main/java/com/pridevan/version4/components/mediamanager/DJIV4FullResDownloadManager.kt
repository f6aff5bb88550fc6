/*
 * Specializes the media download manager for full-resolution files by pairing a full-res
 * downloader with the full-res data transfer folder of the current mission.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.version4.components.mediamanager.downloaders.DJIV4FullResMediaDownloader
import com.pridevan.version4.components.mediamanager.downloaders.DJIV4MediaDownloader

class DJIV4FullResDownloadManager(activityInit: MMEActivity) : DJIV4MediaDownloadManager(activityInit) {
    override var mediaDownloader      : DJIV4MediaDownloader = DJIV4FullResMediaDownloader()

    /**
     * Computed on every read, so the path follows whatever mission the collection holds at that
     * moment rather than the one present when the manager was built.
     */
    override val photosPath                    : String                  get() { return MMEFileUtilities.getDataTransferFolderPathMissionFullRes(activity.accountManager.application, collection.missionUUID) }
}
