/*
 * Defines a media download manager that saves files under the mission's thumbnail data transfer
 * folder and downloads them with a DJIV4ThumbnailMediaDownloader.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.version4.components.mediamanager.downloaders.DJIV4MediaDownloader
import com.pridevan.version4.components.mediamanager.downloaders.DJIV4ThumbnailMediaDownloader

class DJIV4ThumbnailDownloadManager(activityInit: MMEActivity) : DJIV4MediaDownloadManager(activityInit) {

    /**
     * This is a getter, so the path follows whichever collection's missionUUID is current when it
     * is read.
     */
    override val photosPath: String
        get() = MMEFileUtilities.getDataTransferFolderPathMissionThumbnails(activity.accountManager.application, collection.missionUUID)

    override var mediaDownloader: DJIV4MediaDownloader = DJIV4ThumbnailMediaDownloader()
}
