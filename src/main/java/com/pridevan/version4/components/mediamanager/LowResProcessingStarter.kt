/*
 * Serves as a completion callback that asks the manager to build processing info for the
 * collection and mission data log. It passes a handler that reports the stored lowResSuccess
 * whatever the processing error is.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mmedrone.components.mediamanager.MMEMissionDataCollection

internal class LowResProcessingStarter(
    private val manager: DJIV4MediaManager,
    private val collection: MMEMissionDataCollection,
    private val missionDataLog: MissionDataLog,
    private val completionHandler: (Boolean) -> Unit,
    private val lowResSuccess: Boolean
) : (Boolean) -> Unit {

    /**
     * The incoming success flag is not used; only the value fixed at construction is reported.
     */
    override fun invoke(success: Boolean) {
        manager.createProcessingInfo(
            collection,
            missionDataLog,
            LowResProcessingCompletionHandler(completionHandler, lowResSuccess)
        )
    }
}
