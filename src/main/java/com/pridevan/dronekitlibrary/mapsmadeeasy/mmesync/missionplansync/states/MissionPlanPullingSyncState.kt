/*
 * Runs one sync pass for mission plans. It fetches the remote plan UUIDs for the token and loads
 * them into the pull queue and the post queue, together with the local plans and the locally
 * deleted UUIDs. It then downloads the queued plans, merges them with the local plans into the
 * shared MissionPlanSync, and posts the post queue. Both queues must be updated before either
 * transfer, because each transfer reads its queue's current contents. Progress text goes to the
 * callback during reading and during sending.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.states

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanSync
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MissionPlanPullingSyncState(missionPlanSyncInit: MissionPlanSync) {

    var missionPlanSync: MissionPlanSync = missionPlanSyncInit

    suspend fun go(authToken: String, updateProgress:(String, String?) -> Unit ): MMEError? {

        // If the UUID list is null, the pass stops with BUILD_ERROR before any queue or stored
        // plan changes.
        val remotePlanUUIDs = missionPlanSync.missionPlanUUIDPuller.pullMissionPlanUUIDsForToken(authToken)?.let {
            it
        } ?: return MMEError(MMEErrorCode.BUILD_ERROR)

        Log.d("TESTINGMISSIONPLANSYNC", "remote uuids count = ${remotePlanUUIDs.size}" )
        val localDeletedUUIDs = missionPlanSync.localDeletedMissionPlanUUIDs
        Log.d("TESTINGMISSIONPLANSYNC", "local deleted uuids count = ${localDeletedUUIDs.size}" )
        // Both queues get the same three inputs, so pulling and posting work from one snapshot of
        // remote and local state.
        missionPlanSync.missionPlanPuller.pullQueuer.updateWithRemoteInfos(remotePlanUUIDs, missionPlanSync.localMissionPlans, localDeletedUUIDs)
        missionPlanSync.missionPlanPoster.postQuerer.updateRemoteInfos(remotePlanUUIDs, missionPlanSync.localMissionPlans, localDeletedUUIDs)

        val remoteMissionPlans =
            missionPlanSync.missionPlanPuller.pullPlans(missionPlanSync.missionPlanPuller.pullQueuer.currentPullQueue, authToken) {completedCount,
                                                         totalCount ->
                updateProgress("Reading: $completedCount/ $totalCount", null)
            }

        // The merged list is stored before posting starts, so it stays set even if posting returns
        // an error.
        missionPlanSync.mergedMissionPlans = mergeRemoteMissionPlans(remoteMissionPlans, missionPlanSync.localMissionPlans)

        val error = missionPlanSync.missionPlanPoster.postMissionPlanPosts(missionPlanSync.missionPlanPoster.postQuerer.currentPostQueue, authToken) {completedCount,
                                                        totalCount ->
            updateProgress("Sending: $completedCount/ $totalCount", null)

        }
        Log.d("TESTING MissionPlanSync", "MissionPlanSync: Posting completed - Sync completed!")

        //clear local cached deleted plans after successful posting  of them
        if (error == null) {
            // If posting fails, the deleted UUIDs are not cleared here, so the next pass still
            // passes them to both queues.
            missionPlanSync.clearDeletedMissionPlans()
        }
       
        return error
    }

    /**
     * Remote plans come first, in remote order, then each local plan whose UUID had no remote
     * match. For example, remote [A, B] and local [B, C] give [A, B (remote copy), C]. An empty
     * local list returns the remote list unchanged.
     */
    private suspend fun mergeRemoteMissionPlans(remoteMissionPlans: List<MissionPlan>, localMissionPlans: List<MissionPlan>): List<MissionPlan> {
        return withContext(Dispatchers.IO) {
            val mergedMissionPlans = mutableListOf<MissionPlan>()
            val mergedPlanUUIDs = mutableListOf<String>()
            if (localMissionPlans.isEmpty()) {
                return@withContext remoteMissionPlans
            } else {
                remoteMissionPlans.map {remotePlan ->
                    var foundMatch = false
                    for (localPlan in localMissionPlans) {
                        // A match keeps the remote copy and records its UUID, so the loop over
                        // local plans below skips the local copy.
                        if (remotePlan.uuid == localPlan.uuid) {
                            mergedMissionPlans.add(remotePlan)
                            mergedPlanUUIDs.add(remotePlan.uuid)
                            foundMatch = true
                        }
                        if (foundMatch) {
                            break
                        }

                    }
                    if (!foundMatch) {
                        mergedMissionPlans.add(remotePlan)


                    }


                }
                //now cycle through local plans for any that have not yet been merged and add them to merged data
                localMissionPlans.map {localPlan ->
                    if (!mergedPlanUUIDs.contains(localPlan.uuid)) {
                        mergedMissionPlans.add(localPlan)
                    }
                }
                return@withContext mergedMissionPlans
            }

        }
    }
}
