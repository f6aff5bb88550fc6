/*
 * Builds a Retrofit client that fetches the whitelist as plain text and sends the request
 * asynchronously, handing the result to the caller's callback.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class WhitelistFeatureRetriever(urlStrInit: String) {
    var urlStr = MMEFileUtilities.getMMEBaseURLStr()
    // Requests always go to the default host; urlStr is only stored
    private val service: WhitelistFeatureService = run {
        // Caps the whole call at 3 seconds, so a slow server ends in onFailure instead of a long
        // wait.
        val okHttpClient = OkHttpClient.Builder()
            .callTimeout(3, TimeUnit.SECONDS)
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(urlStr)
            .client(okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
        val serviceNew = retrofit.create(WhitelistFeatureService::class.java)
        serviceNew
    }

    init {
        urlStr = urlStrInit
    }

    fun retrieve(callback: Callback<String>, version: String) {
        // enqueue returns at once, and the callback runs later when the response or error arrives.
        service.retrieveStatus(MMEFileUtilities.getUserAgent(version)).enqueue(callback)
    }
}
