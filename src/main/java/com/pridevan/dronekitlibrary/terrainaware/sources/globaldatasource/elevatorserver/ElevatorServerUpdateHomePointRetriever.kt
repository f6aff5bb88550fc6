/*
 * Posts a user's location to the elevator server's update_home_location endpoint. It uses Retrofit
 * with a Gson converter and an OkHttp client that limits each call to 30 seconds. The service is
 * built once in init, and retrieve enqueues an asynchronous call whose result goes to the caller's
 * callback.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.ElevatorServerSessionRetriever
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ElevatorServerUpdateHomePointRetriever {

    /**
     * Read when the service is built in init; changing it later does not change where requests go.
     */
    var urlStr = ElevatorServerSessionRetriever.getElevatorBaseURLStr()

    private val service: ElevatorServerUpdateHomePointService

    /**
     * Holds the latest request so a caller can cancel it; each retrieve overwrites it.
     */
    var call: Call<ElevatorSessionData>? = null

    init {
        val httpClient = OkHttpClient.Builder()
                .callTimeout(30, TimeUnit.SECONDS)
                .build()


        service = Retrofit.Builder()
                .baseUrl(urlStr)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ElevatorServerUpdateHomePointService::class.java)
    }

    fun retrieve(
            token: String,
            data: ElevatorSourcePost,
            callback: Callback<ElevatorSessionData>,
            appVersionInit: String
    ) {

        val userAgentStr: String = MMEFileUtilities.getUserAgent(appVersionInit)

        // The server expects the token with a "Token " prefix in the Authorization header.
        call = service.retrieveSessionData("Token $token", userAgentStr, data)
        call?.enqueue(callback)
    }
}
