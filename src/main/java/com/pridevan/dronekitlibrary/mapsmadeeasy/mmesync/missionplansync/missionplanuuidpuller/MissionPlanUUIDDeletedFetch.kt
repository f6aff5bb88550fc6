/*
 * Requests the deleted mission plan list and turns the outcome into exactly one call of
 * completionHandler, carrying either the decoded list or an MMEError. A non-200 reply whose error
 * body contains "Invalid token" marks the token invalid on the account manager and reports
 * INVALID_TOKEN. Other non-200 replies report BUILD_ERROR, and transport failures or timeouts
 * report OK_HTTP_FAILURE. The account manager supplies the resources used to build errors and the
 * app version used in the User-Agent header.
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

class MissionPlanUUIDDeletedFetch {

    fun pullDeletedMissionPlanUUIDs(token: String, accountManager: MMEAccountManager, completionHandler: (missionPlanInfos: List<MissionPlanInfo>?, error: MMEError?) -> Unit) {

        val callback = object : Callback<List<MissionPlanInfo>> {
            override fun onResponse(call: Call<List<MissionPlanInfo>>, response: Response<List<MissionPlanInfo>>) {

                // Any status other than exactly 200 is treated as an error, including other 2xx
                // codes such as 204.
                if (response.code() != 200) {

                    // error response here.
                    val errorBody = response.errorBody()

                    if (errorBody != null) {

                        // An OkHttp response body can be consumed only once, so its text is
                        // captured here and reused for both the log and the token check.
                        val contents = errorBody.charStream().readText()
                        Log.d("TESTING", contents)
                        if (contents.contains("Invalid token")) {

                            accountManager.tokenIsInvalid()
                            val error = MMEError(MMEErrorCode.INVALID_TOKEN, accountManager.application.resources)
                            completionHandler(null, error)
                            return

                        }
                    }

                    // Reached both when there is no error body and when the body lacks the
                    // invalid-token text.
                    val error = MMEError(MMEErrorCode.BUILD_ERROR, accountManager.application.resources)
                    completionHandler(null, error)
                }else {
                    // A 200 reply with no body gives null here, and the caller then receives a
                    // null list together with a null error.
                    val missionPlanInfos = response.body()
                    completionHandler(missionPlanInfos, null)
                }
            }

            // Called for network errors and when the three-second call timeout set by the
            // retriever expires.
            override fun onFailure(call: Call<List<MissionPlanInfo>>, t: Throwable) {

                val error = MMEError(MMEErrorCode.OK_HTTP_FAILURE, accountManager.application.resources)
                completionHandler(null, error)
                Log.d("TESTING", "MissionPlanPullerFetchDelegate failed: ")
            }
        }


        // Get the app's package version name
        val packageInfo: PackageInfo = accountManager.application.packageManager.getPackageInfo(accountManager.application.packageName, 0)
        val appVersionName: String = packageInfo.versionName

        // A new retriever, and so a new Retrofit client, is built on every pull.
        val retriever = DeletedMissionPlanUUIDsRetriever()
        retriever.retrieve(token, callback, appVersionName)

    }
}
