/*
 * Checks whether the terrain arc-second tiles covering a route are stored locally and downloads
 * the missing ones. auditArcSecs samples points along the route with getPaths and turns them into
 * unique "lat,lon" tile keys. It looks each key up in the terrain database and starts an
 * ArcSecDownloader for each miss. Downloads come back through downloadedArcSecTile, which writes
 * the tile file, records it in the database and bumps the shared counters. Each found, stored or
 * failed tile calls checkAfterDownload, which reports the outcome to the delegate on the main
 * thread once found plus failed tiles reach the expected count.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSourceManager
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.Date

/**
 * Implements ArcSecDownloaderDelegate so that every downloader it creates reports back to this
 * instance; the constructor arguments only seed the mutable properties.
 */
open class ArcSecAuditor(delegateInit: ArcSecAuditorDelegate?, accountManagerInit: MMEAccountManager, dataSourceManagerInit: TerrainDataSourceManager):
    ArcSecDownloaderDelegate {
    internal open var delegate: ArcSecAuditorDelegate? = delegateInit;
    /**
     * Millisecond timestamp set at the start of each audit and handed to each downloader;
     * callbacks carrying any other ID are dropped in downloadedArcSecTile.
     */
    internal var currentDownloadID: String = ""
    internal var downloaders: MutableList<ArcSecDownloader> = mutableListOf<ArcSecDownloader>()
    var accountManager: MMEAccountManager = accountManagerInit
    var dataSourceManager: TerrainDataSourceManager = dataSourceManagerInit
    /**
     * Running sum of the seconds reported by downloaderPollingUpdate, reset to zero by
     * stopAuditing.
     */
    private var totalWaitTime: Int = 0;
    /**
     * Counts tiles already in the database plus tiles stored after download.
     */
    internal open var currentDownloadCount: Int = 0;
    /**
     * Counts failed downloads; together with currentDownloadCount it is compared against
     * expectedDownloadCount, the number of unique tile keys.
     */
    internal open var errorCount: Int = 0;
    internal open var expectedDownloadCount: Int = 0;
    /**
     * Holds the error from the most recent failed download; auditArcSecs does not clear it.
     */
    internal open var anError: MMEError? = null;
    /**
     * Route of the latest audit, used to re-check tile coverage when some downloads failed.
     */
    internal open var locsForArcSecs: List<MMELocation>? = null;


    /**
     * Completion check, called inside synchronized blocks or when there are no tiles to fetch. For
     * example, with expected 3, two stored and one failed, 2 + 1 >= 3 triggers the report.
     */
    internal fun checkAfterDownload(dataSource: TerrainDataSource){

        Log.d("TESTINGAUDITOR", "check after download: errorcount:"+ errorCount+", downoadloacoutn : " + currentDownloadCount +  ", expected: " +expectedDownloadCount)
        if(errorCount + currentDownloadCount >= expectedDownloadCount){
            // A failure that arrived with a null error takes the success branch below.
            if(anError!= null && errorCount > 0){
                // Local vals are needed because the properties are mutable, so Kotlin cannot
                // smart-cast them inside the null check or the callback.
                val anError = anError;
                val locsForArcSecs = locsForArcSecs;
                if(locsForArcSecs!= null){
                    // Even after failures the audit can count as a success if the database already
                    // covers every route location.
                    accountManager.application.terrainDB.doWeHaveArcSecsForEachLoc(locsForArcSecs, dataSource, true){ doWeHaveArsSecForEachTile: Boolean ->
                        if(doWeHaveArsSecForEachTile){


                            Log.d("TESTINGAUDIT", "finished arc sec audit with partial sucesss")
                            // Delegate callbacks are posted to the main dispatcher, whichever
                            // thread finished the count.
                            CoroutineScope(Dispatchers.Main).launch {
                                delegate?.finishedArcSecsAudit(null)
                            }
                        }
                        else{
                            Log.d("TESTINGAUDIT", "finished arc sec audit an error: " + anError)
                            CoroutineScope(Dispatchers.Main).launch {

                                delegate?.finishedArcSecsAudit(anError)
                            }
                        }

                    }

                }
                else{
                    CoroutineScope(Dispatchers.Main).launch {
                        val resources = accountManager.application.resources;
                        delegate?.finishedArcSecsAudit(
                            MMEError(
                                MMEErrorCode.INSUFFICIENT_LOCATION_COUNT, resources)
                        )

                    }
                }

            }
            else{
                Log.d("TESTINGAUDIT", "finished arc sec audit successfully")
                CoroutineScope(Dispatchers.Main).launch {
                    delegate?.finishedArcSecsAudit(null)
                }
            }
        }

    }

    /**
     * Counters are zeroed before the coroutine starts and again once the new tile count is known.
     */
    open fun auditArcSecs(locs: List<MMELocation>, sampleRate: Double, dataSource: TerrainDataSource) {
        errorCount = 0;
        currentDownloadCount = 0;
        expectedDownloadCount = 0;
        CoroutineScope(Dispatchers.IO).launch {
            // Runs before the new ID is set, so the cancelled downloaders of the previous audit
            // keep the old ID and their late callbacks are ignored.
            stopAuditing();
            Log.d("TESTINGAUDIT", "ArcSecAuditor auditing ${dataSource.name}/${dataSource.name}....")
            currentDownloadID = DateHandler.millsecondsSince1970(Date()).toString()
            var paths = this@ArcSecAuditor.getPaths(locs, sampleRate, dataSource)

            expectedDownloadCount = paths.count()
            currentDownloadCount = 0;
            errorCount = 0;

            locsForArcSecs = locs;



            // With no keys (fewer than two locations) expected is 0, so checkAfterDownload reports
            // success at once.
            if(paths.count() == 0) {
                Log.d("TESTINGAUDIT", "ArcSecAuditor assess that there are NO tiles to download!")
                checkAfterDownload(dataSource);
            }
            else{
                Log.d("PathFollower", "PathFollower: alt assess that there are ${paths.count() } tiles to download")
            }
            for(path in paths){
                // Keys are built by getPaths as latitude string, comma, longitude string.
                val pathComponents = path.split(",")

                val latStr = pathComponents[0]
                val lonStr = pathComponents[1]

                accountManager.application.terrainDB.getArcSec(dataSource, latStr, lonStr, false) { arcSecTile ->
                    if (arcSecTile != null) {

                        Log.d("TESTINGAUDIT", "ArcSecAuditor found ArcSec in database at: "+path)
                        // Serializes counter updates and the completion check with the download
                        // callbacks, which run on other coroutines.
                        synchronized(this@ArcSecAuditor) {
                            currentDownloadCount++

                            checkAfterDownload(dataSource);
                        }

                    } else {
                        Log.d("TESTINGAUDIT", "ArcSecAuditor: arcSec NOT in database -> downloading arcsec at path: "+path )

                        // Tagged with the current ID so downloadedArcSecTile can tell whether its
                        // result belongs to this audit.
                        val downloader = ArcSecDownloader(
                            this@ArcSecAuditor, accountManager, dataSourceManager, currentDownloadID
                        )
                        downloaders.add(downloader);

                        downloader.downloadArcSec(latStr, lonStr, dataSource)
                    }
                }

            }

        }
    }

    override fun downloadedArcSecTile(
        arcSecTile: MMEArcSecTile?,
        downloadID: String,
        error: MMEError?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // Rejects results from an audit that stopAuditing has already replaced.
            if (downloadID != currentDownloadID) {
                Log.d("TESTINGAUDIT", "downloaded arcSecTile but ${downloadID} != ${currentDownloadID}")
                return@launch
            }

            // Uses the manager's current data source, not the one given to auditArcSecs.
            val dataSource = dataSourceManager.dataSource
            if(dataSource != null) {


                if (arcSecTile != null) {
                    Log.d(
                        "TESTINGAUDIT",
                        "downloaded arcSecTile for ${arcSecTile.latStr} ${arcSecTile.lonStr} with id: $downloadID"
                    )
                    val arcSecFullDirPath =
                        MMEFileUtilities.getArcSecondsPremiumPath(accountManager.application) + arcSecTile.dirPath
                    val arcSecFullPath =
                        MMEFileUtilities.getArcSecondsPremiumPath(accountManager.application) + arcSecTile.pathStr;

                    if (!File(arcSecFullDirPath).exists()) {
                        File(arcSecFullDirPath).mkdirs()
                    }
                    val file = File(arcSecFullPath)

                    // An existing file is kept and not overwritten, but the tile is still added to
                    // the database.
                    if (!file.exists()) {
                        file.writeBytes(arcSecTile.imageData.rawData)
                    }


                    // The error from addArcSec is not inspected; the tile counts toward
                    // currentDownloadCount either way.
                    accountManager.application.terrainDB.addArcSec(
                        arcSecTile,
                        arcSecFullPath,
                        false
                    ) { errorOnAddingArcSec: MMEError? ->

                        CoroutineScope(Dispatchers.Main).launch {
                            synchronized(this@ArcSecAuditor) {
                                currentDownloadCount++
                                delegate?.tileAuditDownloadUpdate(
                                    currentDownloadCount,
                                    expectedDownloadCount
                                )
                                checkAfterDownload(dataSource)
                            }
                        }


                    }


                } else {

                    // A null tile counts as a failure, and its error replaces any earlier one.
                    synchronized(this@ArcSecAuditor) {
                        errorCount++;
                        anError = error;

                        checkAfterDownload(dataSource);
                    }

                }
            } else{
                // Reports failure directly without touching the counters.
                CoroutineScope(Dispatchers.Main).launch {

                    val resources = accountManager.application.resources;
                    delegate?.finishedArcSecsAudit(
                        MMEError(
                            MMEErrorCode.NO_SELECTED_DATA_SOURCE, resources)
                    )
                }
            }
        }
    }

    /**
     * The third argument is the total before this update; reports of 10 then 5 seconds send (5,
     * 15, 10).
     */
    override fun downloaderPollingUpdate(currentWaitTimeSeconds: Int) {
        totalWaitTime += currentWaitTimeSeconds;
        delegate?.tileAuditPollingUpdate(currentWaitTimeSeconds, totalWaitTime, totalWaitTime-currentWaitTimeSeconds)
    }

    /**
     * For each consecutive pair it adds the first point, then floor(distance × sampleRate) points
     * spaced 1/sampleRate apart along the heading, then the second point. For example, distance
     * 250 with rate 0.01 gives 2 extra samples, at 100 and 200.
     */
    fun getPaths(locs: List<MMELocation>, sampleRate: Double, dataSource: TerrainDataSource): List<String> {

        var paths: MutableList<String> = mutableListOf<String>()
        val sampleLocs = mutableListOf<MMELocation>();

        // With fewer than two locations the range is empty, so no samples are produced.
        for (index in 0..(locs.count() - 2)) {
            val loc1 = locs[index];
            sampleLocs.add(loc1);
            val loc2 = locs[index + 1];
            val wholeSamplesBetween = (loc1.distance(loc2) * sampleRate).toInt()
            val aHeading = GeoUtilities.getDegreeHeading(loc1, loc2)

            if (wholeSamplesBetween > 0) {
                for (sampleIndex in 1..wholeSamplesBetween) {
                    val remoteLoc =
                        GeoUtilities.remoteLoc(loc1, sampleIndex.toDouble() / sampleRate, aHeading)
                    sampleLocs.add(remoteLoc)
                }
            }
            sampleLocs.add(loc2)
        }

        //so now that we have samples of arcsecs let's keep the paths like unique
        for (sampleLoc in sampleLocs) {

            // Sources that need generated URLs key tiles by their origin location, so every sample
            // inside one tile maps to the same key.
            if (!dataSource.requiresMMEURLCreation) {
                val path = "${dataSource.getLatStr(sampleLoc)},${dataSource.getLonStr(sampleLoc)}"
                // Removing before adding keeps one copy of each key, placed where it last
                // occurred.
                paths.removeAll { it == path }
                paths.add(path)

            } else {
                val originLoc = dataSource.getOriginLocation(sampleLoc);
                val path = "${dataSource.getLatStr(originLoc)},${dataSource.getLonStr(originLoc)}"
                paths.removeAll { it == path }
                paths.add(path)
            }


        }

        return paths
    }

    /**
     * Cancels every outstanding downloader, empties the list and resets the accumulated wait time.
     */
    open fun stopAuditing(){
        totalWaitTime = 0;
        Log.d("TESTINGDUP", "ArcSecAuditor stopAuditing")
        for(downloader in downloaders){

            Log.d("TESTINGDUP", "ArcSecAuditor downloader cancel work")
            if(downloader!= null) {

                downloader.cancelWork()

            }
            else{
                Log.d("TESTINGDUP", "ArcSecAuditor downloader was NULLLLLLLL!!!!!!!!")
            }
        }
        downloaders.removeAll(downloaders)


    }



}
