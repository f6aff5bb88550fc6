/*
 * Builds a Retrofit client for the flight upload endpoint once per instance and queues posts
 * through it.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class FlightCollectorPosterRetriever{

    /**
     * Declared before init, so it is already set when the client is built; changing it later does
     * not change service.
     */
    var urlStr = MMEFileUtilities.getMMEBaseURLStr()
    private val service: FlightCollectorPostService

    init {

        val gson = GsonBuilder().setLenient().create()

        // callTimeout bounds the whole call at 3 seconds, after which the callback's onFailure
        // runs.
        val okHttpClient = OkHttpClient.Builder().callTimeout(3, TimeUnit.SECONDS).build()

        val retrofit = Retrofit.Builder()
            .baseUrl(urlStr)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        service = retrofit.create(FlightCollectorPostService::class.java)
    }

    fun retrieve(token: String, post: FlightInfo, callback: Callback<Void>, appVersionInit: String){
        val call = service.postFlightInfo("token $token", post, MMEFileUtilities.getUserAgent(appVersionInit))

        call.enqueue(callback)
    }
}
