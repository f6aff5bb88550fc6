/*
 * Builds a Retrofit client for the version-check endpoint and sends the request asynchronously.
 * Each instance creates its own OkHttp client and service in init, using the base URL read once at
 * construction.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeacceptableversion

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

internal class MMEAcceptableVersionFetchRetriever {

    /**
     * Property initializers run in declaration order, so this is set before init uses it. Changing
     * it afterwards does not affect the service. Retrofit rejects a base URL that does not end in
     * a slash.
     */
    var urlStr: String = MMEFileUtilities.getMMEBaseURLStr()
    private val service:  MMEAcceptableVersionFetchService

    /**
     * callTimeout bounds the whole call at 3 seconds, and a timeout arrives as onFailure.
     */
    init {
        // setup retrofit stuff here
        val client = OkHttpClient.Builder()
            .callTimeout(3, TimeUnit.SECONDS) // 3 secs should be enough
            .build()


        val retrofit = Retrofit.Builder()
            .baseUrl(urlStr)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        service = retrofit.create(MMEAcceptableVersionFetchService::class.java)
    }

    public fun retrieve(callback: Callback<MMELastAcceptableBuildDateInfo>, version: String) {
        // The app version becomes the User-Agent header value. enqueue runs the call off the
        // calling thread.
        service.retrieveVersion(MMEFileUtilities.getUserAgent(version)).enqueue(callback)
    }
}
