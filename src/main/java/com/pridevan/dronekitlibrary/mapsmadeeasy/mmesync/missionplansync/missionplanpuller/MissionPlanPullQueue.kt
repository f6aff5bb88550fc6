/*
 * Keeps a queue of mission plan infos waiting to be pulled, held in memory in currentPullQueue and
 * mirrored as a JSON array in a file under the app support path. Each edit changes the in-memory
 * list first, then rewrites the whole file on an IO coroutine and calls the handler on the main
 * dispatcher. preload should run before any edit, because every write replaces the file with
 * whatever the in-memory list holds at that moment. updateWithRemoteInfos compares remote infos
 * with local plans and deleted UUIDs, removes stale or deleted entries from the queue, then adds
 * the newer ones. In the code shown, every error handler receives null.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanpuller

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.DeletionUUID
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class MissionPlanPullQueue(var application: MMEApplication){

    var pullQueueFileName = "missionPlanPullQueue.json"
    /**
     * The in-memory queue, which preload replaces wholesale; writePlanArr serializes this same
     * list object.
     */
    var currentPullQueue: MutableList<MissionPlanInfo> = ArrayList()

    /**
     * Removing entries with matching uuids before appending keeps one entry per uuid against the
     * existing queue; for example, a queue of [A] with input [A', B] becomes [A', B]. Two inputs
     * that share a uuid are both appended. The file is written twice, once after the removal and
     * once after the append.
     */
    internal fun addMissionPlans(missionPlansInfos: List<MissionPlanInfo>, completionHandler: (MMEError?)->Unit){
        removeMissionPlans(missionPlansInfos, completionHandler = { error ->
            currentPullQueue.addAll(missionPlansInfos)
            writePlanArr(currentPullQueue) { error ->
                completionHandler(error)
            }
        })
    }

    /**
     * Collects the mission_uuid strings so they can be compared directly with info uuids; an empty
     * input gives an empty list.
     */
    private fun getDeletedFilesAsStringArr(deletedUUIDs: List<DeletionUUID>): List<String>{
        val newDeletedUuids = mutableListOf<String>()
        for(uuidInfo in deletedUUIDs){
            newDeletedUuids.add(uuidInfo.mission_uuid)
        }
        return newDeletedUuids
    }


    /**
     * The path is built by plain string concatenation, so the support path must end with a
     * separator. Creating the file when it is absent means readers find a file even before the
     * first write.
     */
    private fun getFilePathToMissionPlanPullQueue(): String{
        val queuePath = MMEFileUtilities.getAppSupportPath(application) + pullQueueFileName
        if(!MMEFileManager.fileExists(queuePath))
            MMEFileManager.createFile(queuePath)

        return queuePath
    }

    /**
     * Matches on uuid rather than object equality, so an info with changed fields still replaces
     * the old entry.
     */
    private fun removeMissionPlans(missionPlanInfos: List<MissionPlanInfo>, completionHandler: (MMEError?)->Unit){
        for(missionPlanInfo in missionPlanInfos){
            currentPullQueue.removeAll { it.uuid == missionPlanInfo.uuid }
        }
        writePlanArr(currentPullQueue){ error ->
            completionHandler(error)
        }
    }

    /**
     * The TypeToken gives Gson the element type of the list for serialization. The file is
     * overwritten in full, never appended to.
     */
    private fun writePlanArr(planArr: List<MissionPlanInfo>, completionHandler: (MMEError?)->Unit){
        CoroutineScope(Dispatchers.IO).launch {
            val type = object : TypeToken<List<MissionPlanInfo>>() {}.type
            val queuePath = getFilePathToMissionPlanPullQueue()
            val missionPlanPullQueueFile = File(queuePath)
            val encodedMissionPlanInfoArrJSON = Gson().toJson(planArr, type)
            if(!MMEFileManager.fileExists(queuePath))
                missionPlanPullQueueFile.createNewFile()
            missionPlanPullQueueFile.writeText(encodedMissionPlanInfoArrJSON)
            CoroutineScope(Dispatchers.Main).launch {

                completionHandler(null)
            }
        }
    }

    /**
     * Single-item form of addMissionPlans; adding an info that is already queued moves it to the
     * end.
     */
    fun addMissionPlan(missionPlanInfo: MissionPlanInfo, completionHandler: (MMEError?)->Unit){
        removeMissionPlan(missionPlanInfo, completionHandler = { error ->
            currentPullQueue.add(missionPlanInfo)
            writePlanArr(currentPullQueue){ error ->
                completionHandler(error)
            }
        })
    }

    /**
     * Returns a freshly parsed list and leaves currentPullQueue untouched. An empty file makes
     * Gson return null, and malformed JSON throws; both cases, like a missing file, yield an empty
     * list.
     */
    fun getPlanPullQueue(completionHandler: (MutableList<MissionPlanInfo>)->Unit){
        CoroutineScope(Dispatchers.IO).launch{
            val queuePath = getFilePathToMissionPlanPullQueue()
            if(MMEFileManager.fileExists(queuePath)){
                val pullQueueFile = File(queuePath)
                val missionPlanInfoArrSTR = pullQueueFile.readText()
                try {
                    val type = object : TypeToken<List<MissionPlanInfo>>() {}.type
                    val json = Gson().fromJson<MutableList<MissionPlanInfo>>(missionPlanInfoArrSTR, type)
                    if(json == null)
                        CoroutineScope(Dispatchers.Main).launch {
                            completionHandler(ArrayList())
                        }
                    else
                        CoroutineScope(Dispatchers.Main).launch {
                            completionHandler(json)
                        }
                }
                catch(e: Exception){
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(ArrayList())
                    }
                }
            }
            else{
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(ArrayList())
                }
            }
        }

    }

    /**
     * Until this handler runs, currentPullQueue is still empty, and an edit made earlier would
     * overwrite the stored queue.
     */
    fun preload(completionHandler: (MMEError?) -> Unit){
        getPlanPullQueue {
            currentPullQueue = it
            completionHandler(null)
        }
    }

    fun removeMissionPlan(missionPlanInfo: MissionPlanInfo, completionHandler: (MMEError?)->Unit){
        currentPullQueue.removeAll { it.uuid == missionPlanInfo.uuid }
        writePlanArr(currentPullQueue){ error ->
            completionHandler(error)
        }
    }

    /**
     * Deletes only the file; currentPullQueue keeps its entries, and the next write recreates the
     * file from them.
     */
    fun removeQueue(completionHandler: (MMEError?)->Unit){
        CoroutineScope(Dispatchers.IO).launch {
            val queuePath = getFilePathToMissionPlanPullQueue()
            MMEFileManager.removeFile(queuePath)
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }

    /**
     * Rules per remote info: local copy older and uuid not deleted, add; local copy older and uuid
     * deleted, remove; local copy same age or newer, remove; no local copy and uuid deleted,
     * remove; no local copy and not deleted, add. For example, remote last_modified 5 against
     * local 3 adds the info, and against local 5 removes it.
     */
    fun updateWithRemoteInfos(remoteInfos: List<MissionPlanInfo>, localMissionDicts: List<MissionPlan>, deletedUUIDs: List<DeletionUUID>, completionHandler: (MMEError?) -> Unit){
        CoroutineScope(Dispatchers.Default).launch {
            var newPlanInfos: MutableList<MissionPlanInfo> = mutableListOf()
            var planInfosToRemove: MutableList<MissionPlanInfo> = mutableListOf()
            val formattedDeletedUuids = getDeletedFilesAsStringArr(deletedUUIDs)

            var plansShouldBeAdded: Boolean
            for(remoteInfo in remoteInfos){
                plansShouldBeAdded = true
                // If several local plans share the remote uuid, each match adds the info again to
                // one of the two lists.
                for(localMissionDict in localMissionDicts){
                    if(remoteInfo.uuid == localMissionDict.uuid){
                        if(remoteInfo.last_modified > localMissionDict.lastModified){
                            var mustRemoveDueToDeletion = false
                            for(deletedMission in formattedDeletedUuids){
                                if(deletedMission == remoteInfo.uuid){
                                    mustRemoveDueToDeletion = true
                                    break
                                }
                            }
                            if(mustRemoveDueToDeletion)
                                planInfosToRemove.add(remoteInfo)
                            else
                                newPlanInfos.add(remoteInfo)
                            plansShouldBeAdded = false
                        }
                        else{
                            planInfosToRemove.add(remoteInfo)
                            plansShouldBeAdded = false
                        }
                    }
                }
                // Only infos with no local plan reach this check.
                if(plansShouldBeAdded){
                    for(deletedUuid in formattedDeletedUuids){
                        if(deletedUuid == remoteInfo.uuid){
                            plansShouldBeAdded = false
                            planInfosToRemove.add(remoteInfo)
                            break
                        }
                    }
                    if(plansShouldBeAdded)
                        newPlanInfos.add(remoteInfo)
                }
            }
            // Removals run before additions; addMissionPlans then removes by uuid again before
            // appending, so nothing is queued twice.
            removeMissionPlans(planInfosToRemove){ error ->
                addMissionPlans(newPlanInfos){ error ->
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(null)
                    }
                }
            }
        }
    }

}
