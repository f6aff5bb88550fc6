/*
 * Keeps locally stored mission plans in step with a remote account by running one sync as a chain
 * of delegate callbacks. syncLocalMissionDicts reads the deleted-UUID file and posts those UUIDs.
 * postingDeletedUUIDSCompleted then asks for remotely deleted plans, and
 * deletedMissionPlanUUIDsPullingCompleted drops them locally and asks for the remote plan UUIDs.
 * missionPlanUUIDsPullingCompleted fills the pull and post queues and pulls, pullingCompleted
 * merges and posts the queue, and postingCompleted ends the run. The fields token,
 * localMissionDicts, mergedMissionDicts and postedDeletionUUIDs carry state between these steps,
 * while isSyncing stops a second run from starting during one.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import android.util.Log
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter.MissionPlanPoster
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter.MissionPlanPosterDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanpuller.MissionPlanPuller
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanpuller.MissionPlanPullerDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller.MissionPlanUUIDPuller
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller.MissionPlanUUIDPullerDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * The UUID puller, poster and puller are all built with this instance as their delegate, so their
 * results come back into the override methods below.
 */
class MissionPlanSync(applicationInit: MMEApplication) : MissionPlanUUIDPullerDelegate, MissionPlanPosterDelegate, MissionPlanPullerDelegate {
    var delegate: MissionPlanSyncDelegate? = null
    var missionPlanUUIDPuller = MissionPlanUUIDPuller(this, applicationInit.accountManager)
    var missionPlanPoster = MissionPlanPoster(this, applicationInit.accountManager, applicationInit)
    var missionPlanPuller = MissionPlanPuller(this, applicationInit.accountManager, applicationInit)
    /**
     * Set when syncLocalMissionDicts starts a run and cleared when the UUID pull reports an error
     * or when posting completes; while true, further sync requests only replace the token.
     */
    var isSyncing = false
    // the deleted UUIDs this sync posted; only these leave the deleted file when it succeeds
    var postedDeletionUUIDs = mutableListOf<DeletionUUID>()
    /**
     * The plans the current run started from, reduced by the remotely deleted plans before
     * anything is pulled.
     */
    var localMissionDicts: List<MissionPlan> = mutableListOf()
    /**
     * Starts equal to the local plans and is replaced by the merge result; postingCompleted hands
     * it to the delegate.
     */
    var mergedMissionDicts: List<MissionPlan> = mutableListOf()
    /**
     * Read by every network step of the running sync.
     */
    var token = ""
    var mmeManager: MMEAccountManager? = applicationInit.accountManager
    var application: MMEApplication = applicationInit
    // Each read-modify-write of the deleted file holds this until its last write, so none is lost
    private val deletedFileMutex = Mutex()

    /**
     * Queues a POST built from the plan; it goes out when a later sync posts the current post
     * queue. The completion does nothing.
     */
    fun createdNewMissionPlan(missionPlan: MissionPlan) {
        missionPlanPoster.postQuerer.addMissionPlanPost(missionPlan.createPOST()) {

        }
    }

    /**
     * Records one plan as deleted. Any entry with the same UUID is first removed and written, then
     * the list is read again and the UUID appended, so it is held once: with [A, B] on file,
     * deleting B writes [A] and then [A, B].
     */
    fun deleteMissionPlanUUID(missionPlanUUID: String, completionHandler: (MMEError?) -> Unit) {
        val deletionUUID = DeletionUUID(missionPlanUUID)
        // The Unconfined coroutine exists only to call the suspending lock; a Mutex is not bound
        // to a thread, so the unlock inside the IO-thread write callback releases it.
        CoroutineScope(Dispatchers.Unconfined).launch {
            deletedFileMutex.lock()
            removeFromDeletion(deletionUUID) {
                getDeletedFiles { deletedUUIDS ->
                    deletedUUIDS.add(deletionUUID)
                    writeDeleted(deletedUUIDS) {
                        deletedFileMutex.unlock()
                        // Runs on the IO thread that did the write, not on Main.
                        completionHandler(null)
                    }
                }
            }
        }
    }

    /**
     * Batch form used after remotely deleted plans are dropped; each UUID ends up in the file
     * once, even if it was already listed.
     */
    private fun deleteMissionPlanUUIDs(missionPlanUUIDS: List<String>, completionHandler: (MMEError?) -> Unit) {
        val arr = mutableListOf<DeletionUUID>()
        for (missionPlanUUID in missionPlanUUIDS) {
            arr.add(DeletionUUID(missionPlanUUID))
        }
        CoroutineScope(Dispatchers.Unconfined).launch {
            deletedFileMutex.lock()
            removeFromDeletion(arr) {
                getDeletedFiles { deletedUUIDArr ->
                    deletedUUIDArr.addAll(arr)
                    writeDeleted(deletedUUIDArr) {
                        deletedFileMutex.unlock()
                        completionHandler(null)
                    }
                }
            }
        }
    }

    /**
     * Reads and parses the file on IO and calls back on Main with a mutable list that the caller
     * may change and write back.
     */
    private fun getDeletedFiles(completionHandler:(MutableList<DeletionUUID>) -> Unit) {
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        coroutineScope.launch {
            val json = File(getDeletionFilePath()).readText()
            val type = object : TypeToken<MutableList<DeletionUUID>>(){}.type
            val deletedFileList = Gson().fromJson<MutableList<DeletionUUID>>(json, type)
            // Gson yields null for empty text, so a file with no JSON in it yet reads as an empty
            // list.
            if (deletedFileList == null) {
                val main = CoroutineScope(Dispatchers.Main)
                main.launch {
                    completionHandler(mutableListOf())
                }
            } else {
                val main = CoroutineScope(Dispatchers.Main)
                main.launch {
                    completionHandler(deletedFileList)
                }
            }
        }
    }

    // Path of the JSON file holding deleted plan UUIDs; the file is created when missing.
    private fun getDeletionFilePath(): String {
        return "${MMEFileUtilities.getAppSupportPath(application)}DeletedPlans.json".also {
            if (!MMEFileManager.fileExists(it)) {
                MMEFileManager.createFile(it)
            }
        }
    }

    // Remote plans come first; local plans without a remote counterpart are appended.
    private fun mergeRemoteDicts(remoteDicts: List<MissionPlan>, localDicts: List<MissionPlan>, completionHandler: (List<MissionPlan>) -> Unit) {
        val mergedDicts = mutableListOf<MissionPlan>()
        val remoteDictsfound = mutableListOf<String>()
        // With no local plans the remote list is passed on as it is, and the handler runs on the
        // caller's thread rather than Main.
        if (localDicts.isEmpty()) {
            completionHandler(remoteDicts)
            return
        }
        // The nested loops cost remote × local comparisons, so they run on Default. Example:
        // remote [A, B] and local [B, C] give [A, B (remote copy), C]. A has no match and is
        // added, B matches and is recorded, then local B is skipped and C is appended.
        val coroutineScope = CoroutineScope(Dispatchers.Default)
        coroutineScope.launch {
            for (remoteDict in remoteDicts) {
                var found = false
                for (localDict in localDicts) {
                    if (remoteDict.uuid == localDict.uuid) {
                        mergedDicts.add(remoteDict)
                        remoteDictsfound.add(remoteDict.uuid)
                        found = true
                    }
                    if (found) {
                        break
                    }
                }
                if (!found) {
                    mergedDicts.add(remoteDict)
                }
            }

            for (localDict in localDicts) {
                var found = false
                for (remoteDico in remoteDictsfound) {
                    if (remoteDico == localDict.uuid) {
                        found = true
                        break
                    }
                }
                if (!found) {
                    mergedDicts.add(localDict)
                }
            }
            val main = CoroutineScope(Dispatchers.Main)
            main.launch {
                completionHandler(mergedDicts)
            }
        }
    }

    /**
     * Reads the list, filters out every entry with the same mission_uuid and writes the result
     * back; the handler runs on the IO thread of the write.
     */
    private fun removeFromDeletion(deletionUUID: DeletionUUID, completionHandler: (MMEError?) -> Unit) {
        getDeletedFiles {
            it.removeAll { deletedMissionUUID ->
                deletedMissionUUID.mission_uuid == deletionUUID.mission_uuid
            }
            writeDeleted(it) {
                completionHandler(it)
            }
        }
    }

    /**
     * Same as above for several UUIDs; entries not named keep their order.
     */
    private  fun removeFromDeletion(deletionUUIDs:MutableList<DeletionUUID>, completionHandler: (MMEError?) -> Unit) {
        getDeletedFiles {
            for (delId in deletionUUIDs) {
                it.removeAll { deletedUUID ->
                    deletedUUID.mission_uuid == delId.mission_uuid
                }
            }
            writeDeleted(it) {
                completionHandler(it)
            }
        }
    }

    /**
     * Serialises the whole list and overwrites the file, so the last write wins; the mutex held by
     * callers keeps each read paired with its write.
     */
    private fun writeDeleted(deletionIds: MutableList<DeletionUUID>, completionHandler: (MMEError?) -> Unit) {
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        coroutineScope.launch{
            val type = object : TypeToken<MutableList<DeletionUUID>>(){}.type
            val file = File(getDeletionFilePath())
            val json = Gson().toJson(deletionIds, type)
            file.writeText(json)
            completionHandler(null)
        }
    }

    /**
     * Overwrites the file with an empty JSON list, dropping every recorded deletion.
     */
    fun clearDeletedMissionPlans(completionHandler: (MMEError?) -> Unit) {
        writeDeleted(mutableListOf()) {
            completionHandler(it)
        }
    }

    /**
     * Clears the post queue and then the pull queue; only the pull queue's result reaches the
     * handler.
     */
    fun clearQueueFiles(completionHandler: (MMEError?) -> Unit) {
        missionPlanPoster.postQuerer.removeQueue {
            missionPlanPuller.pullQueuer.removeQueue {
                completionHandler(it)
            }
        }
    }

    /**
     * Keeps each local plan whose UUID is not listed in infos: local [A, B, C] with infos [B]
     * keeps [A, C].
     */
    override fun deletedMissionPlanUUIDsPullingCompleted(infos: List<MissionPlanInfo>, error: MMEError?) {
        var mutMissionPlans = mutableListOf<MissionPlan>()
        outter@ for (missionPlan in localMissionDicts) {
            for (missionPlanInfoTwo in infos) {
                if (missionPlan.uuid == missionPlanInfoTwo.uuid) {
                    continue@outter
                }
            }
            mutMissionPlans.add(missionPlan)
        }
        localMissionDicts = mutMissionPlans
        // The reduced list is saved first, then those UUIDs are also recorded as deleted, and only
        // after that write is the remote UUID list requested.
        MMEFileUtilities.writeToMissionPlansFile(localMissionDicts, application) {
            Log.d("TESTING MissionPlanSync", "MissionPlanSync: pulling deleted mission plan uuids completed- ${infos.count()}")
            val main = CoroutineScope(Dispatchers.Main)
            main.launch {
                delegate?.missionPlanSyncUpdate(application.resources.getString(R.string.missionPlanSync_pulling_mission_plans), null)
            }
            val uuids = mutableListOf<String>()
            for (uuid in infos) {
                uuids.add(uuid.uuid)
            }
            deleteMissionPlanUUIDs(uuids) {
                missionPlanUUIDPuller.pullMissionPlanUUIDsForToken(token)
            }
        }
    }

    /**
     * One entry per queued post, in queue order; a plan queued twice appears twice.
     */
    fun findNonSyncedMissionPlanUUIDs(): MutableList<String> {
        val nonSyncedIDs = mutableListOf<String>()
        for (missionPost in missionPlanPoster.postQuerer.currentPostQueue) {
            nonSyncedIDs.add(missionPost.query_info_json.message.MISSION_PLAN_UUID)
        }
        return nonSyncedIDs
    }

    /**
     * Drops plans listed in the deleted file and orders the rest newest first by lastModified: [X,
     * Y, Z] with Y deleted gives X and Z, sorted. The handler runs on Main.
     */
    fun makeDisplayableFilteredMissionPlans(allplans: List<MissionPlan>, completionHandler:(MutableList<MissionPlan>) -> Unit) {
         var mutMissionPlans = mutableListOf<MissionPlan>()
         getDeletedFiles {
             outter@ for (missionPlan in allplans) {
                 for (deletedFile in it) {
                     if (deletedFile.mission_uuid == missionPlan.uuid) {
                         continue@outter
                     }
                 }
                 mutMissionPlans.add(missionPlan)
             }
             if (mutMissionPlans.count() > 1) {
                 mutMissionPlans.sortByDescending {
                     it.lastModified
                 }
             }
             completionHandler(mutMissionPlans)
         }
     }

    /**
     * On error the run ends here with the local plans. Otherwise the pull queue and then the post
     * queue are updated from the remote infos, the local plans and the deleted UUIDs, and the
     * resulting pull queue is fetched.
     */
    override fun missionPlanUUIDsPullingCompleted(infos: List<MissionPlanInfo>, error: MMEError?) {
        Log.d("TESTING MissionPlanSync", "MissionPlanSync: pulling mission plan uuids completed- ${infos.count()}")
        error?.let {
            isSyncing = false
            delegate?.missionPlanSyncCompleted(localMissionDicts, it)
        } ?: run {
            getDeletedFiles {deletedUUIDs ->
                missionPlanPuller.pullQueuer.updateWithRemoteInfos(infos, localMissionDicts,deletedUUIDs) {
                    missionPlanPoster.postQuerer.updateRemoteInfos(infos, localMissionDicts, deletedUUIDs) {
                        Log.d("TESTING MissionPlanSync", "MissionPlanSync: pulling mission plan - ${missionPlanPuller.pullQueuer.currentPullQueue.count()}")
                        missionPlanPuller.pullPlans(missionPlanPuller.pullQueuer.currentPullQueue, token)
                    }
                }
            }
        }
    }

    /**
     * Merges the pulled plans with localMissionDicts and only then posts the current post queue,
     * so mergedMissionDicts is set before postingCompleted reads it.
     */
    override fun pullingCompleted(dicts: MutableList<MissionPlan>, error: MMEError?) {
        Log.d("TESTINGMISSIONPLAN", "MissionPlanSync: pulling mission plan completed - ${dicts.count()}")
        mergeRemoteDicts(dicts, localMissionDicts) {
            mergedMissionDicts = it
            missionPlanPoster.postMissionPlanPosts(missionPlanPoster.postQuerer.currentPostQueue, token)
        }
    }

    override fun pullingUpdate(message: String) {
        delegate?.missionPlanSyncUpdate(message, null)
    }

    /**
     * The posted UUIDs leave the deleted list only when posting succeeds. After a failure they are
     * posted again on the next sync.
     */
    override fun postingCompleted(error: MMEError?) {
        isSyncing = false
        Log.d("TESTING MissionPlanSync", "MissionPlanSync: Posting completed - Sync completed!")
        if (error == null) {
            CoroutineScope(Dispatchers.Unconfined).launch {
                deletedFileMutex.lock()
                // With postedDeletionUUIDs = [A] and the file now [A, D], the write leaves [D], so
                // a deletion recorded during the sync stays.
                removeFromDeletion(postedDeletionUUIDs) {
                    deletedFileMutex.unlock()
                    // writeDeleted calls back on IO; the delegate is told on Main, as on the other paths
                    val main = CoroutineScope(Dispatchers.Main)
                    main.launch {
                        delegate?.missionPlanSyncCompleted(mergedMissionDicts, null)
                    }
                }
            }
        } else {
            // On failure the file is left as it was and the delegate is called on the current
            // thread.
            delegate?.missionPlanSyncCompleted(mergedMissionDicts, error)
        }
    }

    override fun postingDeletedUUIDSCompleted(error: MMEError?) {
        if (error != null) postedDeletionUUIDs = mutableListOf() // not posted: they stay in the deleted file
        // The pull of remotely deleted plans goes ahead whether or not posting the deletions
        // failed.
        missionPlanUUIDPuller.pullDeletedMissionPlansForToken(token)
    }

    override fun postingUpdate(message: String, recentMissionPlanUUID: String?) {
        delegate?.missionPlanSyncUpdate(message, recentMissionPlanUUID)
    }

    /**
     * Loads the post queue, then the pull queue; the handler always receives null.
     */
    fun preload(completionHandler: (MMEError?) -> Unit) {
        missionPlanPoster.postQuerer.preload {
            missionPlanPuller.pullQueuer.preload {
                completionHandler.invoke(null)
            }
        }
    }

    /**
     * Clears only the deleted file; the queues are left as they are.
     */
    fun resetSync () {
        clearDeletedMissionPlans {
        }
    }

    /**
     * The token is stored before the guard, so a call made during a running sync changes the token
     * that the remaining steps use. A token the account manager already knows to be invalid ends
     * the request at once with INVALID_TOKEN.
     */
    fun syncLocalMissionDicts(localMissionDictsInit: List<MissionPlan>, tokenInit: String) {
        token = tokenInit
        if (!isSyncing) {
            if (application.accountManager.isTokenAKnownInvalidToken()) {
                delegate?.missionPlanSyncCompleted(localMissionDictsInit, MMEError(MMEErrorCode.INVALID_TOKEN, application.resources))
                return
            }
            isSyncing = true
            localMissionDicts = localMissionDictsInit
            mergedMissionDicts = localMissionDictsInit
            getDeletedFiles {
                // Entries added to the file after this read are not in the snapshot, so they stay
                // recorded after a successful post.
                postedDeletionUUIDs = it
                val uuids = mutableListOf<String>()
                for (uuid in it) {
                    uuids.add(uuid.mission_uuid)
                }
                delegate?.missionPlanSyncUpdate(application.resources.getString(R.string.missionPlanSync_checking_with_mme), null)
                missionPlanPoster.postDeletedMissionPlanUUIDs(uuids, token)
            }
        }
    }
}
