/*
 * Builds a Retrofit client for the mission plan endpoint and sends one post asynchronously. Each
 * instance creates its own lenient Gson converter and an OkHttp client with a three-second limit
 * on the whole call. A slow server therefore ends up in the callback's onFailure.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanPost
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MissionPlanPostRetriever {

    /**
     * This is read once in init as the base URL, so changing it afterwards has no effect on the
     * service that was already built.
     */
    var urlStr = MMEFileUtilities.getMMEBaseURLStr()

    private val service: MissionPlanPostService

    init {


        val gson = GsonBuilder()
                .setLenient()
                .create()

        val okHttpClient = OkHttpClient.Builder()
                .callTimeout(3, TimeUnit.SECONDS)
                .build()

        val retrofit = Retrofit.Builder()
                .baseUrl(urlStr)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

        service = retrofit.create(MissionPlanPostService::class.java)
    }

    fun retrieve(token: String, post: MissionPlanPost, callback: Callback<Void>, appVersionInit: String) {

            // The "token " prefix added to the token forms the Authorization header value.
            service
                    .postMissionPlanPost("token $token", post, MMEFileUtilities.getUserAgent(appVersionInit))
                    .enqueue(callback)
    }
}
