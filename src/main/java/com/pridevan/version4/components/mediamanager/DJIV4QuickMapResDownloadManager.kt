/*
 * Defines a media download manager that saves files under the mission's full-resolution data
 * transfer folder and downloads them with a DJIV4QuickMapMediaDownloader.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.version4.components.mediamanager.downloaders.DJIV4MediaDownloader
import com.pridevan.version4.components.mediamanager.downloaders.DJIV4QuickMapMediaDownloader

class DJIV4QuickMapResDownloadManager(activityInit: MMEActivity) : DJIV4MediaDownloadManager(activityInit) {
    /**
     * This is a getter, so the folder is rebuilt from the current collection's missionUUID each
     * time it is read.
     */
    override val photosPath: String
        get() = MMEFileUtilities.getDataTransferFolderPathMissionFullRes(activity.accountManager.application, collection.missionUUID)

    override var mediaDownloader: DJIV4MediaDownloader = DJIV4QuickMapMediaDownloader()
}
