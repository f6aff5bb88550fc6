/*
 * Fetches AWS key info asynchronously through a Retrofit client built once per instance.
 * Construction sets lenient Gson parsing and a 3-second call timeout; retrieve adds the token and
 * User-Agent headers and passes the result to the caller's callback.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class AWSKeyRetriever {

    /**
     * Read only while init builds the client, so changing it afterwards does not redirect
     * requests.
     */
    var urlStr = MMEFileUtilities.getMMEBaseURLStr()

    private val service: AWSKeyService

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

        service = retrofit.create(AWSKeyService::class.java)
    }

    fun retrieve(token: String, callback: Callback<AWSKeyInfo>, appVersionInit: String) {

        // The Authorization value takes the form "token abc" for a token of abc.
        val call = service.retrieveAWSKey("token $token", MMEFileUtilities.getUserAgent(appVersionInit))
        call.enqueue(callback)
    }

}
