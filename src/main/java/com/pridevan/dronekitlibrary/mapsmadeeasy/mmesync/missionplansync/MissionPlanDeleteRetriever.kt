/*
 * Builds a Retrofit client for the mission plan delete endpoint, based at the URL from
 * MMEFileUtilities, and queues delete requests on it. Each instance builds its own OkHttpClient
 * and service proxy in init.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MissionPlanDeleteRetriever {

    /**
     * This value is read only while init runs, so changing it afterwards does not point the
     * already-built service at a new URL.
     */
    var urlStr = MMEFileUtilities.getMMEBaseURLStr()

    private val service: MissionPlanDeleteService

    /**
     * The 3-second call timeout covers the whole request from connect to reading the response; if
     * it runs out, the callback's onFailure is called.
     */
    init {

        //
        // Setup OkHttpClient with a call timeout
        //
        val client = OkHttpClient.Builder()
            .callTimeout(3, TimeUnit.SECONDS)
            .build()

        //
        // Setup Retrofit instance
        val retrofit = Retrofit.Builder()
            .baseUrl(urlStr)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()

        service = retrofit.create(MissionPlanDeleteService::class.java)
    }


    fun retrieve(deletedUUIDS: Map<String,List<String>>, token: String, callback: Callback<Any>, appVersionInit: String){
        service.retrieveDeletion("token $token", deletedUUIDS, MMEFileUtilities.getUserAgent(appVersionInit)).enqueue(callback)
    }

}
