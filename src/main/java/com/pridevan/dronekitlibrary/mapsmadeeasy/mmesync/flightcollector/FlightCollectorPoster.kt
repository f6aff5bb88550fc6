/*
 * Sends one FlightInfo to the server and reports the outcome to an optional delegate. post builds
 * a Retrofit callback, reads the app's versionName for the user agent, and hands both to a new
 * FlightCollectorPosterRetriever, which queues the request; the callback runs later with the
 * result.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector

import android.content.pm.PackageInfo
import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class FlightCollectorPoster {

    open fun post(flight: FlightInfo, tokenInit: String, delegateInit: FlightCollectorPosterDelegate?, accountManager: MMEAccountManager){

        val callback = object : Callback<Void> {

            // A network failure or timeout reports initiated but not successful, passing back the
            // same flight and token.
            override fun onFailure(call: Call<Void>, t: Throwable) {
                Log.d("TESTING", "FlightCollectorPoster failed: ")

                delegateInit?.flightPosted(
                    true,
                    false,
                    flight,
                    tokenInit
                )

            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {

                // Only 200 counts as success; any other code, 201 included, is reported as
                // unsuccessful, and an error body containing "Invalid token" also tells the
                // account manager the token is invalid.
                if(response.code() != 200){

                    val errorStr = response.errorBody()?.charStream()?.readText()

                    if(errorStr != null){

                        Log.d("TESTING", "$errorStr")

                        if(errorStr.contains("Invalid token")){
                            accountManager.tokenIsInvalid()
                        }
                    }

                    delegateInit?.flightPosted(
                        true,
                        false,
                        flight,
                        tokenInit
                    )


                }else{

                    delegateInit?.flightPosted(
                        true,
                        true,
                        flight,
                        tokenInit
                    )
                }


            }
        }

        val pInfo: PackageInfo = accountManager.application.packageManager.getPackageInfo(accountManager.application.packageName, 0)
        val version = pInfo.versionName

        val retriever = FlightCollectorPosterRetriever()
        retriever.retrieve(tokenInit, flight, callback, version)
    }
}
