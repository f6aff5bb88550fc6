/*
 * Sends the user's home point (latitude and longitude with the user UUID and name) to the elevator
 * server and reports the returned session data through a callback. Each request also sends the
 * app's version name. A transport failure or any non-200 reply gives the callback null. An error
 * body containing "Invalid token" also tells the account manager that its token is invalid. Each
 * request replaces the retriever, so cancel() reaches only the most recent request.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

import android.content.pm.PackageInfo
import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import kotlin.io.readText
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ElevatorUpdateHomePoint {
    /**
     * Holds the retriever of the latest request; cancel() reaches that request's call through this
     * field.
     */
    var elevatorServerUpdateHomePointRetriever = ElevatorServerUpdateHomePointRetriever()

    fun cancel() {
        // If the retriever has no call yet, this does nothing.
        elevatorServerUpdateHomePointRetriever.call?.cancel()
    }

    /**
     * Every path in the callback below calls completionHandler exactly once, with session data or
     * with null.
     */
    fun updateHomePointOnElevatorServer(location: MMELocation, token: String, userUUID: String, userName: String, accountManager: MMEAccountManager, completionHandler: (ElevatorSessionData?)->Unit) {
        Log.d("TESTINGPREMIUM", "updateHomePointOnElevatorServer UPDATE STARTED")
        val retrieverCompletionHandler = object: Callback<ElevatorSessionData> {
            override fun onFailure(call: Call<ElevatorSessionData>, t: Throwable) {
                MMEError(MMEErrorCode.URL_DECODE_ERROR, accountManager.application.resources)
                completionHandler(null)
            }
            override fun onResponse(call: Call<ElevatorSessionData>, response: Response<ElevatorSessionData>) {
                // Only exactly 200 counts as success; a 201 or 204 still takes this failure
                // branch.
                if (response.code() != 200) {
                    Log.d("TESTINGPREMIUM", "updateHomePointOnElevatorServer failed: "+response.code())
                    val errorBody = response.errorBody()
                    if (errorBody != null) {
                        // An OkHttp response body can be consumed only once, so the text is read
                        // here and reused for the check below.
                        val body = errorBody.charStream().readText()
                        Log.d("TESTING", body)
                        // This is a plain substring match on the raw error text, so any body
                        // mentioning "Invalid token" triggers it.
                        if (body.contains("Invalid token")) {
                            // the token is no longer valid
                            accountManager.tokenIsInvalid()
                            completionHandler(null)
                        } else {
                            // got some other errorcode
                            completionHandler(null)
                        }
                    } else {
                        completionHandler(null)
                    }
                } else {
                    Log.d("TESTINGPREMIUM", "updateHomePointOnElevatorServer SUCCESSED 200")
                    // Retrofit's body() is nullable, so a 200 with an empty body still hands null
                    // to the handler.
                    completionHandler(response.body())
                }
            }
        }

        // The version name is read before every request and sent with it.
        val pInfo: PackageInfo = accountManager.application.packageManager.getPackageInfo(accountManager.application.packageName, 0)
        val appVersion = pInfo.versionName
        val post = ElevatorSourcePost(location.coordinate.latitude, location.coordinate.longitude, userUUID, userName)
        // A fresh retriever is built for each request so that cancel() targets this one; the
        // previous retriever is not cancelled here.
        elevatorServerUpdateHomePointRetriever = ElevatorServerUpdateHomePointRetriever()
        elevatorServerUpdateHomePointRetriever.retrieve(token, post, retrieverCompletionHandler, appVersion)
    }

}
