/*
 * Builds a Retrofit service against the base URL from MMEFileUtilities and enqueues the
 * feature-attempt POST with the token and User-Agent.
 */
package com.pridevan.dronekitlibrary.tracking.deniedfeatures

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class DeniedFeatureTrackerPosterRetriever {

    /**
     * Read once while init builds the service; assigning it later does not change where requests
     * go.
     */
    var urlStr = MMEFileUtilities.getMMEBaseURLStr()

    private val service: DeniedFeatureTrackerPosterService

    init {
        val gson = GsonBuilder().setLenient().create()

        // callTimeout covers the whole call, connect through response; a call that takes longer
        // than 3 seconds ends in onFailure.
        val okClient = OkHttpClient.Builder()
            .callTimeout(3, TimeUnit.SECONDS)
            .build()


        service = Retrofit.Builder().baseUrl(urlStr)
            .client(okClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(DeniedFeatureTrackerPosterService::class.java)
    }

    fun retrieve(token: String, post: DeniedFeatureInfo, callback: Callback<Void>, appVersionInit: String) {
        // The header value becomes "token " plus the token; enqueue returns at once and the
        // callback runs later.
        service.postFlightInfo("token $token", post, MMEFileUtilities.getUserAgent(appVersionInit)).enqueue(callback)
    }
}
