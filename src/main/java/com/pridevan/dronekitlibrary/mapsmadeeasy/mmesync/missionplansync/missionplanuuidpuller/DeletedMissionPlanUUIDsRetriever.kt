/*
 * Builds a Retrofit client once per instance, with a three-second limit on each whole call and
 * Gson decoding of JSON replies. retrieve sends the request for deleted mission plans
 * asynchronously, adding the token and user-agent headers, and passes the result to the caller's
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

class DeletedMissionPlanUUIDsRetriever {

    /**
     * Read only once, by the init block below, so assigning a new value after construction does
     * not change where requests go.
     */
    var urlStr: String = MMEFileUtilities.getMMEBaseURLStr()

    private val service: DeletedMissionPlanUUIDsService

    init {

        val okHttpClient = OkHttpClient.Builder()
            .callTimeout(3, TimeUnit.SECONDS)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(urlStr)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
        service = retrofit.create(DeletedMissionPlanUUIDsService::class.java)
    }

    fun retrieve(token: String, callback: Callback<List<MissionPlanInfo>>, appVersionInit: String) {
        val authorizationHeader = "token $token"
        val userAgentHeader = MMEFileUtilities.getUserAgent(appVersionInit)
        val call = service.retrieveBalance(authorizationHeader, userAgentHeader)

        // Execute the call asynchronously
        call.enqueue(callback)
    }

}
