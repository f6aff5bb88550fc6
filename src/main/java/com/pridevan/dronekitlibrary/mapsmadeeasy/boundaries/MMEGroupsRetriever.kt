/*
 * Fetches the list of all boundary groups. Each instance builds its own Retrofit service, with a
 * three-second whole-call timeout and Gson conversion into MMEBoundaryGroupsInfo.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

internal class MMEGroupsRetriever {
    private val service: MMEGroupsService

    init {
        val client = OkHttpClient.Builder().callTimeout(3, TimeUnit.SECONDS).build()
        val retrofit = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.getMMEBaseURLStr())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        service = retrofit.create(MMEGroupsService::class.java)
    }

    fun retrieve(token: String, callback: Callback<MMEBoundaryGroupsInfo>, appVersionInit: String) {
        // Enqueuing makes retrieve return immediately, and the callback later receives the
        // response or the failure.
        service.retrieveMMEBoundaryGroups("token $token", MMEFileUtilities.getUserAgent(appVersionInit)).enqueue(callback)
    }
}
