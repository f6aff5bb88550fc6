/*
 * Builds a Retrofit client for the point balance endpoint and starts one asynchronous balance
 * request for each retrieve call. The parsed reply goes to the caller's callback.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MMEPointBalanceRetriever {
    private val service : MMPointBalanceService
    var urlStr: String = MMEFileUtilities.getMMEBaseURLStr()
    init {
        // The whole call, including reading the body, is capped at three seconds. Going past that
        // limit reaches the callback's onFailure.
        val client = OkHttpClient.Builder()
            .callTimeout(3, TimeUnit.SECONDS)
            .build()
        service = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.getMMEBaseURLStr())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MMPointBalanceService::class.java)
    }

    fun retrieve(token: String, callback: Callback<MMEPointBalance>, appVersionInit: String) {
        // The token gets a "token " prefix for the authorization header. enqueue returns at once,
        // and the callback runs later.
        val response = service.retrieveBalance(
            "token $token",
            MMEFileUtilities.getUserAgent(appVersionInit)
        )
        response.enqueue(callback)
    }
}
