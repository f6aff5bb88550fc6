/*
 * Turns the reply to a credential request into an AWSKeyInfo or null for the completion handler.
 * An invalid-token error marks the account token invalid. A body that fails isValid first has the
 * key files deleted. A valid body has its four values encrypted in turn, each step starting from
 * the previous step's callback.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class KeyFetchCallback(
    private val completionHandler: ((info: AWSKeyInfo?) -> Unit),
    private val manager: AWSCredentialManager
) : Callback<AWSKeyInfo> {
    override fun onFailure(call: Call<AWSKeyInfo>, t: Throwable) {
        Log.d("TESTING", "FlightCollectorPoster failed: ")
        completionHandler(null)
    }
    override fun onResponse(call: Call<AWSKeyInfo>, response: Response<AWSKeyInfo>) {
        // The error body is read only for non-200 replies; any other non-200 reply reaches the
        // body check, where Retrofit gives a null body.
        if(
            (response.code() != 200) &&
            (response.errorBody()?.charStream()?.readText()?.also { Log.d("TESTING", it) }?.contains("Invalid token") == true)
        ) {
            manager.application.accountManager.tokenIsInvalid()
            completionHandler(null)
            return
        }
        val info = response.body()
        if(info == null) {
            completionHandler(null)
        }
        else if(!info.isValid()) {
            manager.deleteKeyFiles { completionHandler(null) }
        }
        else manager.encrypt(manager.application.baseContext,info.public_key, "pub") {
            manager.encrypt(manager.application.baseContext,info.secret_key, "sec") {
                manager.encrypt(manager.application.baseContext,info.expires, "exp") {
                    manager.encrypt(manager.application.baseContext,info.session_token, "session") {
                        completionHandler(response.body())
                    }
                }
            }
        }
    }
}
