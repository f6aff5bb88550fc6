/*
 * Uploads one mission plan post to the server and reports the outcome as a success flag with an
 * optional error. If the account manager already flags the token as known-invalid, it reports
 * INVALID_TOKEN without sending anything. Otherwise it reads the app's version name and passes the
 * request to MissionPlanPostRetriever along with an anonymous Retrofit callback. That callback
 * sorts the outcome into three error codes: transport failures, invalid-token responses and all
 * other non-200 statuses.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanPost
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MissionPlanPostFetch {

    /* completionHandler() -> Boolean is whether the upload succeeded; on failure the MMEError describes why */
    fun uploadMissionPlanPost(missionPlanPost: MissionPlanPost, token: String, accountManager: MMEAccountManager, completionHandler: (Boolean, MMEError?) -> Unit) {

        val missionPlanPostCallback = object : Callback<Void> {
            override fun onFailure(call: Call<Void>, t: Throwable) {
                completionHandler(false, MMEError(MMEErrorCode.OK_HTTP_FAILURE, accountManager.application.resources))
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // Any status other than exactly 200 counts as a failure, including other 2xx
                // codes.
                if (response.code() != 200) {
                    val errorBody = response.errorBody()
                    if (errorBody != null) {
                        val errorBodyString = errorBody.charStream().readText()
                        Log.d("TESTING", errorBodyString)
                        // Only an error body that contains "Invalid token" yields INVALID_TOKEN,
                        // and the account manager is told first. A missing body or any other body
                        // falls through to BUILD_ERROR.
                        if (errorBodyString.contains("Invalid token")) {
                            accountManager.tokenIsInvalid()
                            completionHandler(false, MMEError(MMEErrorCode.INVALID_TOKEN, accountManager.application.resources))
                            return
                        }
                    }
                    completionHandler(false, MMEError(MMEErrorCode.BUILD_ERROR, accountManager.application.resources))
                } else {
                    completionHandler(true, null)
                }
            }
        }

        if (accountManager.isTokenAKnownInvalidToken()) {
            completionHandler(false, MMEError(MMEErrorCode.INVALID_TOKEN, accountManager.application.resources))
            return
        }

        val packageInfo = accountManager.application.packageManager.getPackageInfo(accountManager.application.packageName, 0)
        val appVersion = packageInfo.versionName
        val packageRetriever = MissionPlanPostRetriever()
        packageRetriever.retrieve(token, missionPlanPost, missionPlanPostCallback, appVersion)
    }

}
