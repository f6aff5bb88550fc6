package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile

/**
 * An interface for a class that wishes to receive updates about an [ArcSecDownloader]. This delegate can be called when an [MMEArcSecTile] is found (includes nullable error), or if the downloader found updated information about an existing task.
 */
interface ArcSecDownloaderDelegate {
    /**
     * In ArcSecDownloader, every error path passes a null tile along with that downloader's
     * downloadID.
     */
    fun downloadedArcSecTile(arcSecTile: MMEArcSecTile?, downloadID: String, error: MMEError?)

    /**
     * Receives the wait time in seconds from polling.
     */
    fun downloaderPollingUpdate(currentWaitTimeSeconds:Int)
}
