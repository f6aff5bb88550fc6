/*
 * Submits a map job by POSTing a key-value map with a token header and a user agent, and passes
 * the raw response text to a callback the caller supplies. The constructor builds one OkHttp
 * client and Retrofit service per instance, bound to the base URL held when it runs. Each retrieve
 * call then creates a new request and enqueues it asynchronously.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob

import android.util.Log
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class MMEMapJobKickOffRetriever {

    /**
     * Holds only the most recent request, because each retrieve replaces it.
     */
    var call: Call<String>? = null
    /**
     * Read once by init, so assigning a new value afterwards does not change where requests go.
     */
    var urlStr: String = MMEFileUtilities.getMMEBaseURLStr()
    private val service: MapJobKickOffService

    init {
        // Sixty-second limits apply to the whole call, to reads and to connecting.
        val okHttpBuilder = OkHttpClient.Builder()
            .callTimeout(60L,TimeUnit.SECONDS)
            .readTimeout(60L,TimeUnit.SECONDS)
            .connectTimeout(60L,TimeUnit.SECONDS)

        val client = okHttpBuilder.build()

        val gson = GsonBuilder().setLenient().create()

        // Scalars is registered first, so the String response is read as plain text. The Map body,
        // which scalars cannot convert, falls through to the lenient Gson converter.
        val retrofit = Retrofit.Builder()
            .baseUrl(urlStr)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        service = retrofit.create(MapJobKickOffService::class.java)
    }

    fun retrieve(token: String, callback: Callback<String>, appVersionInit: String, kickOffInfo: Map<String, Any>) {
        // The header takes the form "token abc" for a token of abc.
        val fullToken = "token " + token
        val userAgent: String = MMEFileUtilities.getUserAgent(appVersionInit)
        Log.d("TESTINGDATATRANSFER", "userAgent = " + userAgent)

        // This only builds the request, and nothing is sent until enqueue.
        this.call = this.service.postMapJobKickOff(fullToken, userAgent, kickOffInfo)

        if (this.call != null) {
            this.call!!.enqueue(callback)
        }
    }
}
