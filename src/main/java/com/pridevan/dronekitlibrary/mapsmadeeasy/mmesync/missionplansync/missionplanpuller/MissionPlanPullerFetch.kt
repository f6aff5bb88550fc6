/*
 * Fetches a single mission plan and reduces the HTTP outcome to a (result, error) pair for the
 * completion handler. getMissionPlanInfo refuses a token the account manager already marks
 * invalid. Otherwise it reads the app's version name for the User-Agent and sends the request
 * through MissionPlanInfoRetriever. The Retrofit callback maps status codes and transport failures
 * to MMEError codes.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanpuller

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanMMEDB
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The class and getMissionPlanInfo are open, so a subclass can replace the fetch.
 */
open class MissionPlanPullerFetch {

    open fun getMissionPlanInfo(
        missionPlanInfo: MissionPlanInfo,
        token: String,
        accountManager: MMEAccountManager,
        completionHandler: (result: MissionPlanMMEDB?, error: MMEError?) -> Unit
    ) {

        fun createCallback(): Callback<MissionPlanMMEDB> {
            val callback = object : Callback<MissionPlanMMEDB> {
                override fun onResponse(
                    call: Call<MissionPlanMMEDB>,
                    response: Response<MissionPlanMMEDB>
                ) {
                    when (response.code()) {
                        // Response.body() can be null even for a 200. Both arguments are then
                        // null, and the puller records no plan and no error.
                        200 -> {
                            completionHandler(response.body(), null)
                        }
                        else -> {
                            // Any non-200 status defaults to BUILD_ERROR unless the error body
                            // mentions an invalid token.
                            var errorCode = MMEErrorCode.BUILD_ERROR
                            var errorBody = ""
                            val respErrorBody = response.errorBody()
                            if (respErrorBody != null) {
                                // readText consumes the error stream, so the body is read into a
                                // string once and reused.
                                errorBody = respErrorBody.charStream().readText()
                                Log.d("TESTING", errorBody)
                                if (errorBody.contains("Invalid token")) {
                                    // Marking the token invalid makes later calls fail fast at the
                                    // check below, without a network request.
                                    accountManager.tokenIsInvalid()
                                    errorCode = MMEErrorCode.INVALID_TOKEN
                                    completionHandler(null, MMEError(errorCode = errorCode, resources = accountManager.application.resources))
                                    // The return stops the generic BUILD_ERROR report from firing
                                    // as well.
                                    return
                                }
                            }

                            completionHandler(null, MMEError(errorCode = errorCode, resources = accountManager.application.resources))
                        }
                    }
                }

                override fun onFailure(call: Call<MissionPlanMMEDB>, t: Throwable) {
                    // onFailure covers transport problems such as the 3 second call timeout.
                    completionHandler(null, MMEError(errorCode = MMEErrorCode.OK_HTTP_FAILURE, resources = accountManager.application.resources ))
                    Log.d("TESTING", "MissionPlanPullerFetchDelegate failed: ")
                }
            }

            return callback
        }

        // Retrofit callback that forwards the request result to completionHandler.
        val callback = createCallback()

        // This check runs before any network work, so in that case the handler is called
        // synchronously on the caller's thread.
        if (accountManager.isTokenAKnownInvalidToken()) {
            completionHandler(null, MMEError(errorCode = MMEErrorCode.INVALID_TOKEN, resources = accountManager.application.resources ))
            return
        }

        val packageManager = accountManager.application.packageManager
        // Flag 0 asks for no extra package details; only versionName is used, and only for the
        // User-Agent.
        val info = packageManager.getPackageInfo(accountManager.application.packageName, 0)

        val retriever = MissionPlanInfoRetriever()
        retriever.retrieve(token, missionPlanInfo.uuid, callback, info.versionName)
    }

}
