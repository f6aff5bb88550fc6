/*
 * Sends a list of deleted mission plan UUIDs to the server and reports the outcome through a
 * (success, error) completion handler. It returns INVALID_TOKEN at once if the account manager
 * already knows the token is invalid. Otherwise it puts the UUIDs in a map under "DeletedUUIDs"
 * and passes that map, with the token and the app's version name, to MissionPlanDeleteRetriever,
 * which queues the HTTP call. The Retrofit callback sorts out the result. A non-200 reply whose
 * error body contains "Invalid token" marks the token invalid and reports INVALID_TOKEN. Any other
 * non-200 reply, or a body without status "OK", reports BUILD_ERROR, and a transport failure
 * reports OK_HTTP_FAILURE.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlin.io.readText

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MissionPlanDeleteFetch {

    fun postDeletedMissionPlanUUIDs(
        deletedUUIDS: List<String>,
        token: String,
        accountManager: MMEAccountManager,
        completionHandler: (Boolean, MMEError?) -> Unit) {

        // Each branch of this callback calls completionHandler once and then stops, so the caller
        // gets a single result per request.
        val callback = object: Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {

                if(response.code() != 200) {
                    val errorBody = response.errorBody()
                    if (errorBody != null) {
                        val errorStr = errorBody.charStream().readText()
                        Log.d("TESTING", errorStr)
                        // The token is flagged invalid only when the error text contains this
                        // exact phrase; a non-200 reply with any other wording falls through to
                        // BUILD_ERROR.
                        if (errorStr.contains("Invalid token")) {
                            accountManager.tokenIsInvalid()
                            completionHandler(false, MMEError(MMEErrorCode.INVALID_TOKEN, accountManager.application.resources))
                            return
                        }

                    }

                    completionHandler(false, MMEError(MMEErrorCode.BUILD_ERROR, accountManager.application.resources))
                    return
                }

                val result = response.body()

                // expected result is a JSONObject with key "status" - if it is absent, something's wrong.
                val map = result as? MutableMap<String, Any?>
                // Gson reads an untyped JSON object as a map, so a body that is an array, a
                // primitive or null fails the cast and takes the BUILD_ERROR branch after the ?:
                // operator.
                map?.let {
                    // Successful delete
                    if (map["status"] == "OK") {
                        completionHandler(true, null)
                    } else {
                        // This shouldn't happen ...
                        completionHandler(false, MMEError(MMEErrorCode.BUILD_ERROR, accountManager.application.resources))
                    }
                } ?: completionHandler(false, MMEError(MMEErrorCode.BUILD_ERROR, accountManager.application.resources))
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                completionHandler(false, MMEError(MMEErrorCode.OK_HTTP_FAILURE, accountManager.application.resources))
                Log.d("TESTING", "MissionPlanPullerFetchDelegate failed: ")
            }
        }

        // Checking for a token already known to be invalid first saves a network round trip that
        // would be rejected anyway.
        val tokenKnownInvalid = accountManager.isTokenAKnownInvalidToken()

        if (tokenKnownInvalid) {
            completionHandler(false, MMEError(MMEErrorCode.INVALID_TOKEN, accountManager.application.resources))
            return
        }

        val typeOfMap = object : TypeToken<DeletionUUIDsPost>() {}.type
        val data = DeletionUUIDsPost(deletedUUIDS)
        val loginDataStr = Gson().toJson(data, typeOfMap)
        val requestBody = loginDataStr.toRequestBody("application/json".toMediaTypeOrNull())

        val service = MissionPlanDeleteRetriever()
        val someData = mutableMapOf<String, List<String>>()
        // This map becomes the request body, which the retriever's Gson converter turns into
        // {"DeletedUUIDs": [...]}; an empty list is still sent.
        someData["DeletedUUIDs"] = deletedUUIDS;
        val packageManager = accountManager.application.packageManager
        // The versionName read here goes into the User-Agent header that the retriever builds.
        val packageInfo = packageManager.getPackageInfo(accountManager.application.packageName, 0)
        val appVersion = packageInfo.versionName
        service.retrieve(someData, token, callback, appVersion)

    }



}
