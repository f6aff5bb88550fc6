/*
 * Sends a username and password to the login endpoint and reports the result through a handler
 * that receives either an MMELoginInfo or an MMEError. An error body is parsed with Gson into
 * MMELoginInfo, so rejected logins still arrive as login info. Only a network failure or an error
 * body that cannot be parsed gives OK_HTTP_FAILURE.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginFetch {
    fun fetchLoginAttempt(
        psswd: String, username: String, loginType: MMELoginType, appVersionInit: String,
        accountManager: MMEAccountManager,
        completionHandler: (loginInfo: MMELoginInfo?, mmeError: MMEError?) -> Unit
    ) {
        val callback = object : Callback<MMELoginInfo> {
            override fun onResponse(call: Call<MMELoginInfo>, response: Response<MMELoginInfo>) {
                // An error body is parsed into the same shape as a successful login reply
                response.errorBody()?.let { errorBody ->
                    val mmeErrorString = errorBody.string()
                    try {
                        Log.d("TESTINGPREMIUM", "Response is: " + mmeErrorString)
                        val type = object : TypeToken<MMELoginInfo>() {}.type
                        val loginInfo : MMELoginInfo = Gson().fromJson(mmeErrorString, type)
                        completionHandler(loginInfo, null)
                    } catch (e: Exception) {
                        // Any parse failure, including malformed JSON, ends here, and the raw
                        // error text is not passed on.
                        completionHandler(null, MMEError(MMEErrorCode.OK_HTTP_FAILURE,
                            accountManager.application.resources,"Internet reading error"))
                    }
                } ?: run {
                    // Without an error body the response body is passed on, and it may still be
                    // null.
                    completionHandler(response.body(), null)
                }
            }

            override fun onFailure(call: Call<MMELoginInfo>, t: Throwable) {
                completionHandler(null, MMEError(MMEErrorCode.OK_HTTP_FAILURE, accountManager.application.resources,"Internet error"))
            }
        }
        
        val someData = mutableMapOf<String, String>()
        someData["username"] = username
        someData["password"] = psswd

        // Each attempt builds a new retriever, and so a new HTTP client.
        LoginAttemptRetriever().retrieve(someData, callback, appVersionInit)
    }
}
