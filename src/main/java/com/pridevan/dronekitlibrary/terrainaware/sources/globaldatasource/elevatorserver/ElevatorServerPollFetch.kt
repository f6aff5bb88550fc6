/*
 * Sends one tile check for a location to the elevator server and turns the HTTP result into a
 * TilePollStatus, an optional MMEError and a wait in seconds, all passed to the completion handler
 * given to poll. The poll method builds an ElevatorServerPollInfo from the location's coordinates,
 * the data source ID and the access session ID. It reads the app's version name and hands both to
 * ElevatorServerPollRetriever, which enqueues the request. The result comes back later through an
 * anonymous Retrofit Callback. Each branch of that callback ends with one handler call, and the
 * seconds value is 0.0 unless a 403 body carries a readable number.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

import android.content.pm.PackageInfo
import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Asks the elevator server whether the tile for a location exists, is still being processed
 * or does not exist, and reports the result through the completion handler of [poll].
 */
class ElevatorServerPollFetch {
    var currentPollStatus: Int = 0
    /**
     * Created once per fetch object, so its Retrofit service is reused for every poll; the
     * retriever keeps only the latest call, and each poll replaces it.
     */
    var elevatorServerPollRetriever: ElevatorServerPollRetriever = ElevatorServerPollRetriever()



        /**
         * In the handler, the status is null on a transport failure or an unexpected response
         * code. The error is set in those cases and also on a 403 whose wait time can't be read,
         * where the status is still TILE_PROCESSING.
         */
        fun poll(token: String,
                 loc: MMELocation,
                 accessSessionID: String,
                 dataSourceID: String,
                 accountManager: MMEAccountManager,
                 completionHandler: (tilePollStatus: TilePollStatus?, error: MMEError?, second: Double) -> Unit
        ) {
            val retrieveCallback = object : Callback<ElevatorSessionData> {

                // A transport-level failure means no HTTP status arrived, so the status is null
                // and the throwable's message, or fixed text when it has none, goes into a
                // POLLER_OK_HTTP_FAILURE error.
                override fun onFailure(call: Call<ElevatorSessionData>, t: Throwable) {

                    Log.d("TESTINGPREMIUM", "ElevatorServerPollFetch failed: " + t)
                    val message =t.message
                    if (message != null) {
                        completionHandler(
                            null,
                            MMEError(MMEErrorCode.POLLER_OK_HTTP_FAILURE, accountManager.application.resources, message), 0.0
                        )
                    }
                    else {
                        completionHandler(
                            null,
                            MMEError(MMEErrorCode.POLLER_OK_HTTP_FAILURE, accountManager.application.resources, "There is no error message"), 0.0
                        )
                    }

                }

                override fun onResponse(call: Call<ElevatorSessionData>, response: Response<ElevatorSessionData>) {

                    // Only the code is checked for 200; the success body is never read, and any
                    // other 2xx code falls through to the generic error branch.
                    if (response.code() == 200)  {

                        Log.d("TESTINGPREMIUM", "ElevatorServerPollFetch: RETURNED 200")
                        completionHandler(TilePollStatus.TILE_EXISTS, null, 0.0)
                        return
                    }

                    if (response.code() == 403) {
                        // 403 means the tile is still being processed; the error body holds the wait time

                        if(response.errorBody()!=null) {
                            // Retrofit puts the body of a non-2xx response in errorBody rather
                            // than body. string() consumes the stream, so it can only be read once
                            // here.
                            val rawResponse = response.errorBody()!!.string()
                            Log.d("TESTINGPREMIUM","Response is: " + rawResponse)
                            // Parsing into Map<String, Any> makes Gson turn JSON numbers into
                            // Double, which is why the as? Double cast works. For example,
                            // {"best_case_seconds": 12} yields 12.0. Malformed JSON becomes a null
                            // map instead of an exception.
                            val responseMap: MutableMap<String, Any>? = try {
                                Gson().fromJson(
                                    rawResponse,
                                    object :
                                        TypeToken<MutableMap<String, Any>>() {}.type
                                )
                            } catch (e: JsonSyntaxException) {
                                null
                            }
                            val timeToWait =
                                responseMap?.get("best_case_seconds") as? Double

                            // A missing key, a non-numeric value or an unparsable body still
                            // reports TILE_PROCESSING, but with an error and 0.0 in place of a
                            // wait time.
                            if (timeToWait != null) {
                                completionHandler(
                                    TilePollStatus.TILE_PROCESSING,
                                    null,
                                    timeToWait
                                )
                            } else {
                                completionHandler(
                                    TilePollStatus.TILE_PROCESSING,
                                    MMEError(
                                        MMEErrorCode.POLLER_ASSMEBLY_ERROR,
                                        accountManager.application.resources,
                                        "Returned 403 - unable read seconds"
                                    ),
                                    0.0
                                )
                            }
                        } else {
                            Log.d("TESTINGPREMIUM", "ElevatorServerPollFetch: RETURNED 403")
                            completionHandler(
                                TilePollStatus.TILE_PROCESSING,
                                MMEError(
                                    MMEErrorCode.POLLER_ASSMEBLY_ERROR,
                                    accountManager.application.resources,
                                    "Returned 403 - unable to parse body"
                                ),
                                0.0
                            )
                        }

                        return
                    }

                    // A 404 means the tile does not exist, which is a normal result, so no error
                    // is set; the body, if any, is only logged.
                    if (response.code() == 404) {
                        if(response.errorBody()!=null) {
                            val rawResponse = response.errorBody()!!.string()
                            Log.d("TESTINGPREMIUM", "ElevatorServerPollFetch: RETURNED 404: response is: " + rawResponse)
                            completionHandler(TilePollStatus.TILE_DOES_NOT_EXIST, null, 0.0)
                        } else {
                            Log.d("TESTINGPREMIUM", "ElevatorServerPollFetch: RETURNED 404")
                            completionHandler(TilePollStatus.TILE_DOES_NOT_EXIST, null, 0.0)

                        }

                        return
                    }

                    else {
                        // Every other code, including 5xx and non-200 success codes, gives a null
                        // status and an error that names the code.
                        Log.d("TESTINGPREMIUM", "ElevatorServerPollFetch: " + response.code() + " SOME OTHER ERROR!")
                        completionHandler(
                            null,
                            MMEError(MMEErrorCode.POLLER_ASSMEBLY_ERROR, accountManager.application.resources, "A different response code " + response.code()), 0.0
                        )
                        return
                    }

                }

            }


            // The version name is passed to the retriever, which uses it to build the User-Agent
            // header.
            val myInfo: PackageInfo = accountManager.application.packageManager.getPackageInfo(accountManager.application.packageName, 0)
            val appName = myInfo.versionName // e.g., 1.0

            val data = ElevatorServerPollInfo(loc.coordinate.latitude, loc.coordinate.longitude, dataSourceID, accessSessionID)

            Log.d("TESTINGPREMIUM", "ElevatorServerPoll: data info to retrieve: " + data)

            // Returns at once; the completion handler runs later, when Retrofit delivers the
            // callback, which on Android is the main thread by default.
            elevatorServerPollRetriever.retrieve(token, data, retrieveCallback, appName)


        }


    }
