/*
 * Callbacks a puller uses. pullingUpdate receives progress text such as "Downloading Mission Plan
 * 2/5", and pullingCompleted receives the converted plans plus the last error or null.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanpuller

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface MissionPlanPullerDelegate {
    fun pullingCompleted(dicts: MutableList<MissionPlan>, error: MMEError?)
    fun pullingUpdate(message: String)
}
