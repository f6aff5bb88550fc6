/*
 * Callbacks through which MissionPlanPoster reports progress, batch completion and deleted-UUID
 * posting; a null error means success.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface MissionPlanPosterDelegate{
    fun postingUpdate(
            message: String,
            recentMissionPlanUUID: String?
    )
    fun postingCompleted(error: MMEError?)
    fun postingDeletedUUIDSCompleted(error: MMEError?)
}
