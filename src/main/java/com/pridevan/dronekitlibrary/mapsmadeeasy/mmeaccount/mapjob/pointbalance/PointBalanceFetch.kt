/*
 * Requests the account's point balance and reports the result to the passed delegate with at most
 * one foundUserPointCount call per request. A 200 reply gives the promo and purchased counts.
 * Every other outcome reports zero points. A rejected reply also carries an error. If the server
 * says the token is invalid, the account manager is told as well. The retriever's callback decides
 * which path is taken.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class PointBalanceFetch {
    val delegate: PointBalanceFetchDelegate? = null

    open fun getPointBalance(token: String, delegateInit: PointBalanceFetchDelegate?, accountManager: MMEAccountManager, appVersionInit: String) {
        val callback = object : Callback<MMEPointBalance> {
            override fun onResponse(call: Call<MMEPointBalance>, response: Response<MMEPointBalance>){
                if (response.code() == 200) {
                    // Both counts must be present in a 200 body. If either count is null, or the
                    // body itself is null, the delegate gets zeros and a build error.
                    response.body()?.Promo?.let {
                        response.body()?.Purchased?.let { purchased ->
                            delegateInit?.foundUserPointCount(it, purchased, null)
                        } ?: delegateInit?.foundUserPointCount(0, 0, MMEError(MMEErrorCode.BUILD_ERROR, accountManager.application.resources))
                    } ?: delegateInit?.foundUserPointCount(0, 0, MMEError(MMEErrorCode.BUILD_ERROR, accountManager.application.resources))
                } else {
                    // A non-200 reply is searched for the text "Invalid token". Any other status
                    // or body text falls through to a build error.
                    val errorBody = response.errorBody()
                    if (errorBody != null) {
                        val error = errorBody.charStream().readText()
                        Log.d("TESTING", error)
                        if (error.contains("Invalid token")) {
                            delegateInit?.foundUserPointCount(0, 0, MMEError(MMEErrorCode.INVALID_TOKEN, accountManager.application.resources))
                            // The delegate is told before the account manager. The return skips
                            // the generic build error below, so the delegate gets one call only.
                            accountManager.tokenIsInvalid()
                            return
                        }
                    }
                    delegateInit?.foundUserPointCount(0, 0, MMEError(MMEErrorCode.BUILD_ERROR, accountManager.application.resources))
                }
            }

            override fun onFailure(call: Call<MMEPointBalance>, t: Throwable) {
                print("CALLBACK FAILED")
                // A network failure or timeout reports zero points with a null error. That is the
                // same error value a successful reply passes.
                delegateInit?.foundUserPointCount(0, 0, null)
            }

        }
        // A new retriever, and so a new HTTP client, is built for every fetch.
        MMEPointBalanceRetriever().retrieve(token, callback,appVersionInit)
    }
}
