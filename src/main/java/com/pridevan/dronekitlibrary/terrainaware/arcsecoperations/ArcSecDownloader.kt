/*
 * Fetches one arc-second terrain tile for a latitude/longitude string pair and reports the tile or
 * an error to the delegate, tagged with downloadID. Every request first needs a stored account
 * token. Sources that need a server-built URL then need an elevator app token and a non-empty
 * access session ID. For those, the poller waits until the server is ready, the URL fetcher
 * returns the URL through foundArcSecURL, and the tile fetcher downloads it. Other sources build
 * their URL locally and go straight to the tile fetcher. Poller wait-time updates pass through to
 * the delegate.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSourceManager
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorServerPoller
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorServerPollerDelegate

/**
 * Implements both callback interfaces so it can hand itself to the poller and the URL fetcher as
 * their delegate.
 */
class ArcSecDownloader(delegateInit: ArcSecDownloaderDelegate?, accountManagerInit: MMEAccountManager, dataSourceManagerInit: TerrainDataSourceManager, downloadIDInit: String) : ArcSecURLFetcherDelegate, ElevatorServerPollerDelegate {
        /**
         * May be null; reports then go nowhere, and in the poller and URL callbacks an error with
         * no delegate does not stop the request from continuing.
         */
        internal var delegate: ArcSecDownloaderDelegate? = null
        internal var mmeAccount: MMEAccountManager
        var dataSourceManager: TerrainDataSourceManager
        /**
         * Sent back with every result so the delegate can match it to the request that produced
         * it.
         */
        var downloadID: String
        /**
         * The poller and both fetchers below belong to this instance and are the only things
         * cancelWork stops.
         */
        private val poller = ElevatorServerPoller()

        private val urlFetcher = ArcSecURLFetcher()
        private val arcSecFetcher = ArcSecDownloaderFetcher()

        init {
                delegate = delegateInit
                mmeAccount = accountManagerInit
                dataSourceManager = dataSourceManagerInit
                downloadID = downloadIDInit
        }

        /**
         * Cancels the work of all three helpers; this method itself sends nothing to the delegate.
         */
        fun cancelWork() {
                Log.d("TESTINGDUP", "ArcSecDownloader: cancelWork")

                poller.stopPolling()
                urlFetcher.cancelWork()
                arcSecFetcher.cancelWork()
        }

        /**
         * Lets the data source format the location into its own lat/lon strings, so both overloads
         * share one path.
         */
        fun downloadArcSec(loc: MMELocation, dataSource: TerrainDataSource) {
                downloadArcSec(dataSource.getLatStr(loc), dataSource.getLonStr(loc), dataSource)
        }

        fun downloadArcSec(latStr:String, lonStr:String, dataSource: TerrainDataSource) {
                // This check runs for every source, including those that build their URL directly,
                // and fails with NOT_LOGGED_IN before any network work.
                if (this.mmeAccount.getStoredToken() == null) {
                        Log.d("TESTINGAUDIT", "ArcSecDownloader: Error: token was found to not be valid")
                        val e = MMEError(MMEErrorCode.NOT_LOGGED_IN, this.mmeAccount.application.resources)
                        this.delegate?.downloadedArcSecTile(null, this.downloadID, e)
                        return
                }

                // Only these sources go through the elevator server; the else branch skips polling
                // and the URL fetcher entirely.
                if (dataSource.requiresMMEURLCreation) {
                        val elevatorAppToken = this.mmeAccount.application.subscriptionTierManager.elevatorAppToken

                        if (elevatorAppToken == null) {
                                Log.d("TESTINGAUDIT", "ArcSecDownloader: Error: elevator app token was found to not be valid")
                                val e = MMEError(MMEErrorCode.MISSING_ELEVATOR_SERVER_TOKEN,
                                		this.mmeAccount.application.resources)
                                this.delegate?.downloadedArcSecTile(null, downloadID, e)
                                return
                        }

                        // An empty session ID is treated as missing, and the request fails with
                        // MISSING_TA_ACCESS_SESSION_ID.
                        if (this.dataSourceManager.currentAccessSessionID == "") {
                                Log.d("TESTINGAUDIT", "ArcSecDownloader: Error: AcessSessionID is \"\"")
                                val e = MMEError(MMEErrorCode.MISSING_TA_ACCESS_SESSION_ID,
                                		this.mmeAccount.application.resources)
                                this.delegate?.downloadedArcSecTile(null, downloadID, e)
                                return
                        }

                        // Converts the strings back to a location because the poller works on
                        // locations, not strings.
                        val loc = dataSource.getLoc(latStr, lonStr)
                        // Passing this as the poller's delegate routes wait-time updates to
                        // pollingFoundNewTime. The session ID is read again when the callback
                        // fires, so the URL request uses the value current at that moment.
                        this.poller.tellMeWhenItsReady(loc, elevatorAppToken, this.dataSourceManager.currentAccessSessionID, dataSource.sourceID, this.mmeAccount, this) { _, e ->
                                        if (e != null) {
                                                Log.d("TESTINGAUDIT", "ArcSecDownloader: Error: elevator app token was found to not be valid")
                                                val delegate = this.delegate
                                                // Without a delegate to report to, the URL is still requested
                                                if (delegate != null) {
                                                        delegate.downloadedArcSecTile(null, downloadID, e)
                                                        return@tellMeWhenItsReady
                                                }
                                        }
                                        Log.d("TESTINGAUDIT", "ArcSecDownloader: requesting URL from " + latStr + " and " + lonStr + " dataSource: " + dataSource.sourceID)


                                         // The result comes back asynchronously through
                                         // foundArcSecURL with the same lat/lon strings and data
                                         // source.
                                         this.urlFetcher.getTerrainArcSecURL(latStr, lonStr, dataSource.sourceID,
                                                this.dataSourceManager.currentAccessSessionID,
						elevatorAppToken, dataSource, this, this.mmeAccount)

                                }
                } else {
                        Log.d("TESTINGAUDIT", "ArcSecDownloader: downloading arc sec directly for " + latStr + " and " + lonStr)
                        // A null URL becomes URL_GENERATION_ERROR below.
                        val url = dataSource.getURL(latStr, lonStr, this.mmeAccount.application)

                        if (url != null) {
                                // The tile fetcher receives the delegate and reports the tile
                                // itself, so this class never sees the download result.
                                arcSecFetcher.downloadArcSec(url, latStr, lonStr, this.downloadID, dataSource, this.delegate, this.mmeAccount.application.resources)
                        } else {
                                this.delegate?.downloadedArcSecTile(null, this.downloadID, MMEError(MMEErrorCode.URL_GENERATION_ERROR, this.mmeAccount.application.resources))
                        }
                }
        }

        // ArcSecURLFetcherDelegate:
        override fun foundArcSecURL(urlStr: String?, latStr: String, lonStr: String, dataSource: TerrainDataSource, error: MMEError?) {
                // An error is reported and ends the request only when a delegate exists; otherwise
                // any URL present is still downloaded.
                if (error != null) {
                        val delegate = this.delegate
                        // Without a delegate to report to, the URL (if any) is still handled below
                        if (delegate != null) {
                                delegate.downloadedArcSecTile(null, this.downloadID, error)
                                return
                        }
                }

                // With no URL and no reported error, the request ends as URL_GENERATION_ERROR.
                if (urlStr != null) {
                        Log.d("TESTINGAUDIT", "found ArcSecUR delegate Response: " + urlStr)
                        arcSecFetcher.downloadArcSec(urlStr, latStr, lonStr, this.downloadID, dataSource, this.delegate, this.mmeAccount.application.resources)
                } else {
                        Log.d("TESTINGAUDIT", "found ArcSecUR delegate Response: " + "There is no URL and there is no Error?")
                        this.delegate?.downloadedArcSecTile(null, this.downloadID, MMEError(MMEErrorCode.URL_GENERATION_ERROR, this.mmeAccount.application.resources))
                }
        }

        // ElevatorServerPollerDelegate:
        override fun pollingFoundNewTime(newTimeSeconds: Int) {
                // Forwards the poller's wait time, in seconds, unchanged.
                this.delegate?.downloaderPollingUpdate(newTimeSeconds)
        }
}
