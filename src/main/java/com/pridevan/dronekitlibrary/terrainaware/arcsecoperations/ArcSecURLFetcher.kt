/*
 * Asks the elevation server for the download URL of one terrain tile at a latitude/longitude, and
 * reports the result through ArcSecURLFetcherDelegate.foundArcSecURL. getTerrainArcSecURL first
 * stops early if the account manager already knows the token is invalid. Otherwise it reads the
 * app version and passes an asynchronous callback to TerrainArcSecURLRetriever, which enqueues the
 * HTTP call. A success reports the URL with the original coordinates and a null error. A failure
 * reports a null URL, empty coordinate strings and an MMEError. cancelWork works on whichever call
 * the shared retriever stored last.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class ArcSecURLFetcher {

    /**
     * The retriever keeps only the most recent Call. A new request replaces it, so cancelWork can
     * cancel only the latest request.
     */
    val retriever: TerrainArcSecURLRetriever = TerrainArcSecURLRetriever()
    /**
     * Holds the delegate of the latest request and is cleared by cancelWork. The callbacks below
     * report through the delegateInit parameter they captured.
     */
    private var delegate: ArcSecURLFetcherDelegate? = null

    fun cancelWork() {
        Log.d("TESTINGDUP","ArcSecURLFetcher: cancelWork")
        delegate = null
        // Retrofit reports a cancelled enqueued call through onFailure, so that path then runs
        // with a failure message.
        retriever.call?.cancel()
    }

    /**
     * The token becomes the authorization header "token <token>". latStr, lonStr, sourceID and
     * sessionID are sent as path segments, exactly as passed.
     */
    open fun getTerrainArcSecURL(latStr: String, lonStr: String, sourceID: String, sessionID: String, token: String, dataSource: TerrainDataSource, delegateInit: ArcSecURLFetcherDelegate, accountManager: MMEAccountManager ) {
        delegate = delegateInit
        val localCallback = object : Callback<String?> {
            //Net work failure
            override fun onFailure(call: Call<String?>, t: Throwable) {
                Log.d("TESTINGAUDIT", "ArcSecURLFetcher: $latStr, $lonStr -> CALLBACK FAILED $t")
                //Invoke callback
                val msg = t.message
                // When the Throwable has no message, a fixed text is used so the MMEError always
                // carries some detail.
                if (msg != null) {
                    delegateInit.foundArcSecURL(null, "", "",dataSource,
                        MMEError(MMEErrorCode.ARC_SEC_URL_FETCHER_OK_HTTP_FAILURE, accountManager.application.resources, msg)
                    )
                }
                else  {
                    delegateInit.foundArcSecURL(null, "", "",dataSource,
                        MMEError(MMEErrorCode.ARC_SEC_URL_FETCHER_OK_HTTP_FAILURE, accountManager.application.resources, "There is no message here")
                    )

                }
            }

            // the response came back
            override fun onResponse(call: Call<String?>, response: Response<String?>) {
                //Check for error code
                if (response.code() != 200) {
                    // Reads the error body as text. This is null when the server sent no error
                    // body.
                    val bodyText: String? = response.errorBody()?.charStream()?.readText()
                    if (bodyText != null) {
                        Log.d("TESTINGAUDIT","ArcSecURLFetcher: $latStr, $lonStr -> ERROR Response:${response.code()} $bodyText")
                        // A plain substring match decides the error code. The delegate is told
                        // first, then the account manager is notified through tokenIsInvalid.
                        if (bodyText.contains("Invalid token")) {
                            delegateInit.foundArcSecURL(null, "", "",dataSource,
                                MMEError(MMEErrorCode.INVALID_TOKEN, accountManager.application.resources)
                            )
                            accountManager.tokenIsInvalid()
                        }
                        else {
                            // Any other non-200 reply with a body reports only the status code.
                            // The body text goes to the log alone.
                            delegateInit.foundArcSecURL(null, "", "",dataSource,
                                MMEError(MMEErrorCode.ARC_SEC_URL_FETCHER_ASSEMBLY_ERROR, accountManager.application.resources, "Response: ${response.code()}")
                            )
                        }
                    }
                    else {
                        Log.d("TESTINGAUDIT", "ArcSecURLFetcher: $latStr, $lonStr -> ERROR, no response body code =: ${response.code()}")
                        delegateInit.foundArcSecURL(null, "", "",dataSource,
                            MMEError(MMEErrorCode.ARC_SEC_URL_FETCHER_ASSEMBLY_ERROR, accountManager.application.resources, "No body: Response: ${response.code()}")
                        )
                    }
                } else {
                    val bodyStr: String? = response.body()
                    //Check for body or null body
                    if (bodyStr != null) {
                        // The exception is kept and handled after the try, so the error report
                        // comes from one place after the attempt.
                        var exception : Exception? = null
                        try {
                            val urlStr: String = bodyStr.split(" ").get(1)
                            Log.d("TESTINGAUDIT","ArcSecURLFetcher: $latStr, $lonStr found url: $urlStr")
                            delegateInit.foundArcSecURL(urlStr, latStr,lonStr,dataSource,null)
                        } catch (e: Exception) {
                            exception = e
                        }
                        if (exception != null) {
                            Log.d("TESTINGAUDIT", "ArcSecURLFetcher: $latStr, $lonStr ERROR building url: ${exception.message}")
                            delegateInit.foundArcSecURL(null, "", "",dataSource,
                                MMEError(MMEErrorCode.ARC_SEC_URL_FETCHER_ASSEMBLY_ERROR, accountManager.application.resources, "Error parsing body")
                            )
                        }
                    }
                    else {
                        Log.d("TESTINGAUDIT", "ArcSecURLFetcher: $latStr, $lonStr ERROR building NO DATA in body")
                        delegateInit.foundArcSecURL(null, "", "",dataSource,
                            MMEError(MMEErrorCode.ARC_SEC_URL_FETCHER_ASSEMBLY_ERROR, accountManager.application.resources, "No body")
                        )
                    }
                }
            }
        }
        // Skip the request when the token is already known to be invalid
        if (accountManager.isTokenAKnownInvalidToken()) {
            // Reported at once on the calling thread with no network request. Every other outcome
            // arrives later through the Retrofit callback.
            delegateInit.foundArcSecURL(null, "", "",dataSource,
                MMEError(MMEErrorCode.INVALID_TOKEN, accountManager.application.resources)
            )
            return
        }
        try {
            // The app version name is sent in the User-Agent. If getPackageInfo throws, the
            // exception goes back to the caller and no foundArcSecURL call happens.
            val manager = accountManager.application.packageManager
            val info = manager.getPackageInfo(
                accountManager.application.packageName, 0
            )
            val version = info.versionName
            retriever.retrieve(token, latStr, lonStr, sourceID, sessionID, localCallback, version)
        } catch (e: Exception) {
            throw e
        }
    }
}
