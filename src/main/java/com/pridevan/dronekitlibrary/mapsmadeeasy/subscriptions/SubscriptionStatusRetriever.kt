/*
 * Wraps a Retrofit service bound to one base URL and an OkHttp client whose whole-call timeout is
 * ten seconds. The constructor builds the client and service once. retrieve then adds the auth and
 * User-Agent headers and enqueues the POST, so the caller's callback runs asynchronously.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class SubscriptionStatusRetriever(urlStrInit: String) {

    /**
     * The service is built in init, so changing this later does not change where requests go.
     */
    var urlStr = urlStrInit
    private val service: SubscriptionStatusService

    init {

        // callTimeout limits the whole call; a request that takes longer reaches the callback's
        // onFailure.
        val okClient = OkHttpClient.Builder()
            .callTimeout(10, TimeUnit.SECONDS)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(urlStr)
            .client(okClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        service = retrofit.create(SubscriptionStatusService::class.java)

    }

    fun retrieve(
        token: String,
        someData: Map<String, String>,
        callback: Callback<MPProInfo>,
        appVersionInit: String) {

        val call = service.retrieveStatus(
            someAuth = "token " + token,
            someData = someData,
            userAgentInit = MMEFileUtilities.getUserAgent(appVersionInit)
        )
        call.enqueue(callback)

    }

    companion object {
        private const val BASE_URL = "https://www.subscriptions.example/"
    }

}
