/*
 * Wraps one Retrofit client for the polygon check endpoint and keeps the last enqueued call so
 * that it can be cancelled. The base URL is read once, when the object is built, so each instance
 * targets the server address that was current at that time.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.ElevatorServerSessionRetriever
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class ElevatorPolygonCheckRetriever {

    private val service: ElevatorPolygonCheckService //build service
    var call: Call<ElevatorPolygonReturnData>? = null
    /**
     * This must stay declared above init, because init reads it to build the service.
     */
    var urlStr : String = ElevatorServerSessionRetriever.getElevatorBaseURLStr() //build url String
    init {
        val okhttpBuilder = OkHttpClient.Builder()
        // callTimeout limits the whole call, from connect to body read, to 30 seconds.
        val okHttpClient = okhttpBuilder.callTimeout(30, TimeUnit.SECONDS).build()
        service = Retrofit.Builder()
            .baseUrl(urlStr)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create()) //builds json object and passes in converter factory
            .build()
            .create(ElevatorPolygonCheckService::class.java)
    }
    fun retrieve(token: String,
                 data: ElevatorPolygonPost,
                 callback: Callback<ElevatorPolygonReturnData>,
                 appVersionInit: String){

        // This overwrites any earlier call without cancelling it; the token is sent in the
        // Authorization header as Token followed by the token.
        call = service.retrieveSessionData( "Token $token", MMEFileUtilities.getUserAgent(appVersionInit), data )
        call?.enqueue(callback)
    }

}
