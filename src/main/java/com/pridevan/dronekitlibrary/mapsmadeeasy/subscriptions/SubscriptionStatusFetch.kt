/*
 * Sends an asynchronous request for subscription status and turns Retrofit's two callback methods
 * into one completion lambda. A transport failure gives the handler a null response and an
 * MMEError built from the application's resources. Any HTTP reply, even one with an error status,
 * is passed through with a null error.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubscriptionStatusFetch {

    fun fetchSubscriptionStatusData(
        post: MPProPost,
        token: String,
        accountManager: MMEAccountManager,
        completionHandler: (
            (response: Response<MPProInfo>?,
            error: MMEError?) -> Unit
        )
    ) {

        val callback = object : Callback<MPProInfo> {

            override fun onFailure(call: Call<MPProInfo>, t: Throwable) {

                // The handler runs before the log line, so the log still happens if the handler
                // returns normally.
                completionHandler(null, MMEError(MMEErrorCode.OK_HTTP_FAILURE, accountManager.application.resources))
                Log.d("TESTINGDAR", "fetchSubscriptionStatus: CALLBACK FAILED: ${t.message}")

            }

            override fun onResponse(call: Call<MPProInfo>, response: Response<MPProInfo>) {

                completionHandler(response, null)

            }

        }

        // get the app version
        val info = accountManager.application.packageManager.getPackageInfo(accountManager.application.packageName, 0)
        // The installed app's version name ends up in the User-Agent header.
        var appVersion = info.versionName

        val data = mutableMapOf<String, String>()
        // The request body has a single key, "UDID", set to the post's vendorUUID.
        data.put("UDID", post.vendorUUID)

        // A new retriever is built on every fetch, and with it a new HTTP client and service.
        val retriever = SubscriptionStatusRetriever(
            urlStrInit = MMEFileUtilities.getMMEBaseURLStr())

        retriever.retrieve(token, data, callback, appVersion)

    }

}
