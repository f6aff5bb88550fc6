/*
 * Builds one Retrofit service for the elevation server and issues tile-URL requests
 * asynchronously. It keeps the latest Call so ArcSecURLFetcher can cancel it.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.ElevatorServerSessionRetriever
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class TerrainArcSecURLRetriever {

    private val service: TerrainArcSecURLService


    /**
     * Each instance builds its own client. The base URL is read once here, so this instance keeps
     * using that URL. The 15-second callTimeout limits the whole call, and the scalars converter
     * delivers the body as a plain String.
     */
    init {
        // 1. Setup client with timeout
        val client = OkHttpClient.Builder()
            .callTimeout(15, TimeUnit.SECONDS)
            .build()

        // 2. Create Retrofit instance
        val retrofit = Retrofit.Builder()
            .baseUrl(ElevatorServerSessionRetriever.getElevatorBaseURLStr())
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()

        // 3. Create Service
        service = retrofit.create(TerrainArcSecURLService::class.java)
    }

    /**
     * Null until the first retrieve. Each later call replaces it, and ArcSecURLFetcher.cancelWork
     * cancels it.
     */
    var call: Call<String?>? = null

    fun retrieve(
        token: String,
        latStr: String,
        lonStr: String,
        sourceID: String,
        sessionID: String,
        callback: Callback<String?>,
        appVersionInit: String
    ) {
        // The token is prefixed with "token " to form the authorization header value.
        val localCall: Call<String?> = service.retrieveBalance(
            authorization = "token $token",
            userAgentInit = MMEFileUtilities.getUserAgent(appVersionInit),
            sourceID = sourceID,
            latStr = latStr,
            lonStr = lonStr,
            sessionID = sessionID
        )
        call = localCall
        localCall.enqueue(callback)
    }
}
