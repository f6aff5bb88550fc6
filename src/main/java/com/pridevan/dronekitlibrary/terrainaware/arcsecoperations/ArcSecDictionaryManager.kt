package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.floor
import kotlin.math.sqrt

/**
 * Primary class for getting a requested terrain data grid for a requested location. The grid returned is centered on the requested location
 * and represents a 3 x 3 grid of ArcSec tiles. See implementation notes for the function getArcSecDictionary().
 */
open class ArcSecDictionaryManager(delegateInit: ArcSecDictionaryManagerDelegate?, accountManagerInit: MMEAccountManager, terrainDataSourceInit: TerrainDataSource): ArcSecDownloaderDelegate
{
    internal open var mmeAccount: MMEAccountManager = accountManagerInit
    internal open var delegate: ArcSecDictionaryManagerDelegate? = delegateInit
    internal open var downloadCount: Int = 0 //If >0 then we're downloading ArcSecs, when it gets to 0 the downloads are complete.
    internal open var expectedFilePaths = mutableListOf<String>()
    internal open var temporaryDict = mutableMapOf<String, MMEArcSecTile>()
    internal open var downloadErrors = 0
    internal open var currentLoc: MMELocation? = null
    internal open var numOfArcSecs = 9.0
    internal open var assemblyError = false
    internal var dataSource: TerrainDataSource = terrainDataSourceInit

    /**
     * Primary public method for use in fetching a terrain data grid. This will collect the image data from ArcSec tiles as well as other meta data
     * associated with each tile by a given [TerrainDataSource]. It will return this data in the form
     * of an MMEArcSecTile if one is found already stored in local cache. If a tile is not stored locally,
     * a MISSING_DATA error is passed to the completion handler.
     *
     * @param locs A list of at least 1 valid [MMELocation]
     * @param terrainDataSourceInit The type of meta data that needs to be returned. See implementing class for the [TerrainDataSource] interface for specifics.
     */
    fun getArcSecDictionary(locs: List<MMELocation>, terrainDataSourceInit: TerrainDataSource, completionHandler: (Map<String, MMEArcSecTile>, MMEError?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {

            val responseDict = mutableMapOf<String, MMEArcSecTile>()

            val auditor = ArcSecAuditor(null, mmeAccount, mmeAccount.application.terrainDataSourceManager)
            val pathsToRegister = auditor.getPaths(locs, 0.03333333333333333, terrainDataSourceInit)

            var err: MMEError? = null
            var count = 0
            for(path in pathsToRegister) {
                // Paths have the form lat,lon, and the two parts are passed to the tile lookup as
                // strings.
                val latAndLon = path.split(",")
                mmeAccount.application.terrainDB.getArcSec(terrainDataSourceInit, latAndLon[0], latAndLon[1], true) { tile ->
                    if(tile != null) {
                        responseDict[path] = tile
                        count++
                        if(count == pathsToRegister.size) {
                            CoroutineScope(Dispatchers.Main).launch {
                                completionHandler(responseDict, err)
                            }
                        }
                    }
                    else { // -- The tile is not stored locally: report missing data.
                        // Only the last missing-data error is kept. The map still holds every tile
                        // that was found.
                        err = MMEError(MMEErrorCode.MISSING_DATA, mmeAccount.application.resources)
                        count++
                        if(count == pathsToRegister.size) {
                            CoroutineScope(Dispatchers.Main).launch {
                                completionHandler(responseDict, err)
                            }
                        }
                    }
                }
            }

            // With no paths no lookup calls back, so the handler is called here directly with an
            // empty map and no error.
            if(pathsToRegister.isEmpty()) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(responseDict, null)
                }
            }

        }
    }

    /**
     * Primary public method for use in fetching a terrain data grid. This will collect the image data from ArcSec tiles as well as other meta data
     * associated with each tile by a given [TerrainDataSource]. It will return this data in the form
     * of an MMEArcSecTile if one is found already stored in local cache. If the ArcSec(s) around the location are not stored locally,
     * they will be downloaded.
     *
     * @param loc A valid [MMELocation]
     * @param numOfArcSecs The number of arcSecs in the square grid. It needs to be a perfect square.
     */
    open fun getArcSecDictionary(loc: MMELocation, numOfArcSecs: Double) {
        // Kept for the error check in downloadedArcSecTile. It should be a perfect square.
        this.numOfArcSecs = numOfArcSecs
        // Without a stored token no lookup or download starts, and the delegate gets NOT_LOGGED_IN
        // with a null dictionary.
        if(mmeAccount.getStoredToken() != null) {
            this.startArcSecDictionary(loc, numOfArcSecs)
        } else {
            this.delegate?.madeDictionary(null, this.dataSource, MMEError(MMEErrorCode.NOT_LOGGED_IN, this.mmeAccount.application.resources))
        }
    }

    /**
     * Starts assembling the grid around the location from locally stored tiles, downloading the tiles that are missing.
     */
    internal open fun startArcSecDictionary(loc: MMELocation, numOfArcSecs: Double) {
        // Per-request state is reset so counts and tiles from an earlier request do not leak into
        // this one.
        this.assemblyError = false
        this.temporaryDict = mutableMapOf()
        var responseDict = mutableMapOf<String, MMEArcSecTile>() //This will contain already downloaded tiles.
        this.expectedFilePaths.clear()
        this.downloadCount = 1 // Held at 1 until every local lookup has answered.
        this.downloadErrors = 0

        val gridLocations = findPathsOfGridLocations(loc, numOfArcSecs, dataSource)
        CoroutineScope(Dispatchers.IO).launch {

            var k = 0                                                                       // -- Counts the grid locations that have been handled.
            for(gridLocation in gridLocations.toList()) {
                val gridLoc = gridLocations[gridLocation.first]
                if (gridLoc != null) {
                    mmeAccount.application.terrainDB.getArcSec(dataSource, dataSource.getLatStr(gridLoc), dataSource.getLonStr(gridLoc), true) { tile ->
                        if (tile != null) {
                            responseDict[gridLocation.first] = tile
                            // temporaryDict collects both local and downloaded tiles, and the
                            // download path reports from it. responseDict holds only the local
                            // ones.
                            temporaryDict[gridLocation.first] = tile
                            k+=1
                            if(k == gridLocations.toList().size) {                          // -- When the counter equals the number of grid locations, every query
                                                                                            //    has answered, so checkAfterStart() can run.
                                checkAfterStart(responseDict)
                            }
                        } else {
                            //Let's download it...
                            expectedFilePaths.add(gridLocation.first)
                            // The pending download is counted before k is advanced. This way
                            // checkAfterStart sees it and leaves the reply to
                            // downloadedArcSecTile.
                            synchronized(this@ArcSecDictionaryManager) { downloadCount += 1 }
                            Log.d("TESTING", "ArcSecManager: getArcSecDictionary: downloadArcSecFor lat ${gridLoc.coordinate.latitude} lon: ${gridLoc.coordinate.longitude}")
                            val downloader = ArcSecDownloader(this@ArcSecDictionaryManager, mmeAccount, mmeAccount.application.terrainDataSourceManager, "ArcSecDictionaryID_HERE")
                            downloader.downloadArcSec(gridLoc, dataSource)
                            k+=1
                            if(k == gridLocations.toList().size) {
                                checkAfterStart(responseDict)
                            }
                        }
                    }
                } else {
                    // A missing location still advances k, so the final check can run, and the
                    // failure is reported as ASSEMBLY_ERROR.
                    assemblyError = true
                    k+=1
                    if(k == gridLocations.toList().size) {
                        checkAfterStart(responseDict)
                    }
                }
            }
        }
    }

    /**
     * Reports the assembled dictionary to the delegate on the main thread when no downloads are pending.
     */
    private fun checkAfterStart(imageDict: MutableMap<String, MMEArcSecTile>) {
        // Only replies here when no download was started. Otherwise the lookup hold is released
        // through downloadedArcSecTile and the last report delivers the result, including the
        // local tiles kept in temporaryDict.
        if(expectedFilePaths.isNotEmpty()) {
            downloadedArcSecTile(null, "", null)
        } else if(synchronized(this) { downloadCount -= 1; downloadCount } == 0) {
            CoroutineScope(Dispatchers.Main).launch {
                if(assemblyError) {
                    this@ArcSecDictionaryManager.delegate?.madeDictionary(imageDict, this@ArcSecDictionaryManager.dataSource, MMEError(MMEErrorCode.ASSEMBLY_ERROR, mmeAccount.application.resources))
                } else {
                    this@ArcSecDictionaryManager.delegate?.madeDictionary(imageDict, this@ArcSecDictionaryManager.dataSource, null)
                }
            }
        }
    }

    /**
     * Implementation of ArcSecDownloadDelegate method.
     */
    override fun downloadedArcSecTile(arcSecTile: MMEArcSecTile?, downloadID: String, error: MMEError?) { //ArcSecDownloaderDelegate
        // Each downloader started in startArcSecDictionary reports here once. The report that
        // brings the count to zero sends the result.
        var thereWasError = error != null
        if(!thereWasError) {
            arcSecTile?.let { tile ->
                // A tile that matches none of the expected paths counts as an error.
                thereWasError = true
                for(p in this.expectedFilePaths) {
                    if((tile.latStr + "," + tile.lonStr) == p) {
                        this.temporaryDict[tile.latStr + "," + tile.lonStr] = tile
                        thereWasError = false
                        break
                    }
                }
            }
        }
        if(thereWasError) {
            downloadErrors += 1
        }
        val remaining = synchronized(this) { downloadCount -= 1; downloadCount }
        if(remaining == 0) { //We know that the downloader that finished last triggered the last update of the dictionary.
            val returnDict = mutableMapOf<String, MMEArcSecTile>()
            for(oldDictEntry in this.temporaryDict.toList()) {
                val oldEntryKey : String = oldDictEntry.first
                this.temporaryDict[oldEntryKey]?.let { tile ->
                    returnDict[oldEntryKey] = tile
                }
            }
            var err: MMEError? = null
            // downloadErrors counts only failed downloads. It equals numOfArcSecs only when every
            // grid tile had to be downloaded and all of them failed. Some failures give
            // FETCHING_ERROR and all failures give ASSEMBLY_ERROR.
            if (this.downloadErrors > 0 && this.downloadErrors < this.numOfArcSecs.toInt()) {
                err = MMEError(MMEErrorCode.FETCHING_ERROR, this.mmeAccount.application.resources)
            } else if (this.downloadErrors == this.numOfArcSecs.toInt()) {
                err = MMEError(MMEErrorCode.ASSEMBLY_ERROR, this.mmeAccount.application.resources)
            } else if(this.assemblyError) {
                err = MMEError(MMEErrorCode.ASSEMBLY_ERROR, this.mmeAccount.application.resources)
            }
            // The delegate gets null, not an empty map, when no tile was found locally or
            // downloaded.
            if(returnDict.size == 0) {
                this.delegate?.madeDictionary(null, this.dataSource, err)
            } else {
                this.delegate?.madeDictionary(returnDict, this.dataSource, err)
            }
        }
    }

    /**
     * Implementation of ArcSecDownloadDelegate method (Not currently used).
     */
    override fun downloaderPollingUpdate(currentWaitTimeSeconds: Int) {
        //This can be ignored in this implementation.
    }

    /**
     * Finds paths of the locations needed to construct the grid.
     *
     * @return a dictionary whose keys are the names of the arcSecs required to construct the grid and whose values are the locations used for downloading the arcSec tiles.
     */
    open fun findPathsOfGridLocations(locInit: MMELocation, numOfArcSecs: Double, dataSource: TerrainDataSource) : Map<String, MMELocation> {
        val expectedFilePaths = mutableMapOf<String, MMELocation>()
        val origin = dataSource.getOriginLocation(locInit)
        // With numOfArcSecs = 9, sqrt is 3, floor(1.5) is 1 and the offset is 0.1, so the grid
        // starts 0.1 north and 0.1 west of the origin.
        val offsetConst = (floor(sqrt(numOfArcSecs)/2)/10)
        val startLoc = MMELocation(origin.coordinate.latitude + offsetConst, origin.coordinate.longitude - offsetConst, 0.0)
        for(x in 0 until (sqrt(numOfArcSecs).toInt())) {
            for(y in 0 until (sqrt(numOfArcSecs).toInt())) {
                // Each step is 0.1 degrees, south for x and east for y. For 9 tiles this gives
                // latitudes origin+0.1, origin and origin-0.1 crossed with longitudes origin-0.1,
                // origin and origin+0.1. A count that is not a perfect square is truncated, so 8
                // gives a 2 x 2 grid.
                val cLoc = MMELocation(startLoc.coordinate.latitude - x.toDouble() / 10, startLoc.coordinate.longitude + y.toDouble() / 10, 0.0)
                // Points that format to the same lat,lon strings share one key, so the map can
                // hold fewer entries than numOfArcSecs.
                expectedFilePaths[dataSource.getLatStr(cLoc) + "," + dataSource.getLonStr(cLoc)] = cLoc
            }
        }
        return expectedFilePaths
    }
}
