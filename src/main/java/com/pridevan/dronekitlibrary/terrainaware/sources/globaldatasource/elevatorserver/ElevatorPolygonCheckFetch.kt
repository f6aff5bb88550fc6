/*
 * Sends a polygon of locations to the elevator server and reports the data sources that cover it
 * through one completion handler. checkPolygon turns the locations into coordinates, reads the
 * app's version name and passes these with the token and session id to a new
 * ElevatorPolygonCheckRetriever. It stores that retriever so that cancel can stop the latest
 * request. The handler gets the parsed body on a 200 reply, two nulls on any other status, and an
 * MMEError only when the request itself fails.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ElevatorPolygonCheckFetch {

    var elevatorPolygonCheckRetriever: ElevatorPolygonCheckRetriever = ElevatorPolygonCheckRetriever()

    /**
     * Cancels only the call held by the current retriever; nothing happens if no request has
     * started yet.
     */
    fun cancel(){
        elevatorPolygonCheckRetriever.call?.cancel()
    }

    fun checkPolygon(
        locArr: List<MMELocation>,
        accessSessionID: String,
                     token: String,
                     accountManager: MMEAccountManager,
                     completionHandler: (ElevatorPolygonReturnData?, MMEError?) -> Unit
    )  {
        // This text is only used in the debug log below and is not part of the request.
        var str = ""
        for (loc in locArr){
            str += String.format("(%.2f, %.2f)", loc.coordinate.latitude, loc.coordinate.longitude) + ", "
        }
        Log.d("TESTINGPREMIUM", "ElevatorPolygonCheckFetch CheckPolygon: for $str")
        val callback = object : Callback<ElevatorPolygonReturnData> {
            override fun onResponse(call: Call<ElevatorPolygonReturnData>, response: Response<ElevatorPolygonReturnData>) {
                if (response.code() != 200){
                    Log.d("TESTINGPREMIUM", "ElevatorPolygonCheckFetch CheckPolygon: failed: " + response.code())
                    val errorStr = response.errorBody()?.charStream()?.readText()
                    //possible this jabronis token is invalid or expired
                    if (errorStr != null){
                        Log.d("TESTING", errorStr)
                        // A failed reply whose body mentions Invalid token makes the account
                        // manager mark the token invalid; other error bodies are only logged.
                        if (errorStr.contains("Invalid token")) {
                            accountManager.tokenIsInvalid()
                        }
                    }
                    // A non-200 status gives the caller no MMEError, unlike the transport failure
                    // below.
                    completionHandler(null, null)
                }
                else{
                    Log.d("TESTINGPREMIUM", "ElevatorPolygonCheckFetch: CheckPolygon SUCCESSED 200")
                    completionHandler(response.body(), null)
                }
            }

            override fun onFailure(call: Call<ElevatorPolygonReturnData>, t: Throwable) {
                // Every transport failure, including a timeout or a cancelled call, is reported as
                // URL_DECODE_ERROR whatever the throwable was.
                completionHandler(null, MMEError(MMEErrorCode.URL_DECODE_ERROR, accountManager.application.resources ))
            }
        }
        val elevatorPolygonArr = ArrayList<ElevatorPolygonCoordinate>()
        val packageInfo = accountManager.application.packageManager.getPackageInfo(accountManager.application.packageName, 0)
        val appVersion = packageInfo.versionName
        locArr.forEach{elevatorPolygonArr.add(ElevatorPolygonCoordinate(it.coordinate.latitude, it.coordinate.longitude))}
        // Replacing the field on each request makes a later cancel target this call.
        elevatorPolygonCheckRetriever = ElevatorPolygonCheckRetriever()
        elevatorPolygonCheckRetriever.retrieve(token, ElevatorPolygonPost(elevatorPolygonArr, accessSessionID),  callback, appVersion)
    }

}
