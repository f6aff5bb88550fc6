/*
 * Requests the current mission plan list and turns the outcome into exactly one call of
 * completionHandler, carrying either the decoded list or an MMEError. Before any request is made,
 * a token the account manager already knows to be invalid ends the call at once with
 * INVALID_TOKEN. Otherwise a non-200 reply containing "Invalid token" marks the token invalid and
 * reports INVALID_TOKEN. Other non-200 replies report BUILD_ERROR, and transport failures report
 * OK_HTTP_FAILURE.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller

import android.content.pm.PackageInfo
import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import kotlin.io.readText
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MissionPlanUUIDFetch {

    fun pullMissionPlanUUIDs(token: String, accountManager: MMEAccountManager, completionHandler: (missionPlanInfos: List<MissionPlanInfo>?, error: MMEError?) -> Unit) {

        val callback = object : Callback<List<MissionPlanInfo>> {
            override fun onResponse(call: Call<List<MissionPlanInfo>>, response: Response<List<MissionPlanInfo>>) {

                // Any status other than exactly 200 is treated as an error, including other 2xx
                // codes.
                if (response.code() != 200) {

                    // error response here.
                    val errorBody = response.errorBody()

                    if (errorBody != null) {

                        // The body stream is read once and kept, because the OkHttp body cannot be
                        // consumed a second time.
                        val contents = errorBody.charStream().readText()
                        Log.d("TESTING", contents)
                        if (contents.contains("Invalid token")) {

                            accountManager.tokenIsInvalid()
                            val error = MMEError(MMEErrorCode.INVALID_TOKEN, accountManager.application.resources)
                            completionHandler(null, error)
                            return

                        }
                    }

                    // Covers a missing error body as well as any error text without "Invalid
                    // token".
                    val error = MMEError(MMEErrorCode.BUILD_ERROR, accountManager.application.resources)
                    completionHandler(null, error)
                }else {
                    // A 200 reply with no body gives null here, which reaches the caller as a null
                    // list with a null error.
                    val missionPlanInfos = response.body()
                    completionHandler(missionPlanInfos, null)
                }
            }

            override fun onFailure(call: Call<List<MissionPlanInfo>>, t: Throwable) {

                val error = MMEError(MMEErrorCode.OK_HTTP_FAILURE, accountManager.application.resources)
                completionHandler(null, error)
                Log.d("TESTING", "MissionPlanPullerFetchDelegate failed: ")
            }
        }

        // The callback above is only defined at this point, so returning here sends no request at
        // all. Marking the token invalid in onResponse is what makes later calls stop at this
        // check.
        if (accountManager.isTokenAKnownInvalidToken()) {

            val error = MMEError(MMEErrorCode.INVALID_TOKEN, accountManager.application.resources)
            completionHandler(null, error)
            return
        }

        // Get the app's package version name
        val packageInfo: PackageInfo = accountManager.application.packageManager.getPackageInfo(accountManager.application.packageName, 0)
        val appVersionName: String = packageInfo.versionName

        // MissionPlanUUIDsRetriever is used as it stands, not the deleted-plans retriever.
        val retriever = MissionPlanUUIDsRetriever()
        retriever.retrieve(token, callback, appVersionName)

    }
}
