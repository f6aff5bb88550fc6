/*
 * Defines a tile-provider contract for map overlays, with default methods that turn a
 * latitude/longitude region into Web Mercator tile indices for each zoom level and collect URL
 * packages for tiles not yet stored as local files. findNonLocalUrls does this synchronously and
 * stops early once the list grows large. calculateNonLocalURLsEstimations repeats the scan on an
 * IO coroutine, records running counts at chosen zoom levels, and reports them to the delegate on
 * the main thread. Implementers supply getPath and makeURLPackage, which both scans call for every
 * tile that passes the bounds filter. bounds, minZoom, maxZoom, mapName, paused and delegate are
 * the shared state these methods read.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import android.content.Context
import android.util.Log

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordBounds
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMETileOverlayPath
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEImageData
import com.google.android.gms.maps.model.TileProvider

import java.io.File

import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.pow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Tile provider interface for generically handling overlays
 */
interface MMEOverlay: TileProvider {
    val DB: MMEOverlayDatabase?
    var mapName: String
    var mapUUID: String
    var online: Boolean
    var token: String?
    var source: String?
    var userName: String?
    var baseURLStr: String?
    var minZoom: Int
    var maxZoom: Int
    /**
     * Optional filter on tile paths: null lets every unsaved tile through both scans, otherwise
     * only paths for which containsPath is true are kept.
     */
    var bounds: MMECoordBounds?
    var paused: Boolean
    /**
     * Receives the zoom-level estimates from calculateNonLocalURLsEstimations, on the main
     * dispatcher.
     */
    var delegate: MMEOverlayDelegate?

    var application: MMEApplication
    var context: Context

    fun findNonLocalUrls(regionInit: MMECoordinateRegion, application: MMEApplication): List<Map<String, String>> {
        // 1) ASSEMBLE ANY URLs The overlay's region bounds direct us to; filter out any that have already been saved to the PackIt folders...

        // Assemble region bounds
        val urlArray = mutableListOf<Map<String, String>>()
        // Region edges come from center and span; for example, center longitude 0 with span 90
        // gives minLon -45 and maxLon 45.
        val minLat = regionInit.center.latitude - regionInit.span.latitudeDelta / 2.0
        val maxLat = minLat + regionInit.span.latitudeDelta
        val minLon = regionInit.center.longitude - regionInit.span.longitudeDelta / 2.0
        val maxLon = minLon + regionInit.span.longitudeDelta 

        // Iterate Z levels
        var maxZoomLevel = maxZoom
        // The top zoom depends only on mapName: 17 for satellite-streets-v10 and 18 for any other
        // name, replacing the maxZoom value assigned just above.
        if (mapName == "satellite-streets-v10") {
            maxZoomLevel = 17
        } else {
            maxZoomLevel = 18
        }
        for (zoom in minZoom..maxZoomLevel) {
            // The number of tiles for this zoom
            val n = 2.0.pow(zoom.toDouble())

            // Lat and Lon coverage
            val adjLon = (minLon + 180.0)
            // Web Mercator x index: the longitude is shifted into 0..360 and scaled to n columns;
            // at zoom 2 (n = 4), longitudes -45 and 45 give 1.5 and 2.5, so columns 1 through 2
            // are scanned.
            val xTileStartDub = adjLon / 360.0 * n

            val xTileEndDub = (maxLon+ 180.0) / 360.0 * n
            val xTileStart = floor(xTileStartDub).toInt()
            val xTileEnd = floor(xTileEndDub).toInt()

            // Mercator y uses ln(tan + sec) of the latitude, and rows grow toward the south, so
            // maxLat gives the start row and minLat the end row; latitude 0 gives projection 1 and
            // row n/2, for example row 2 at zoom 2.
            val tanMaxLat = Math.tan(Math.PI*maxLat/180.0)
            val secMaxLat = 1.0/ cos(Math.PI*maxLat/180.0)
            val maxProjLat = (1.0-(Math.log(tanMaxLat + secMaxLat) / Math.PI))
            val yTileStartDub = (maxProjLat/2.0)*n
            val yTileStart = floor(yTileStartDub).toInt()

            val tanMinLat = Math.tan(Math.PI*minLat/180.0)
            val secMinLat = 1.0/ cos(Math.PI*minLat/180.0)
            val minProjLat = (1.0-(Math.log(tanMinLat + secMinLat) / Math.PI))
            val yTileEndDub = (minProjLat/2.0)*n
            val yTileEnd = floor(yTileEndDub).toInt()

            // Number of URLs added at this zoom level
            var currentZoomTileCount = 0

            for (i in xTileStart..xTileEnd) {
                // Tile x index increases toward the east, y index toward the south
                for (j in yTileStart..yTileEnd) {
                    val tilePath = MMETileOverlayPath(i,j,zoom,1.0)

                    // Check if this path is inside of the overlay's bounds
                    // If so, then the path will be saved in the filteredURLs array
                    // Determine if this URL is local or not
                    val filePathAsStr = tilePath.makeFilePath(application,"MapBox", "satellite-streets-v10")

                    // A tile counts as local when a file exists at the path built from the fixed
                    // MapBox folder and satellite-streets-v10 name, whatever mapName holds; tiles
                    // with existing files are left out of the result.
                    val file = File(filePathAsStr)
                    if (!file.exists()) {
                        val bounds = this.bounds
                        if (bounds == null) {
                            // No Bounds, it will be included in the download
                            val urlPack = makeURLPackage(tilePath)
                            currentZoomTileCount++
                            Log.d("TESTINGOVERLAY", "MMEOverlay: adding url without bounds: " + urlPack["url"].toString() )
                            urlArray.add(urlPack)
                        } else if (bounds.containsPath(tilePath)) {
                            // Bounds include path, it will be included in the download
                            val urlPack = makeURLPackage(tilePath)
                            urlArray.add(urlPack)
                            currentZoomTileCount++
                            Log.d("TESTINGOVERLAY", "MMEOverlay: adding url from bounds: " + urlPack.toString()  )
                        } else {
                            Log.d("TESTINGOVERLAY", "MMEOverlay: no url because bounds do not contain path"  )
                        }
                    } else {
                        Log.d("TESTINGOVERLAY", "MMEOverlay: tile does exist???"  )
                    }

                    // The list reaches 500 at this point and the method returns early. With 120
                    // tiles from the current zoom, newCount is 379 and the first 379 entries are
                    // returned as a subList view of urlArray; if the current zoom has added 499 or
                    // more tiles, the full 500-entry list is returned.
                    if (urlArray.size > 499) {
                        Log.d("TESTINGPACKITUP", "MMEOverlay: filteredURLs.count is " + urlArray.size.toString() + ". currnetZoomTileCount = " + currentZoomTileCount  )

                        val newCount = 499 - currentZoomTileCount
                        if (newCount > 0) {
                            val newArr = urlArray.subList(0, newCount)
                            Log.d("TESTINGPACKITUP", "MMEOverlay: newArr.count is " + newArr.size.toString()  )
                            return newArr
                        }
                        return urlArray
                    }

                }
            }
        }

        Log.d("TESTINGOVERLAY", "OverlayDownloader: added " + urlArray.size.toString() + " urls for overlay's region."  )

        // Reached only below the cap; the list then holds every unsaved, in-bounds tile from
        // minZoom up to the chosen top zoom.
        return urlArray
    }

    /**
     * Each overlay implements this to turn a tile URL string back into its tile path.
     */
    fun getPath(fromURLStr: String): MMETileOverlayPath

    open fun getUrlEstimates(region: MMECoordinateRegion) {
    }

    fun calculateNonLocalURLsEstimations(regionInit: MMECoordinateRegion, ascendingZoomLimits: List<Int>) {
        // The whole scan runs on an IO-dispatcher coroutine and the call returns at once, so
        // results arrive only through delegate.calculated.
        CoroutineScope(Dispatchers.IO).launch {
        val urlsEst = mutableMapOf<String, Int>()

        val db = DB
        val urlArray = mutableListOf<Map<String, String>>()
        val regionInIt = regionInit
        val minLat = regionInIt.center.latitude - regionInIt.span.latitudeDelta / 2.0
        val maxLat = minLat + regionInIt.span.latitudeDelta
        val minLon = regionInIt.center.longitude - regionInIt.span.longitudeDelta / 2.0
        val maxLon = minLon + regionInIt.span.longitudeDelta 

        // Iterate Z levels
        var maxZoomLevel = maxZoom
        if (mapName == "satellite-streets-v10") {
            maxZoomLevel = 17
        } else {
            maxZoomLevel = 18
        }

        // ascendingZoomLimits must be sorted in ascending order, because each zoom is compared
        // only with the next unmatched entry; an entry below minZoom or above the top zoom keeps
        // every later entry from being recorded.
        val limitsArray = ascendingZoomLimits
        var limitsCount = 0
        for (zoom in minZoom..maxZoomLevel) {
            // The number of tiles for this zoom
            val n = 2.0.pow(zoom.toDouble())

            // Lat and Lon coverage
            val adjLon = (minLon + 180.0)
            val xTileStartDub = adjLon / 360.0 * n

            val xTileEndDub = (maxLon+ 180.0) / 360.0 * n
            val xTileStart = floor(xTileStartDub).toInt()
            val xTileEnd = floor(xTileEndDub).toInt()

            val tanMaxLat = Math.tan(Math.PI*maxLat/180.0)
            val secMaxLat = 1.0/ cos(Math.PI*maxLat/180.0)
            val maxProjLat = (1.0-(Math.log(tanMaxLat + secMaxLat) / Math.PI))
            val yTileStartDub = (maxProjLat/2.0)*n
            val yTileStart = floor(yTileStartDub).toInt()

            val tanMinLat = Math.tan(Math.PI*minLat/180.0)
            val secMinLat = 1.0/ cos(Math.PI*minLat/180.0)
            val minProjLat = (1.0-(Math.log(tanMinLat + secMinLat) / Math.PI))
            val yTileEndDub = (minProjLat/2.0)*n
            val yTileEnd = floor(yTileEndDub).toInt()

            for (i in xTileStart..xTileEnd) {
                // Tile x index increases toward the east, y index toward the south
                for (j in yTileStart..yTileEnd) {
                    val tilePath = MMETileOverlayPath(i, j, zoom, 1.0)

                    // Collect unsaved paths inside the overlay's bounds, and log whether the path falls inside them
                    val bounds = this@MMEOverlay.bounds
                    val file = File(tilePath.makeFilePath(application, "MapBox", "satellite-streets-v10"))
                    // This is the same filter as in findNonLocalUrls, but with no cap, so the
                    // counts can go past 500.
                    if (!file.exists() && (bounds == null || bounds.containsPath(tilePath))) {
                        urlArray.add(makeURLPackage(tilePath))
                    }
                    if (bounds != null) {
                        Log.d("TESTINGOVERLAY", if (bounds.containsPath(tilePath)) "Overlay: tile already exists" else "Overlay: tile doesn't exist, but the path isn't even in the bounds")
                    }

                }
            }
            // Counts are cumulative: with minZoom 10 and limits [12, 15], key "12" holds the tiles
            // for zooms 10 to 12, and key "15" holds those for zooms 10 to 15.
            if (limitsCount < limitsArray.size) {
                if (zoom == limitsArray[limitsCount]) {
                    urlsEst.put(limitsArray[limitsCount].toString(), urlArray.size)
                    limitsCount++
                }
            }

        }
        // The delegate is called on the main dispatcher even when no limit matched, in which case
        // it gets an empty map.
        CoroutineScope(Dispatchers.Main).launch {
            delegate?.calculated(urlsEst)
        }
        }
    }

    /**
     * Supplied by the implementer; both scans add its result for each accepted tile, and the
     * estimator uses only the size of the resulting list.
     */
    fun makeURLPackage(forPath: MMETileOverlayPath): Map<String, String>

    fun loadOnlineTileAtPAth(path: MMETileOverlayPath, result: (MMEImageData?, MMEError?) -> Unit) {
        // A paused overlay, or a zoom outside minZoom..maxZoom, gets result(null, null): no image
        // and no error.
        if (paused || path.z < minZoom || path.z > maxZoom) {
            result(null, null)
        } else {
            val pathURL = makeURLPackage(path)
        }
    }

}
