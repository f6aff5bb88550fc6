/*
 * Last quick-map step, run as the thumbnail download's completion callback. It asks the manager to
 * build processing info for the collection and log, and passes a handler that reports
 * fullResSuccess and ignores any processing error.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mmedrone.components.mediamanager.MMEMissionDataCollection

internal class QuickMapFullResProcessingStarter(
    private val manager: DJIV4MediaManager,
    private val collection: MMEMissionDataCollection,
    private val missionDataLog: MissionDataLog,
    private val completionHandler: (Boolean) -> Unit,
    private val fullResSuccess: Boolean
) : (Boolean) -> Unit {

    /**
     * The thumbnail result arriving in success is dropped here.
     */
    override fun invoke(success: Boolean) {
        manager.createProcessingInfo(
            collection,
            missionDataLog,
            QuickMapFullResCompletionHandler(completionHandler, fullResSuccess)
        )
    }
}
