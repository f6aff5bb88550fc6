/*
 * Runs one overlay tile download for a region and keeps a tally of per-tile results. save resets
 * the counters, stores the two callbacks and starts MMEOverlayDownloader, passing
 * overlaySaverUpdateHandler as its per-tile callback. Each tile callback updates the counts and
 * forwards progress to the update handler. The completion handler fires when successes plus errors
 * reach the expected count. Counters, handlers and currentError live on the instance, so a new
 * save replaces the previous run's callbacks and counts.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import android.util.Log
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMETileOverlayPath
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEImageData

class MMEOverlaySaver {

    private var currMissionPlanUUID = ""
    /**
     * expectedCount is overwritten from every downloader callback, while downloadedCount and
     * errorCount go up by one per tile callback and are zeroed by save.
     */
    var expectedCount = 0
    var downloadedCount = 0
    var errorCount = 0

    var region: MMECoordinateRegion? = null
    /**
     * Holds only the latest tile error, which is what the completion handler receives when any
     * tile failed.
     */
    var currentError: MMEError? = null

    var downloader: MMEOverlayDownloader? = null

    private var updateHandler: ((expected:Int, downloaded: Int, data: MMEImageData?, error: MMEError?, path: MMETileOverlayPath) -> Unit)? = null
    private var completionHandler: ((MMEError?) -> Unit)? = null

    init {
        downloader = MMEOverlayDownloader()
    }

    /**
     * Stops the downloader and reports completion with a null error, the same value a fully
     * successful run passes.
     */
    fun cancel() {
        downloader?.cancelWork()
        completionHandler?.let { it(null) }
    }

    fun save(regionInit: MMECoordinateRegion, currentOverlay: MMEOverlay?, missionPlanUUID: String, application: MMEApplication, updateHandlerInit: (expected: Int, downloaded: Int, data: MMEImageData?, error: MMEError?, path: MMETileOverlayPath) -> Unit, completionHandlerInit: (MMEError?) -> Unit) {

        this.region = regionInit
        this.currMissionPlanUUID = missionPlanUUID
        expectedCount = 0
        downloadedCount = 0
        errorCount = 0

        this.completionHandler = completionHandlerInit
        this.updateHandler = updateHandlerInit

        // With no overlay, completion fires at once with null, no tiles are requested and the
        // counters stay at zero.
        if (downloader == null || currentOverlay == null) {
            completionHandlerInit(null)
            return
        }

        downloader?.download(currentOverlay, regionInit, application, ::overlaySaverUpdateHandler)

    }

    /**
     * Called by the downloader for each tile, with the downloader's current total and either image
     * data or an error.
     */
    private fun overlaySaverUpdateHandler(expected: Int, data: MMEImageData?, error: MMEError?, path: MMETileOverlayPath)
    {
        expectedCount = expected
        if (error != null) {
            errorCount++
            currentError = error
            Log.d("TESTINGPACKITUP", "OverlaySaver: downloader returned error")

        } else {
            downloadedCount++
            Log.d("TESTINGPACKITUP", "OverlaySaver: downloader returned success")
        }
        Log.d("TESTINGPACKITUP", "OverlaySaver: expected = $expectedCount")

        updateHandler?.let {
            it(expectedCount, downloadedCount, data, error, path)

        }
        // Example: expected 10, with 8 successes and 2 errors, gives 10 >= 10, so completion
        // receives the last stored error.
        if ((downloadedCount + errorCount) >= expectedCount) {

            Log.d("TESTINGPACKITUP", "OverlaySaver: calling completion handler!")

            if (errorCount > 0) {
                completionHandler?.let {
                    it(currentError)
                }
            } else {
                completionHandler?.let {
                    it(null)
                }
            }
        }
    }

}
