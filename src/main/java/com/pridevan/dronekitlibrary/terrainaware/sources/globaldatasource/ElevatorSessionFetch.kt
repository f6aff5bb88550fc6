/*
 * Starts an elevation-server session for a location and reports the outcome to a completion
 * handler, which never gets both data and an error. getElevatorServerSession builds a Retrofit
 * callback that maps each HTTP outcome to an MMEError code. It then creates a fresh
 * ElevatorServerSessionRetriever and enqueues the post. cancel acts on that retriever's latest
 * call.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorSessionData
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorSourcePost
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class ElevatorSessionFetch {

    /**
     * This is replaced on every getElevatorServerSession call, so cancel reaches only the latest
     * request.
     */
    public var elevatorServerSessionRetriever = ElevatorServerSessionRetriever()

    public fun cancel(){
        // This does nothing before any request. On an enqueued call, Retrofit then invokes
        // onFailure, which reports URL_DECODE_ERROR.
        elevatorServerSessionRetriever.call?.cancel()
    }

    public fun getElevatorServerSession(
        location: MMELocation,
        token: String,
        userUUID: String,
        userName: String,
        accountManager: MMEAccountManager,
        completionHandler: (ElevatorSessionData?, MMEError?) -> Unit
    ) {

        val callback = object : Callback<ElevatorSessionData> {
            override fun onFailure(
                call: Call<ElevatorSessionData>,
                t: Throwable
            ) {
                // Any transport failure, timeout or cancellation maps to URL_DECODE_ERROR.
                completionHandler(null, MMEError(MMEErrorCode.URL_DECODE_ERROR, accountManager.application.resources))
            }

            override fun onResponse(
                call: Call<ElevatorSessionData>,
                response: Response<ElevatorSessionData>
            ) {

                // Only exactly 200 counts as success. Other 2xx codes, such as 201, fall into the
                // error branch.
                if (response.code() != 200) {
                    Log.d("TESTINGPREMIUM", "getElevatorServerSession failed: ${response.code()}")
                    val errorBody = response.errorBody()
                    if (errorBody != null){
                        // The error body stream can be read once. It is read in full here so that
                        // its text can be matched against "Invalid token".
                        val error = errorBody.charStream().readText()
                        Log.d("TESTING", error)

                        if (error.contains("Invalid token")){
                            // tokenIsInvalid runs before the handler is told of the INVALID_TOKEN
                            // error.
                            accountManager.tokenIsInvalid()
                            completionHandler(null, MMEError(MMEErrorCode.INVALID_TOKEN, accountManager.application.resources))
                        } else {
                            completionHandler(null, MMEError(MMEErrorCode.BAD_URL, accountManager.application.resources))
                        }
                    } else {
                        completionHandler(null, MMEError(MMEErrorCode.BAD_URL, accountManager.application.resources))
                    }
                } else {
                    Log.d("TESTINGPREMIUM", "getElevatorServerSession SUCCESSED 200")
                    // body() can still be null on a 200 response, and then both handler arguments
                    // are null.
                    completionHandler(response.body(), null)
                }
            }
        }

        // The app's versionName goes to the retriever, which passes it to
        // MMEFileUtilities.getUserAgent for the User-Agent header.
        val currentAppVersion = accountManager.application.packageManager.getPackageInfo(accountManager.application.packageName, 0).versionName
        elevatorServerSessionRetriever = ElevatorServerSessionRetriever()
        // The arguments follow the constructor order: latitude, longitude, user UUID, user name.
        val post = ElevatorSourcePost(location.coordinate.latitude, location.coordinate.longitude, userUUID, userName)
        elevatorServerSessionRetriever.retrieve(token, post, callback, currentAppVersion)

    }
}
