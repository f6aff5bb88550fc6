/*
 * Keeps a list of pending mission plan POSTs in memory and mirrors it to a JSON file in the app
 * support directory. preload reads and parses that file on an IO coroutine and hands the list back
 * on the main dispatcher. After that, each add or remove changes currentPostQueue first, then
 * rewrites the whole file, and calls its completion handler on Main. Queue entries are matched by
 * the MISSION_PLAN_UUID inside their message. updateRemoteInfos checks local plans against remote
 * infos and deletion records to decide which plans still need a POST.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter

import android.util.Log
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.DeletionUUID
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanPost
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MissionPlanPostQueue(var application: MMEApplication) {

    var postQueueFileName = "missionPlanPostQueue.json"
    /**
     * preload assigns a new list here, so anything added before its callback runs is replaced;
     * preload should finish before other calls.
     */
    var currentPostQueue =  mutableListOf<MissionPlanPost>()

    private fun addMissionPlanPosts(missionPlanPosts: List<MissionPlanPost>, completionHandler: (MMEError?) -> Unit){
        // Removing by UUID first replaces queued plans instead of duplicating them; e.g. queue [A]
        // plus posts [A', B], where A' shares A's UUID, ends as [A', B]. The file is written
        // twice, once after the removal and once after addAll.
        removeMissionPlanPosts(missionPlanPosts) {
            currentPostQueue.addAll(missionPlanPosts)
            writePlanArr(currentPostQueue) {
                completionHandler(null)
            }
        }
    }

    private fun getFilePathToMissionPlanPostQueue(): String {
        val pathToDir = MMEFileUtilities.getAppSupportPath(application)
        // The directory and file name are joined by plain concatenation, with no separator added.
        val pathToPostQueueFile = pathToDir+this.postQueueFileName

        // An empty file is created when missing, so a first read finds an existing file with empty
        // content.
        if(!MMEFileManager.fileExists(pathToPostQueueFile)){
            MMEFileManager.createFile(pathToPostQueueFile)
        }
        return pathToPostQueueFile
    }

    private fun getPlanPostQueue(completionHandler: (MutableList<MissionPlanPost>) -> Unit){

        CoroutineScope(Dispatchers.IO).launch {
            val pathToPostQueueFile = getFilePathToMissionPlanPostQueue()

            if(MMEFileManager.fileExists(pathToPostQueueFile)){
                val file = File(pathToPostQueueFile)
                val jsonStr: String = file.readText()
                try{
                    val type = object: TypeToken<List<MissionPlanPost>>() {}.type
                    val postsQueue = Gson().fromJson<MutableList<MissionPlanPost>>(jsonStr, type)

                    // Gson returns null for empty input, so a freshly created file yields an empty
                    // queue here.
                    if(postsQueue == null){
                        CoroutineScope(Dispatchers.Main).launch { completionHandler(mutableListOf()) }
                        // Exits the IO coroutine after the empty list has been handed back.
                        return@launch
                    }

                    CoroutineScope(Dispatchers.Main).launch { completionHandler(postsQueue) }

                }catch (err: Exception){
                    // An unreadable queue file is discarded
                    file.delete()
                    CoroutineScope(Dispatchers.Main).launch { completionHandler(mutableListOf()) }
                }

            }else{
                CoroutineScope(Dispatchers.Main).launch { completionHandler(mutableListOf()) }
            }
        }
    }

    private fun removeMissionPlanPosts(missionPlanPosts: List<MissionPlanPost>, completionHandler: (MMEError?) -> Unit){

        for(post in missionPlanPosts){
            // Each given post drops every queued entry with its UUID, including duplicates.
            currentPostQueue.removeAll { post2 ->
                post2.query_info_json.message.MISSION_PLAN_UUID == post.query_info_json.message.MISSION_PLAN_UUID
            }
        }

        writePlanArr(currentPostQueue){
            completionHandler(null)
        }
    }

    private fun writePlanArr(planArr: List<MissionPlanPost>, completionHandler: (MMEError?) -> Unit){
        CoroutineScope(Dispatchers.IO).launch {

            val type = object: TypeToken<List<MissionPlanPost>>() {}.type
            val pathToStoredMissionList = getFilePathToMissionPlanPostQueue()
            val missionListFile = File(pathToStoredMissionList)
            // The whole list is serialized, and writeText overwrites the previous file contents.
            val jsonStr = Gson().toJson(planArr, type)

            if(!MMEFileManager.fileExists(pathToStoredMissionList)){
                missionListFile.createNewFile()
            }

            missionListFile.writeText(jsonStr)
            CoroutineScope(Dispatchers.Main).launch { completionHandler(null) }
        }
    }

    fun addMissionPlanPost(missionPlanPost: MissionPlanPost, completionHandler: (MMEError?) -> Unit){
        // No UUID check is made here, so the same plan can be queued more than once.
        currentPostQueue.add(missionPlanPost)
        this.writePlanArr(currentPostQueue){
            completionHandler(null)
        }
    }

    fun preload(completionHandler: (MMEError?) -> Unit){
        this.getPlanPostQueue { postQueue ->
            currentPostQueue = postQueue
            completionHandler(null)
        }
    }

    fun removeMissionPlanPost(missionPlanPost: MissionPlanPost, completionHandler: (MMEError?) -> Unit){
        currentPostQueue.removeAll { post ->
            post.query_info_json.message.MISSION_PLAN_UUID ==  missionPlanPost.query_info_json.message.MISSION_PLAN_UUID
        }

        writePlanArr(currentPostQueue){
            completionHandler(null)
        }
    }

    fun removeQueue(completionHandler: (MMEError?) -> Unit){
        CoroutineScope(Dispatchers.IO).launch {
            val pathToPostQueue = this@MissionPlanPostQueue.getFilePathToMissionPlanPostQueue()
            // Only the file is deleted; currentPostQueue keeps its entries, and the next write
            // recreates the file with them.
            MMEFileManager.removeFile(pathToPostQueue)

            CoroutineScope(Dispatchers.Main).launch { completionHandler(null) }
        }
    }

    // Queues a POST for every local plan that is neither known remotely nor marked as deleted
    fun updateRemoteInfos(remoteInfos: List<MissionPlanInfo>, localMissionDicts: List<MissionPlan>, deletedFiles: List<DeletionUUID>, completionHandler: (MMEError?) -> Unit){
        val newPosts = mutableListOf<MissionPlanPost>()

        for(localMissionDict in localMissionDicts){
            var found = false
            for(remoteInfo in remoteInfos){
                if (remoteInfo.uuid == localMissionDict.uuid){
                    found = true
                    localMissionDict.createPOST()
                    break
                }
            }

            // This check runs even when the plan was already found remotely; it can only set
            // found, never clear it.
            for(fileDict in deletedFiles){
                if (fileDict.mission_uuid == localMissionDict.uuid){
                    found = true
                    break
                }
            }

            // Example: local plans [A, B, C], remote infos [A] and deletions [C] queue a POST only
            // for B.
            if(!found){
                val newPost = localMissionDict.createPOST()
                newPosts.add(newPost)
            }
        }

        this.addMissionPlanPosts(newPosts, completionHandler)
        // addAll runs later, in a callback after the first file write, so this count still
        // excludes newPosts.
        Log.d("TESTING", "MissionPlanSync: there are now ${this.currentPostQueue.count()} plans in the POST QUEUE")
    }

}
