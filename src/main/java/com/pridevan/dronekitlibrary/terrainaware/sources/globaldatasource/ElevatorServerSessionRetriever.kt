/*
 * Builds a Retrofit client over OkHttp with a 30-second call timeout against the elevation server
 * base URL, and posts session requests through ElevatorServerSessionService. The base URL lives in
 * the companion object and is read only when an instance is constructed, so a new URL applies only
 * to retrievers created after it is set. retrieve keeps the last Call so that a caller can cancel
 * it.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource

import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorSessionData
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorSourcePost
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ElevatorServerSessionRetriever {

    private val service: ElevatorServerSessionService
    /**
     * Must stay declared above the init block: Kotlin runs property initializers and init blocks
     * in order, so init reads this value after it is set.
     */
    var urlStr =
        getElevatorBaseURLStr()

    /**
     * Holds only the most recent request, because each retrieve call overwrites it.
     */
    var call: Call<ElevatorSessionData>? = null

    init {
        // callTimeout bounds the whole call, from connecting to reading the response, and a
        // timeout reaches the callback's onFailure.
        val httpClient = OkHttpClient.Builder()
            .callTimeout(30, TimeUnit.SECONDS)
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(urlStr)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        service = retrofit.create(ElevatorServerSessionService::class.java)
    }

    fun retrieve(
        token: String,
        data: ElevatorSourcePost,
        callback: Callback<ElevatorSessionData>,
        appVersionInit: String
    ) {
        // The token is sent in the Authorization header as "Token <token>".
        call = service.retrieveSessionData("Token $token", userAgentInit = MMEFileUtilities.getUserAgent(appVersionInit), data)
        call?.enqueue(callback)
    }

    companion object {
        private var elevatorBaseURLStr: String = "https://elevation-server.example/api/"

        /** The elevation server's base URL, which every retriever of that server reads. */
        fun getElevatorBaseURLStr(): String {
            return elevatorBaseURLStr
        }

        /**
         * Existing retrievers keep the URL they were built with.
         */
        fun setElevatorBaseURLStr(str: String) {
            elevatorBaseURLStr = str
        }
    }
}
