/*
 * Downloads one elevation tile over HTTP with OkHttp, builds an ArcSecTile from the returned bytes
 * and reports the outcome to the caller's delegate. downloadArcSec builds the request, enqueues it
 * and keeps the Call so cancelWork can cancel it. OkHttp then runs the callback off the main
 * thread. Each outcome is passed to downloadedArcSecTile on the main dispatcher with the caller's
 * downloadID, with either a tile and a null error or a null tile and an error, provided a delegate
 * was given.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import android.content.res.Resources
import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.arcsec.ArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ArcSecDownloaderFetcher {
    //store reference to the API call so we can cancel it if needed
    private var call: Call? = null
    /**
     * This is only ever set to null here; results go through the delegateInit parameter of
     * downloadArcSec, not this field.
     */
    private var delegate: ArcSecURLFetcherDelegate? = null

    /**
     * Only the most recent call can be cancelled, because each downloadArcSec overwrites the call
     * field and earlier requests from the same instance stay running.
     */
    fun cancelWork(){
        delegate = null
        call?.cancel()
    }

    fun downloadArcSec(urlStr: String, latStr: String, lonStr: String, downloadID: String,
                       elevatorDataSource: TerrainDataSource, delegateInit: ArcSecDownloaderDelegate?,
                       resources: Resources){

        //create a callback to handle results from the web api
        val callback = object : Callback {
            // Runs on an OkHttp worker thread when no HTTP response was obtained, so the delegate
            // is notified from a coroutine on Main.
            override fun onFailure(call: Call, e: IOException) {
                Log.d("TESTINGPREMIUM","ArcSecDownloaderFetcher download failed $e")
                CoroutineScope(Dispatchers.Main).launch {
                    // Picks the most specific text available: the cause's message first, then the
                    // exception's own message, then a fixed sentence, always with
                    // ARC_SEC_DOWNLOAD_FAILURE.
                    if (e.cause?.message != null) {
                         delegateInit?.downloadedArcSecTile(null, downloadID, MMEError(MMEErrorCode.ARC_SEC_DOWNLOAD_FAILURE,resources,e.cause?.message!!))
                    } else if (e.message != null) {
                        delegateInit?.downloadedArcSecTile(null, downloadID, MMEError(MMEErrorCode.ARC_SEC_DOWNLOAD_FAILURE,resources,e.message!!))
                    }else{
                        delegateInit?.downloadedArcSecTile(null, downloadID,
                            MMEError(MMEErrorCode.ARC_SEC_DOWNLOAD_FAILURE,resources, "There is no message with this exception"))
                    }
                }
            }
            override fun onResponse(call: Call, response: Response) {
                    // Only status 200 counts as success; any other code, for example 404, is
                    // reported as URL_NO_RETURN_DATA with the message "Arcsecdownload response:
                    // 404".
                    if (response.code == 200 ) {
                    when {
                        response.body != null -> {
                            Log.d("TESTINGPREMIUM","ArcSecDownloaderFetcher succesfful")

                            // Reads the whole body into memory while still on the OkHttp thread,
                            // so building the tile also stays off the main thread.
                            val responseString : ByteArray = response.body!!.byteStream().readBytes()//read the response bytes
                            response.body!!.byteStream().close()//release the connection

                            //response to arcSec.tile

                            try {
                                // Any exception while building the tile from these bytes is caught
                                // below and reported as a URL_NO_RETURN_DATA error instead of
                                // reaching OkHttp.
                                val arcSecTile = ArcSecTile(responseString,latStr,lonStr,elevatorDataSource)

                                CoroutineScope(Dispatchers.Main).launch {
                                    Log.d("TESTINGPREMIUM","ArcSecDownloaderFetcher calling the downloadedArcSecTile delegate method")
                                    //publish result
                                    delegateInit?.downloadedArcSecTile(arcSecTile,downloadID, null)
                                }
                            }catch (e: java.lang.Exception){
                                Log.d("TESTINGPREMIUM","ArcSecDownloaderFetcher ERROR: unable to create ArcSecTile form null image data?")
                                CoroutineScope(Dispatchers.Main).launch {
                                    delegateInit?.downloadedArcSecTile(null, downloadID, MMEError(MMEErrorCode.URL_NO_RETURN_DATA,resources,"Unable to create arcSecTile object"))
                                }
                            }

                        }
                        else -> {
                            CoroutineScope(Dispatchers.Main).launch {
                                Log.d("TESTINGPREMIUM","ArcSecDownloaderFetcher no body?")
                                //publish error
                                delegateInit?.downloadedArcSecTile(null, downloadID, MMEError(MMEErrorCode.URL_NO_RETURN_DATA,resources,"There is no response body"))
                            }
                        }
                    }
                }else{
                        val code = response.code
                        CoroutineScope(Dispatchers.Main).launch {
                            delegateInit?.downloadedArcSecTile(null, downloadID, MMEError(MMEErrorCode.URL_NO_RETURN_DATA,resources,"Arcsecdownload response: $code"))
                        }
                }

            }

        }
        val request = Request.Builder().url(urlStr).build()

        //create the call and assign to the object
        val client = OkHttpClient()
        // Stored so cancelWork can reach it; a fresh OkHttpClient is created for every download.
        call = client.newCall(request)

        // enqueue returns at once, and the callback fires later on a background thread.
        call?.enqueue(callback)
    }
}
