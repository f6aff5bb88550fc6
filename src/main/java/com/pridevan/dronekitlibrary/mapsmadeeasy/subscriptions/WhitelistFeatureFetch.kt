/*
 * Runs one asynchronous whitelist check for a serial number. It hands a callback to
 * WhitelistFeatureRetriever, and whichever callback Retrofit fires reports a yes-or-no answer to
 * the delegate passed into check.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WhitelistFeatureFetch {
    var delegate: WhitelistFeatureFetchDelegate? = null
        private set

    fun check(urlStr: String, sn: String, delegateInit: WhitelistFeatureFetchDelegate?, appVersionInit: String) {
        val callback = object : Callback<String> {
            // A network error or timeout is reported as not whitelisted.
            override fun onFailure(call: Call<String>, t: Throwable) {
                System.out.print("CALLBACK FAILED")
                delegateInit?.whitelistFeatureFetched(false, sn)
            }
            override fun onResponse(call: Call<String>, response: Response<String>) {
                val status = response.body()
                status?.also {
                    // Returns true when the response text contains sn anywhere. For example, a
                    // body of "A1,B2" with sn "B2" gives true, and a null body gives false.
                    delegateInit?.whitelistFeatureFetched(status.contains(sn), sn)
                } ?: run {
                    delegateInit?.whitelistFeatureFetched(false, sn)
                }
            }
        }
        WhitelistFeatureRetriever(urlStr).retrieve(callback, appVersionInit)
    }
}
