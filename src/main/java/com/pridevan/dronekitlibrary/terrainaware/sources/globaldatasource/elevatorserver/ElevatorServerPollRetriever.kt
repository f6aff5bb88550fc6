/*
 * Builds a Retrofit client for the elevator server, with a 30-second whole-call timeout and a Gson
 * converter, and issues tile-check requests through ElevatorServerPollService. The retrieve method
 * creates a call with the Authorization and User-Agent headers and enqueues it asynchronously. The
 * callback passed in receives the outcome, and the call is kept in a field.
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

class ElevatorServerPollRetriever {

    /**
     * Read once at construction. Since the Retrofit instance is built in init, changing urlStr
     * afterwards does not change where requests go.
     */
    var urlStr = ElevatorServerSessionRetriever.getElevatorBaseURLStr()

    private val service: ElevatorServerPollService
    /**
     * Holds only the most recent call and is overwritten by each retrieve.
     */
    var call: Call<ElevatorSessionData>? = null


    init {
        val okHttpClient = OkHttpClient.Builder()
            .callTimeout(30, TimeUnit.SECONDS)
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(urlStr)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        service = retrofit.create(ElevatorServerPollService::class.java)

    }

    fun retrieve(token: String, data: ElevatorServerPollInfo, callback: Callback<ElevatorSessionData>, appVersionInit: String) {
        // The server expects the token with a "Token " prefix.
        call = service.retirevePollService("Token $token", MMEFileUtilities.getUserAgent(appVersionInit), data)
        call?.enqueue(callback)
    }

}
