/*
 * Downloads overlay tiles over HTTP for the URLs that an MMEOverlay reports as not held locally
 * within a region, and reports each outcome through one handler. The public download stores the
 * handler, sets expectedCount to the number of URLs and enqueues one OkHttp call per URL. Each
 * callback then posts to the Main dispatcher and calls the handler with the image bytes or an
 * MMEError. Calls are kept in a queue so cancelWork can cancel them, and the handler and the count
 * are shared by every batch still in flight.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import android.util.Log

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMETileOverlayPath
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.utilities.ImageData
import com.pridevan.dronekitlibrary.utilities.MMEImageData

import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class MMEOverlayDownloader {

    /**
     * Holds each enqueued call so cancelWork can cancel it; entries are not removed when a call
     * finishes, only when cancelWork clears the queue.
     */
    private val calls = ConcurrentLinkedQueue<Call>()
    /**
     * Read when each report runs, not captured when a request is sent, so a later download call
     * that replaces it also redirects replies still pending from an earlier batch.
     */
    var updateHandler: ((expectedImageCount:Int, imageData: MMEImageData?, err:MMEError?, tilePath: MMETileOverlayPath) -> Unit)? = null
    /**
     * Passed as the first handler argument on every report; a later batch overwrites it, so late
     * replies from an earlier batch carry the newer count.
     */
    internal var expectedCount = 0

    /**
     * Sends one GET for the "url" entry of urlInfo; a map without that key sends no request and so
     * never reports.
     */
    private fun download(urlInfo: Map<String, String>, overlayInit: MMEOverlay, application:MMEApplication) {

        val callback = object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d( "TESTINGPACKITUP", "MMEOverlayDownloader download failed ${e}")
                // A request cancelled by cancelWork reports nothing.
                if (call.isCanceled()) return

                // Failure reports carry the tile path from overlayInit.getPath, unlike the non-200
                // and unreadable-body reports below, which pass an empty MMETileOverlayPath.
                CoroutineScope(Dispatchers.Main).launch {
                    urlInfo["url"]?.let {
                        val path = overlayInit.getPath(it)

                        // The cause's message is preferred and reported as OK_HTTP_FAILURE. The
                        // exception's own message or a fixed text is reported as BUILD_ERROR. This
                        // path, like the others, reaches the handler on Main.
                        e.cause?.message?.let { msg ->
                            updateHandler?.invoke(expectedCount, null,
                                MMEError(MMEErrorCode.OK_HTTP_FAILURE, application.resources, msg),
                                path
                            )
                            return@launch
                        }

                        e.message?.let { msg ->
                            updateHandler?.invoke(expectedCount, null,
                                MMEError(MMEErrorCode.BUILD_ERROR, application.resources, msg),
                                path
                            )
                            return@launch
                        }

                        updateHandler?.invoke(expectedCount, null,
                            MMEError(MMEErrorCode.BUILD_ERROR, application.resources, "There is no message with this exception"),
                            path
                        )
                    }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                if(response.code == 200) {
                    response.body?.let {
                        Log.d( "TESTINGPACKITUP", "MMEOverlayDownloader successful")
                        try {
                            // Reads the whole body into memory; any exception while reading it or
                            // building ImageData lands in the catch below.
                            val bytes:ByteArray = it.byteStream().readBytes()
                            it.byteStream().close()

                            val imageData = ImageData(bytes)
                            CoroutineScope(Dispatchers.Main).launch {
                                Log.d( "TESTINGPACKITUP", "MMEOverlayDownloader calling the downloadedArcSecTile delegate method")
                                urlInfo["url"]?.let { url ->
                                    val tilePath = overlayInit.getPath(url)
                                    updateHandler?.invoke(
                                        expectedCount,
                                        imageData, null, tilePath
                                    )
                                }
                            }
                        } catch(e:Exception) {
                            Log.d( "TESTINGPACKITUP", "MMEOverlayDownloader ERROR: unable to create ArcSecTile form null image data?")
                            CoroutineScope(Dispatchers.Main).launch {
                                updateHandler?.invoke(expectedCount, null,
                                    MMEError(
                                        MMEErrorCode.URL_NO_RETURN_DATA, application.resources,
                                        "Unable to create overlay object"),
                                    MMETileOverlayPath()
                                )
                            }
                        }

                        // Returning here keeps the let block from yielding a value, so the elvis
                        // branch below runs only when the body is null.
                        return
                    }?: CoroutineScope(Dispatchers.Main).launch {
                        Log.d( "TESTINGPACKITUP", "TESTINGOVERLAY no body?")
                        updateHandler?.invoke(expectedCount, null,
                            MMEError(
                                MMEErrorCode.URL_NO_RETURN_DATA, application.resources,
                                "There is no response body"),
                            MMETileOverlayPath()
                        )
                    }
                    return
                } else {
                    // Any status other than 200, other 2xx codes included, is reported as
                    // URL_NO_RETURN_DATA with the code in the message, for example "response code
                    // : 404".
                    CoroutineScope(Dispatchers.Main).launch {
                        updateHandler?.invoke(
                            expectedCount, null,
                            MMEError(
                                MMEErrorCode.URL_NO_RETURN_DATA, application.resources,
                                "response code : ${response.code.toString()}"),
                            MMETileOverlayPath()
                        )
                    }
                }
            }
        }

        urlInfo["url"]?.let {
            val request = Request.Builder()
                .url(it)
                .addHeader("User-Agent", "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/117.0.0.0 Mobile Safari/537.36")
                .build()
            // A new OkHttpClient is built for each request, and the call is added to calls right
            // after it is enqueued so that cancelWork can reach it.
            calls += OkHttpClient().newCall(request).also {
                it.enqueue(callback)
            }
        }
    }

    /**
     * Cancels every request sent so far, whichever batch it came from.
     */
    fun cancelWork() {
        calls.forEach { it.cancel() }
        // Dropping the cancelled calls means a later cancelWork only touches calls sent after this
        // point.
        calls.clear()
    }

    fun download(
        overlay:MMEOverlay,
        region: MMECoordinateRegion,
        application:MMEApplication,
        updateHandlerInit: (expectedImageCount:Int, imageData: MMEImageData?, err: MMEError?, tilePath: MMETileOverlayPath) -> Unit
    ) {

        updateHandler = updateHandlerInit

        // The overlay decides which URLs still need fetching; each entry is a map whose "url" key
        // drives one request.
        val nonLocals = overlay.findNonLocalUrls(region, application)

        Log.d( "TESTINGPACKITUP", "MMEOverlayDownloader start download. Found ${nonLocals.size} non-Local URLS")

        // Each request that is sent reports once, unless cancelled. For example, 3 non-local URLs
        // give expectedCount 3 and three handler calls.
        expectedCount = nonLocals.size
        for(it in nonLocals) {
            download(it, overlay, application)
        }

        // With nothing to fetch, the handler is called once, directly on the calling thread rather
        // than on Main, with count 0, no image, no error and an empty path.
        if(nonLocals.isEmpty()) {
            updateHandlerInit.invoke(0, null, null, MMETileOverlayPath())
        }
    }

}
