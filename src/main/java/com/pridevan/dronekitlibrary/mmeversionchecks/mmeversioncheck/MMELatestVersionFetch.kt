/*
 * Turns the outcome of the Retrofit request into a nullable record for the caller. A network
 * failure or any status other than 200 yields null, and a 200 yields the parsed body. The class
 * and method are open so they can be overridden.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeversioncheck

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class MMELatestVersionFetch {

    open fun getLatestVersionInformation(
        appVersionInit: String,
        completionHandler: (MMELatestVersionInfo?) -> Unit
    ) {
        val myCallback: Callback<MMELatestVersionInfo> = object : Callback<MMELatestVersionInfo> {
            override fun onFailure(call: Call<MMELatestVersionInfo>, t: Throwable) {
                completionHandler(null)
            }

            override fun onResponse(
                call: Call<MMELatestVersionInfo>,
                response: Response<MMELatestVersionInfo>
            ) {
                val mmeLatestVersionInfo = when (response.code()) {
                    // The body can still be null even with a 200.
                    200 -> response.body()
                    else -> {
                        null
                    }
                }
                completionHandler(mmeLatestVersionInfo)
            }
        }

        // enqueue runs the call asynchronously, so completionHandler fires later.
        MMEVersionFetchRetriever().retrieve(myCallback, appVersionInit)
    }
}
