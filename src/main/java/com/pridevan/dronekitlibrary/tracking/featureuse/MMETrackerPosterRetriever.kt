/*
 * Posts one rating-review record per call: init builds a Retrofit service with lenient Gson and a
 * three-second OkHttp call timeout, and retrieve enqueues the request asynchronously.
 */
package com.pridevan.dronekitlibrary.tracking.featureuse

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MMETrackerPosterRetriever {

    /**
     * Read once at construction; setting it later does not change service, which init built from
     * it.
     */
    var urlStr = MMEFileUtilities.getMMEBaseURLStr()

    private val service: MMETrackerPosterService

    init {
        val gson = GsonBuilder()
            .setLenient()
            .create()

        val client = OkHttpClient.Builder()
            .callTimeout(3, TimeUnit.SECONDS)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(urlStr)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        service = retrofit.create(MMETrackerPosterService::class.java)
    }

    fun retrieve(token: String,
                 post: RatingReviewInfo,
                 callback: Callback<Void>,
                 appVersionInit: String) {

        // Authorization becomes "token <token>"; User-Agent comes from appVersionInit.
        val call = service.postFlightInfo("token ${token}", post, MMEFileUtilities.getUserAgent(appVersionInit) )
        call.enqueue(callback)
    }

}
