/*
 * Builds a Retrofit client with a three-second call timeout against the base URL from
 * MMEFileUtilities, then sends each login request asynchronously through LoginAttemptService with
 * a User-Agent built from the app version.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class LoginAttemptRetriever {

    private val service: LoginAttemptService
    /**
     * Read only once, in init, when the Retrofit instance is built, so assigning it later does not
     * change where requests go.
     */
    var urlStr: String = MMEFileUtilities.getMMEBaseURLStr()

    init {
        val client = OkHttpClient.Builder().callTimeout(3, TimeUnit.SECONDS).build()

        val rf: Retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(urlStr)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        service = rf.create(LoginAttemptService::class.java)
    }

    fun retrieve(someData: Map<String, String>, callback: Callback<MMELoginInfo>, appVersionInit: String) {
        val getUserAgent: String = MMEFileUtilities.getUserAgent(appVersionInit)
        service.retrieveLoginAttempt(someData,getUserAgent).enqueue(callback)

    }

}
