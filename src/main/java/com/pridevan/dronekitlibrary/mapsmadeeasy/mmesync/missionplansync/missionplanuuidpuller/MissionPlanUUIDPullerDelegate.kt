/*
 * Receives the puller's results. Each callback gets a non-null list, which is empty when a fetch
 * failed, and the MMEError explaining the failure, or null on success.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface MissionPlanUUIDPullerDelegate {
    fun deletedMissionPlanUUIDsPullingCompleted(infos: List<MissionPlanInfo>, error: MMEError? )
    fun missionPlanUUIDsPullingCompleted(infos: List<MissionPlanInfo>, error: MMEError?)
}
