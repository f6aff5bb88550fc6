/*
 * Builds one Retrofit service at construction with a three-second OkHttp call timeout and Gson
 * parsing; retrieve then sends each mission plan list request asynchronously to the caller's
 * callback.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanInfo
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class MissionPlanUUIDsRetriever {
    /**
     * Declared above init so it is set before init reads it; assigning it later does not change
     * the service's base URL.
     */
    var urlStr = MMEFileUtilities.getMMEBaseURLStr()

    private val service: MissionPlanUUIDsService

    init {
        val okHttpClient = OkHttpClient.Builder().callTimeout(3, TimeUnit.SECONDS).build()
        val builder = Retrofit.Builder().apply {
            this.baseUrl(urlStr)
            client(okHttpClient)
            addConverterFactory(GsonConverterFactory.create())
        }
        val retrofit = builder.build()
        service = retrofit.create(MissionPlanUUIDsService::class.java)
    }

    fun retrieve(token: String, callback: Callback<List<MissionPlanInfo>>,appVersionInit: String) {
        // Sends "token " plus the token as Authorization; enqueue returns at once and the callback
        // gets the parsed list or the failure.
        service.retrieveBalance("token $token", MMEFileUtilities.getUserAgent(appVersionInit)).enqueue(callback)
    }

}
