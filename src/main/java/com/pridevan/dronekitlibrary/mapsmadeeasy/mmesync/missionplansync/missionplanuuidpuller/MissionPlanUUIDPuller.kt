/*
 * Runs the two fetchers and forwards their results to the optional delegate. A null list from a
 * fetcher is always replaced by an empty list, so the delegate never receives null. With no
 * delegate set, results are logged or dropped.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

class MissionPlanUUIDPuller(delegateInit: MissionPlanUUIDPullerDelegate?, accountManagerInit: MMEAccountManager) {

    /**
     * Read when a fetch completes rather than when it starts, so changing it while a request is in
     * flight redirects that result.
     */
    var delegate: MissionPlanUUIDPullerDelegate? = delegateInit
    var accountManager = accountManagerInit

    fun pullDeletedMissionPlansForToken(token: String) {
        Log.d("TESTING", "MissionPlanSync: Pulling deleted mission plans UUIDS")
        val fetcher = MissionPlanUUIDDeletedFetch()
        fetcher.pullDeletedMissionPlanUUIDs(token, accountManager) { missionPlanInfos: List<MissionPlanInfo>?, error: MMEError? ->

            // Falls through to the failure branch also when there is no delegate
            missionPlanInfos?.let {
                Log.d("TESTING", "MissionPlanSync: pulled ${it.size} deleted mission plans UUIDS from MME")
                // The fetcher passes a non-null list only on a 200 reply and then passes no error,
                // so error is null in this branch.
                delegate?.deletedMissionPlanUUIDsPullingCompleted(it, error)
            } ?: run {
                Log.d("TESTING", "MissionPlanSync: pulling deleted mission plans UUIDS from MME FAILED")
                delegate?.deletedMissionPlanUUIDsPullingCompleted(ArrayList(), error)
            }
        }
    }

    fun pullMissionPlanUUIDsForToken(token: String) {

        val fetcher = MissionPlanUUIDFetch()
        fetcher.pullMissionPlanUUIDs(token, accountManager) { missionPlanInfos: List<MissionPlanInfo>?, error: MMEError? ->

            // Handle the result here
            if (missionPlanInfos == null) {
                // An empty list here can mean a failure or an empty server reply, and only the
                // error tells the two apart.
                delegate?.missionPlanUUIDsPullingCompleted(ArrayList(), error)
            } else {
                delegate?.missionPlanUUIDsPullingCompleted(missionPlanInfos, error)
            }
        }
    }


}
