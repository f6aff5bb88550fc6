/*
 * Fetches one mission plan record over HTTP. The constructor builds an OkHttp client and a
 * Retrofit instance with a Gson converter. retrieve sends an authorized request for a plan UUID
 * and hands the asynchronous result to the caller's Retrofit callback.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanpuller

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanMMEDB
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MissionPlanInfoRetriever() {
    private val service: MissionPlanInfoService
    var urlStr:String = "https://www.planservice.example/"

    init {
        // callTimeout limits the whole call, from connect through reading the body, to 3 seconds;
        // a slower server ends in the callback's onFailure.
        val client = OkHttpClient.Builder()
            .callTimeout(3, TimeUnit.SECONDS )
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.getMMEBaseURLStr())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        service = retrofit.create(MissionPlanInfoService::class.java)
    }

    fun retrieve(token:String, missionPlanUUID:String, callback: Callback<MissionPlanMMEDB>, appVersionInit: String) {
        // The Authorization header takes the form "token <value>".
        val auth = "token ${token}"
        val call = service.retrieveBalance(auth, missionPlanUUID, MMEFileUtilities.getUserAgent(appVersionInit))
        call.enqueue(callback)
    }
}
