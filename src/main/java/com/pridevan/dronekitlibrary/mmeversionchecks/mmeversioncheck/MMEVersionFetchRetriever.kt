/*
 * Builds one Retrofit service per instance against the base URL, with a three-second limit on the
 * whole call. It then enqueues the version request with a user agent derived from the app version.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeversioncheck

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MMEVersionFetchRetriever {
    private val service: MMEVersionFetchService
    /**
     * Read only during init, so changing it after construction does not affect the service.
     */
    var urlStr: String = MMEFileUtilities.getMMEBaseURLStr()

    init {
        // callTimeout bounds the entire call, so exceeding three seconds reaches the callback's
        // onFailure.
        val client = OkHttpClient.Builder()
            .callTimeout(3, TimeUnit.SECONDS)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(urlStr)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        service = retrofit.create(MMEVersionFetchService::class.java)

    }

    fun retrieve(callback: Callback<MMELatestVersionInfo>, appVersionStr: String) {
        val theService: MMEVersionFetchService = service
        theService.retrieveVersion(MMEFileUtilities.getUserAgent(appVersionStr)).enqueue(callback)
    }
}
