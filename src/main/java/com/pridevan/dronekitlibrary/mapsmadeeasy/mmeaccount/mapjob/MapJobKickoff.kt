/*
 * Verifies that a mission's images and one JSON info file are in cloud storage, fetches storage
 * keys, then submits a map-processing job and reports the result through the delegate. Control
 * runs as a callback chain: kickOffJob, then the image check, the info-file check, the key fetch,
 * startMapJobKickoff, and the retriever's response callback. Every stage reads the shared
 * activity, so kickOffJob must replace the default activity before the chain starts. Each failure
 * ends the chain with one delegate call.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob

import android.util.Log
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.security.SecureRandom
import java.util.UUID
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.random.Random
import kotlin.random.asKotlinRandom

class MapJobKickoff(
    missionImagesProcessingInfoInit: MissionImagesProcessingInfo,
    userUUIDInit: String,
    missionUUIDInit: String,
    pointsRawInit: Int,
    userTokenInit: String,
    appVersionInit: String,
    delegateInit: MapJobKickoffDelegate
) {
    /**
     * Placeholder instance; kickOffJob overwrites it, and every stage reads awsManager,
     * awsCredentialManager and resources from whatever is stored here.
     */
    var activity: MMEActivity = MMEActivity()
    var missionImagesProcessingInfo: MissionImagesProcessingInfo = missionImagesProcessingInfoInit
    var userUUID: String = userUUIDInit
    var pointsRaw: Int = pointsRawInit
    var missionUUID: String = missionUUIDInit
    var userToken: String = userTokenInit
    var appVersion: String = appVersionInit
    var delegate: MapJobKickoffDelegate = delegateInit

    /**
     * Proceeds only when the listed image count equals getUploadingImagesCount(). For example, 48
     * found against 50 expected calls mapJobImagesInconsistencyFound(48, 50), and
     * mapJobKickOffCompleted is not called on that path.
     */
    private fun checkAWSBucketForImages() {
        activity.awsManager.getListOfImages(userUUID, missionUUID, {
            Log.d("TESTINGDATATRANSFER", "found list of images $it. Continuing on")
            if (it.size == missionImagesProcessingInfo.getUploadingImagesCount()) {
                Log.d("TESTINGDATATRANSFER", "checked aws, Continuing on")
                checkAWSBucketForInfoFile()
            } else {
                Log.d("TESTINGDATATRANSFER", "failed checked aws")
                delegate.mapJobImagesInconsistencyFound(it.size, missionImagesProcessingInfo.getUploadingImagesCount())
            }
        })
    }

    /**
     * Exactly one JSON file is required, so 0 or 2 files report (0, 1) or (2, 1). A null key
     * object, or a null public or secret key, ends with a BUILD_ERROR "Missing Uploaded Keys".
     */
    private fun checkAWSBucketForInfoFile() {
        activity.awsManager.getListOfJSONFiles(userUUID, missionUUID, {
            if (it.size == 1) {
                Log.d("TESTINGDATATRANSFER", "checked json, Continuing on")
                activity.awsCredentialManager.getKey(userToken, true) { keys ->
                    if (keys != null) {
                        val public = keys.public_key
                        val secret = keys.secret_key
                        if (public != null && secret != null ) startMapJobKickoff(public, secret)
                        else delegate.mapJobKickOffCompleted(MMEError(MMEErrorCode.BUILD_ERROR, activity.resources, "Missing Uploaded Keys"))
                    }
                    else delegate.mapJobKickOffCompleted(MMEError(MMEErrorCode.BUILD_ERROR, activity.resources, "Missing Uploaded Keys"))
                }
            } else {
                delegate.mapJobFilesInconsistencyFound(it.size, 1)
                Log.d(UUID.randomUUID().toString(), "checked json, failed")
            }
        })
    }

    /**
     * Draws each of length characters from the 26 capital letters using SecureRandom. A length of
     * 0 or less gives an empty string because 1..length is then empty.
     */
    private fun giveMeAAllCapsLettersRandomStr(length: Int): String {
        val charsAtoZ = ('A'..'Z').toList().toMutableList()
        val random = SecureRandom().asKotlinRandom()
        return (1..length)
            .map { charsAtoZ.random(random) }
            .joinToString("")
    }
    /**
     * Works like the all-caps helper, but draws from 62 characters: lowercase, uppercase and
     * digits.
     */
    private fun giveMeARandomStr(length: Int): String {
        val charsAtoZ = (('a'..'z')+('A'..'Z')+('0'..'9')).toMutableList()
        val random = SecureRandom().asKotlinRandom()
        return (1..length)
            .map { charsAtoZ.random(random) }
            .joinToString("")
    }

    /**
     * Builds the job parameters, sends them with the user token and app version, and routes the
     * reply to onResponseCallback.
     */
    internal fun startMapJobKickoff(publicKey: String, secretKey: String) {
        // Kick off the job
        val onResponseCallback = object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                Log.d("TESTINGDATATRANSFER", "onResponseCallback: ${response.message()} ")
                response.body()?.let {
                    Log.d("TESTINGDATATRANSFER", "onResponseCallback: $it")
                } ?: Log.d("TESTINGDATATRANSFER", "onResponseCallback: no response body")
                // Checks run in order: "Invalid Token", then "OK:", then "ERROR:". A body that
                // contains more than one marker takes the first match. Only the ERROR case is
                // parsed as JSON.
                response.body()?.let {
                    val responseArr = it
                    if (responseArr.contains("Invalid Token")) {
                        delegate.mapJobKickOffCompleted(MMEError(MMEErrorCode.INVALID_TOKEN, activity.resources))
                    } else if (responseArr.contains("OK:")) {
                        delegate.mapJobKickOffCompleted(null)
                    } else if (responseArr.contains("ERROR:")) {
                        val type = object : TypeToken<Map<String, Any>>() {}.type
                        val hashMapRet: Map<String, Any> = Gson().fromJson(responseArr, type)
                        (hashMapRet["status_message"] as? String)
                            ?.let {
                                delegate.mapJobKickOffCompleted(MMEError(MMEErrorCode.BUILD_ERROR, activity.resources, it))
                            } ?: delegate.mapJobKickOffCompleted(MMEError(MMEErrorCode.BUILD_ERROR, activity.resources, "There was an error starting a map job."))
                    } else {
                        delegate.mapJobKickOffCompleted(MMEError(MMEErrorCode.BUILD_ERROR, activity.resources, "There was an unknown error starting this map job."))
                    }
                } ?: run {
                    delegate.mapJobKickOffCompleted(MMEError(MMEErrorCode.BUILD_ERROR, activity.resources, "Unable to parse data correctly"))
                }
            }
            // Transport-level failure; the throwable's message is used, or "Processing Failure"
            // when it has none.
            override fun onFailure(call: Call<String>, t: Throwable) {
                Log.d("TESTINGDATATRANSFER", "onResponseCallback Failure : ${t.message}")
                delegate.mapJobKickOffCompleted(MMEError(MMEErrorCode.BUILD_ERROR, activity.resources, t.message ?: "Processing Failure"))
            }
        }
        
        // An along-track overlap under 40 marks the map flat: 39 gives true, 40 gives false.
        val isFlat = (missionImagesProcessingInfo.alongTrackOverlap < 40)

        val parameters = mapOf(
            "internal_id" to missionImagesProcessingInfo.missionUUID,
            "name" to missionImagesProcessingInfo.friendlyName.take(31),
            "description" to "Map Pilot Submitted",
            "source_storage_type" to 1,
            "source_storage_bucket" to "mappilotimageuploads",
            "source_storage_id" to "AMPX${giveMeAAllCapsLettersRandomStr(16)}",
            "source_storage_secret" to "pM${giveMeARandomStr(38)}",
            "flat_failover" to true,
            "flat_map" to isFlat,
            "from_map_pilot" to true,
            "submitted_point_total" to pointsRaw,
            "source_storage_path" to "$userUUID/${missionImagesProcessingInfo.missionUUID}/",
            "automatically_trimmed" to true
        )
        Log.d("TESTINGDATATRANSFER", "KickOffInformation = $parameters")
        MMEMapJobKickOffRetriever().retrieve(userToken, onResponseCallback, appVersion, parameters)
    }

    /**
     * Entry point; it must run before any stage, because it installs the activity that they use.
     */
    fun kickOffJob(activityInit: MMEActivity) {
        activity = activityInit
        checkAWSBucketForImages()
    }
}
