/*
 * Fetches one boundary group by UUID. The constructor builds a Retrofit service with a
 * three-second OkHttp call timeout and Gson parsing. retrieveGroup enqueues the request, so the
 * callback runs asynchronously.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

internal class MMEGroupRetriever {
    private val service: MMEGroupService

    init {
        val client = OkHttpClient.Builder().callTimeout(3, TimeUnit.SECONDS).build()
        val retrofit = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.getMMEBaseURLStr())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        service = retrofit.create(MMEGroupService::class.java)
    }

    fun retrieveGroup(
        token: String,
        groupUUID: String,
        callback: Callback<MMEBoundaryGroupInfo>,
        appVersionInit: String
    )
    {
        // The token is sent as "token <value>" in the Authorization header, and groupUUID fills
        // the URL path segment.
        service.retrieveMMEGroup("token $token", groupUUID, MMEFileUtilities.getUserAgent(appVersionInit)).enqueue(callback)
    }
}
