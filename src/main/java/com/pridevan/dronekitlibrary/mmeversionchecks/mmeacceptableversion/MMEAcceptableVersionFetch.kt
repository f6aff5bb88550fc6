/*
 * Runs the asynchronous request for the last acceptable build date and hands the caller one
 * nullable result: the parsed body on HTTP 200, otherwise null. A transport failure and a non-200
 * status both reach the handler as null, so callers cannot tell them apart.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeacceptableversion

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class MMEAcceptableVersionFetch {
    fun getLastAcceptableVersionInformation(
        appVersionInit: String,
        completionHandler: (MMELastAcceptableBuildDateInfo?) -> Unit
    ) {
        val callback = object : Callback<MMELastAcceptableBuildDateInfo> {
            override fun onFailure(
                call: Call<MMELastAcceptableBuildDateInfo>,
                t: Throwable
            ) {
                print("CALLBACK FAILED")
                completionHandler(null)
            }

            override fun onResponse(
                call: Call<MMELastAcceptableBuildDateInfo>,
                response: Response<MMELastAcceptableBuildDateInfo>
            ) {
                // Only code 200 passes the body on. Any other code gives null, including other 2xx
                // codes such as 204.
                val lastAcceptableBuildDateInfo =
                    if (response.code() == 200) response.body() else null

                completionHandler(lastAcceptableBuildDateInfo)
            }
        }

        // This returns at once. The handler runs later, when Retrofit invokes the callback.
        MMEAcceptableVersionFetchRetriever().retrieve(callback, appVersionInit)
    }
}
