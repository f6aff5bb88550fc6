/*
 * Keeps the list of terrain elevation sources for the current area and tells the delegate as that
 * list changes. The public entry points startASession, getTerrainDataSources and onMissionLoad
 * chain the same steps: open a session with the elevation server through createNewSession, push
 * the home point with updateHomePoint, ask which sources cover the locations with
 * fetchTerrainDataSources, merge those with sources cached in terrainDB, order them with
 * sortSources, then ask NearByMaps for user maps, which come back through foundNearByMaps. Shared
 * state is currentAccessSessionID (empty means no session), dataSources, the chosen dataSource and
 * the home reference currHomeRefLoc. Most steps fall back to locally stored sources when a token,
 * session or reply is missing, and most delegate results are posted on the main dispatcher after
 * database writes.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

import android.util.Log
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateSpan
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.ElevatorSessionFetch
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.GlobalTerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorPolygonCheckFetch
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorPolygonReturnData
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorUpdateHomePoint
import com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource.NearByMaps
import com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource.NearByMapsFinderDelegate
import com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource.UserTerrainDataSource
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.io.File
import java.text.StringCharacterIterator
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements NearByMapsFinderDelegate so the NearByMaps instance built in init reports back to
 * foundNearByMaps on this object.
 */
class TerrainDataSourceManager(delegateInit: TerrainDataSourceManagerDelegate?, accountManagerInit: MMEAccountManager) :
    NearByMapsFinderDelegate {
    /**
     * Session ID from the elevation server; the empty string is the no-session marker that
     * fetchTerrainDataSources and getTerrainDataSources test for, and endSession resets it to
     * that.
     */
    var currentAccessSessionID = ""
    /**
     * Last known source list; each fetch replaces it wholesale rather than merging into it, and
     * sorted copies of it are what most delegate callbacks receive.
     */
    internal var dataSources: List<TerrainDataSource> = arrayListOf()
    /**
     * Set by startASession before the session request returns and cleared again if that request
     * yields no ID, so together with a non-empty ID it marks a live session.
     */
    var startedSession = false
    var delegate: TerrainDataSourceManagerDelegate? = null
    var accountManager: MMEAccountManager
    var nearByMaps: NearByMaps
    var elevatorSessionFetch: ElevatorSessionFetch =
        ElevatorSessionFetch()

    /**
     * Source currently chosen for use; within this class it is only assigned while still null, so
     * the first pick sticks until something outside replaces it.
     */
    var dataSource: TerrainDataSource? =
        null

    /**
     * Reference location that updateHomePoint measures movement against; startASession seeds it so
     * the next update compares with the session's starting point.
     */
    var currHomeRefLoc: MMELocation? = null
    var elevatorUpdateHomePoint: ElevatorUpdateHomePoint =
        ElevatorUpdateHomePoint()
    var elevatorPolygonCheckFetch: ElevatorPolygonCheckFetch =
        ElevatorPolygonCheckFetch()

    init {
        delegate = delegateInit
        accountManager = accountManagerInit
        // NearByMaps gets this manager as its delegate, which is why foundNearByMaps is where
        // nearby user maps arrive.
        nearByMaps = NearByMaps(this, accountManagerInit, accountManagerInit.application)
    }

    /**
     * Cancels pending fetches, then needs a stored user UUID, user name and elevator app token; if
     * any is missing it reports an empty ID plus an error without a network call. On success it
     * records the session ID, wraps each returned data source in a GlobalTerrainDataSource, makes
     * those the current dataSources, persists them through terrainDB on the IO dispatcher and
     * calls back on the main dispatcher with the ID. Callers treat an empty ID as failure.
     */
    private fun createNewSession(location: MMELocation, completionHandler: (sessID: String, error: MMEError?) -> Unit){
        Log.d("TESTINGPREMIUM", "TerrainDataSourceManager: create New Session for location: lat: ${location.coordinate.latitude}, lon: ${location.coordinate.longitude}")
        cancelFetchers()
        val uuidStr = accountManager.getStoredUserUUID()
        if (uuidStr == null) {
            Log.d("TESTINGPREMIUM", "create Session ERROR no token, not logged in")
            completionHandler("", MMEError(MMEErrorCode.NOT_LOGGED_IN, accountManager.application.resources))
            return
        }
        val username = accountManager.getStoredUserName()
        if (username == null) {
            Log.d("TESTINGPREMIUM", "create Session ERROR no username, not logged in")
            completionHandler("", MMEError(MMEErrorCode.NOT_LOGGED_IN, accountManager.application.resources))
            return
        }
        val elevToken = accountManager.application.subscriptionTierManager.elevatorAppToken
        if (elevToken == null) {
            Log.d("TESTINGPREMIUM", "create Session ERROR no elevator app token, most likely need to log in again...")
            completionHandler("", MMEError(MMEErrorCode.MISSING_ELEVATOR_SERVER_TOKEN, accountManager.application.resources))
            return
        }

        // The error branch and the null-response branch both report an empty ID, so callers only
        // need to check the ID.
        elevatorSessionFetch.getElevatorServerSession(location, elevToken, uuidStr, username, accountManager) { detailResponse, error ->
            if (error != null) {
                Log.d(
                    "TESTINGPREMIUM",
                    "TerrainDataSourceManager: CreateNewSession: ERROR getting currentAccessSessionID = ''"
                )
                completionHandler("", error)
            } else if (detailResponse == null){
                Log.d(
                    "TESTINGPREMIUM",
                    "TerrainDataSourceManager: CreateNewSession: ERROR getting currentAccessSessionID = ''"
                )
                completionHandler(
                    "", MMEError(
                        MMEErrorCode.BUILD_ERROR,
                        accountManager.application.resources
                    )
                )
            } else {
                Log.d(
                    "TESTINGPREMIUM",
                    "TerrainDataSourceManager: CreateNewSession: currentAccessSessionID = ${detailResponse.session_id}"
                )
                // Stored here as well as handed to the callback; getTerrainDataSources and
                // startASession assign the same value again from the callback.
                currentAccessSessionID = detailResponse.session_id
                val workedSources = arrayListOf<TerrainDataSource>()
                for (s in detailResponse.data_sources) {
                    workedSources.add(GlobalTerrainDataSource(s))
                }
                // The session's sources replace whatever list was held before.
                dataSources = workedSources
                // The completion is posted to the main dispatcher only after addDataSources
                // invokes its callback, so listeners hear of the session after the write is
                // reported done.
                if (CoroutineScope(Dispatchers.IO).launch {
                        accountManager.application.terrainDB.addDataSources(workedSources, true) {
                            CoroutineScope(Dispatchers.Main).launch {
                                completionHandler(detailResponse.session_id, null)
                            }
                        }
                    } != null) {
                } else {
                    Log.d(
                        "TESTINGPREMIUM",
                        "TerrainDataSourceManager: CreateNewSession: ERROR getting currentAccessSessionID = ''"
                    )
                    completionHandler(
                        "", MMEError(
                            MMEErrorCode.BUILD_ERROR,
                            accountManager.application.resources
                        )
                    )
                }
            }
        }
    }

    /**
     * Asks the server which sources cover locArr. Without an elevator token or a session ID it
     * answers with the sources cached in terrainDB alone, or an empty list when there is no
     * session and locArr is empty. With a session, every reply, whether error, data or nothing, is
     * merged with the cached sources by finishFetchTerrainDataSources and stored as dataSources
     * before the callback runs; only a non-null reply can add new sources.
     */
    private fun fetchTerrainDataSources(
        locArr: List<MMELocation>,
        completionHandler: (sources: List<TerrainDataSource>) -> Unit
    ) {
        Log.d("TESTINGSOURCE", "TerrainDataSourceManager: CheckLocs -> ${locArr.size}")

        val elevTok = accountManager.application.subscriptionTierManager.elevatorAppToken
        if (elevTok == null){
            getLocalTerrainDataSources(locArr.first()) { recalledSources ->
                completionHandler(recalledSources)
            }
            return
        }

        if (currentAccessSessionID == "") {
            Log.d(
                "TESTINGSOURCE",
                "TerrainDataSourceManager: CheckLocs: ERROR accessSessionID is NULL"
            )
            if (locArr.isNotEmpty()) {
                getLocalTerrainDataSources(locArr.first()) { recalledSources ->
                    completionHandler(recalledSources)
                }
            } else {
                completionHandler(arrayListOf())
            }
            return
        }

        // The whole location list goes to the server in one polygon check under the current
        // session.
        elevatorPolygonCheckFetch.checkPolygon(locArr, currentAccessSessionID, elevTok, accountManager) { detailResponse, mmeError ->
            if (mmeError != null){
                getLocalTerrainDataSources(locArr.first()) { recalledSources ->
                    finishFetchTerrainDataSources(null, recalledSources) {
                        // The merged list replaces dataSources before the caller sees it, so later
                        // sortSources(dataSources) calls reflect this fetch.
                        this@TerrainDataSourceManager.dataSources = it
                        completionHandler(it)
                    }
                }
            }
            else if (detailResponse != null) {
                getLocalTerrainDataSources(locArr.first()) { recalledSources ->
                    finishFetchTerrainDataSources(detailResponse, recalledSources) {
                        this@TerrainDataSourceManager.dataSources = it
                        completionHandler(it)
                    }
                }
            }
            else{
                getLocalTerrainDataSources(locArr.first()) { recalledSources ->
                    finishFetchTerrainDataSources(null, recalledSources) {
                        this@TerrainDataSourceManager.dataSources = it
                        completionHandler(it)
                    }
                }
            }
        }

    }

    /**
     * Merges server-returned sources into someSources by sourceID, mutating that list in place.
     * For example, cached IDs a, b and returned b, c, c give a, b, c: b is skipped, the first c is
     * appended and the second c then matches it. The merged list is written to terrainDB and
     * handed back on the main dispatcher; with no server data the list is passed back unchanged
     * and nothing is written.
     */
    internal fun finishFetchTerrainDataSources(elevatorPolygonReturnData: ElevatorPolygonReturnData?, someSources: MutableList<TerrainDataSource>, completionHandler: ( sources: List<TerrainDataSource>) -> Unit){
        if (elevatorPolygonReturnData != null){
            Log.d( "TESTINGSOURCE", "TerrainDataSourceManager: CheckLocs returned $elevatorPolygonReturnData")

            // Add only the returned sources that are not already known
            for (source in elevatorPolygonReturnData.data_sources){
                val returnSource = GlobalTerrainDataSource(source)
                var canJustUse = true
                // Linear scan for each returned source, so the merge costs the returned count
                // times the list size.
                for (cSource in someSources){
                    if (returnSource.sourceID == cSource.sourceID){
                        canJustUse = false
                        break
                    }
                }
                if (canJustUse){
                    someSources.add(returnSource)
                }
            }

            // The whole merged list is written, including cached entries that were read from the
            // database.
            accountManager.application.terrainDB.addDataSources(someSources, true) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(someSources)
                }
            }
        }
        else{
            Log.d("TESTINGSOURCE", "TerrainDataSourceManager: CheckLocs: create Session ERROR elevation data returned NULL")
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(someSources)
            }

        }
    }

    /**
     * Copies every source terrainDB returns into a fresh mutable list, so
     * finishFetchTerrainDataSources can append to it without touching the database's own
     * collection.
     */
    internal fun getLocalTerrainDataSources(loc: MMELocation, completionHandler: (sources: MutableList<TerrainDataSource>) -> Unit){
        Log.d("TESTINGSOURCE", "getLocalTerrainDataSources")

        var usefulSources = arrayListOf<TerrainDataSource>()
        //Local sources, saved for use in an offline environment.
        accountManager.application.terrainDB.getDataSources(false){ localTerrainSources ->
            for (source in localTerrainSources){
                usefulSources.add(source)
            }

            completionHandler(usefulSources)
        }
    }

    // Tier-preferred global source first, then the coarse sources, then the fine ones
    internal fun sortSources(sources: List<TerrainDataSource>): List<TerrainDataSource> {
        // Each input lands in exactly one of global, big or small. A Copernicus source becomes the
        // global lead only for tiers allowing elite or pro terrain features, an SRTM source only
        // for tiers allowing neither, and only the first match wins; every other source is
        // bucketed by gsd_cm against 3000.
        var smallSources = arrayListOf<TerrainDataSource>()
        var sortedSources = arrayListOf<TerrainDataSource>()
        var bigSources = arrayListOf<TerrainDataSource>()
        var globalSource: TerrainDataSource? = null

        for (source in sources){
            if (source.name.contains("Copernicus")){
                // Tier checks are repeated for each source rather than cached, so a tier change
                // between calls alters which source leads.
                if ((accountManager.application.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE) || accountManager.application.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE)) && globalSource == null){
                    globalSource = source
                    continue
                } else {
                    // A Copernicus source not taken as global, whether a second one or one seen
                    // under a lower tier, is bucketed like any other source.
                    if (source.gsd_cm >= 3000) {
                        bigSources.add(source)
                    } else if (source.gsd_cm < 3000) {
                        smallSources.add(source)
                    }
                }
            }
            else if (source.name.contains("SRTM")){
                if (!accountManager.application.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE) && !accountManager.application.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE) && globalSource == null){
                    globalSource = source
                    continue
                } else {
                    if (source.gsd_cm >= 3000) {
                        bigSources.add(source)
                    } else if (source.gsd_cm < 3000) {
                        smallSources.add(source)
                    }
                }
            }
            else if (source.gsd_cm >= 3000){
                bigSources.add(source)
            }
            else if (source.gsd_cm < 3000){
                smallSources.add(source)
            }
        }

        // For a pro tier, inputs Copernicus (3000), SRTM (3000), A (100), B (500) and C (5000)
        // give Copernicus as global, big C then SRTM and small B then A, so the result is
        // Copernicus, C, SRTM, B, A with the smallest gsd_cm last.
        if (smallSources.size > 1) {
            smallSources.sortByDescending { source ->
                source.gsd_cm
            }
        }

        if (bigSources.size > 1) {
            bigSources.sortByDescending { source ->
                source.gsd_cm
            }
        }

        if (globalSource != null){
            sortedSources.add(globalSource)
        }

        for (source in bigSources){
            sortedSources.add(source)
        }

        for (source in smallSources){
            sortedSources.add(source)
        }


        return sortedSources
    }

    /**
     * Moves the server-side home point only when the new location differs from currHomeRefLoc by
     * more than 0.1 degrees in latitude or longitude. For instance, from 45.00, -75.00 to 45.05,
     * -75.12 the longitude gap of 0.12 triggers an update, while 45.05, -75.08 is skipped with no
     * network call. Every path, including missing credentials and the server reply, completes with
     * null.
     */
    private fun updateHomePoint(newLoc: MMELocation, completionHandler: (error: MMEError?) -> Unit){
        cancelFetchers()
        var doIt = true

        if (currHomeRefLoc == null){
            Log.d("TESTINGPREMIUM", "TerrainDataSourceManager: update home point because there was no current ref home point - shouldn't be called, ever")
        }
        else {
            // The threshold is per axis in degrees, not a distance; distance is only computed for
            // the log messages.
            val factor = 0.1
            val change = (abs(currHomeRefLoc!!.coordinate.latitude - newLoc.coordinate.latitude) > factor || abs(currHomeRefLoc!!.coordinate.longitude - newLoc.coordinate.longitude) > factor)
            if (change){
                val formattedLat = "%.2f".format(newLoc.coordinate.latitude)
                val formattedLon = "%.2f".format(newLoc.coordinate.longitude)
                val formattedDistance = "%.2f".format(newLoc.distance(currHomeRefLoc!!))
                Log.d("TESTINGPREMIUM", "TerrainDataSourceManager: update home point (lat: $formattedLat, lon: $formattedLon because distance is large: $formattedDistance")
            }
            else {
                doIt = false
                Log.d("TESTINGPREMIUM", "TerrainDataSourceManager: chilling, because home point change distance is too small: ${newLoc.distance(currHomeRefLoc!!)}")
            }
        }

        if (!doIt){
            completionHandler(null)
            return
        }

        // The reference moves before credentials are checked, so later calls compare against this
        // location whether or not the server update below runs.
        currHomeRefLoc = newLoc


        currHomeRefLoc?.let {

            val uuidStr = accountManager.getStoredUserUUID()
                if (uuidStr == null) {
                    Log.d("TESTINGPREMIUM", "updateHomePoint ERROR no token, not logged in")
                    completionHandler(null)
                    return
                }
            val username = accountManager.getStoredUserName()
                if (username == null) {
                    Log.d("TESTINGPREMIUM", "updateHomePoint ERROR no username, not logged in")
                    completionHandler(null)
                    return
                }
            val elevToken = accountManager.application.subscriptionTierManager.elevatorAppToken
                if (elevToken == null) {
                    Log.d("TESTINGPREMIUM", "updateHomePoint ERROR no elevator app token, most likely need to log in again...")
                    completionHandler(null)
                    return
                }


                // The reply content is not inspected; the completion fires once the request calls
                // back.
                elevatorUpdateHomePoint.updateHomePointOnElevatorServer(
                    currHomeRefLoc!!,
                    elevToken,
                    uuidStr,
                    username,
                    accountManager
                ) { detailResponse ->
                    completionHandler(null)
                }

                return
        }

        completionHandler(null)

    }

    /**
     * Called at the start of createNewSession, updateHomePoint, getTerrainDataSources and
     * startASession, so all four network helpers are stopped before new work begins.
     */
    fun cancelFetchers(){
        elevatorUpdateHomePoint.cancel()
        elevatorSessionFetch.cancel()
        elevatorPolygonCheckFetch.cancel()
        nearByMaps.cancel()
    }

    /**
     * Only the ID and the started flag are reset; dataSources, dataSource and currHomeRefLoc keep
     * their values, and the next getTerrainDataSources call opens a new session because the ID is
     * empty.
     */
    fun endSession(){
        Log.d("TESTINGPREMIUM", "TerrainDataSourceManager: ENDING the SESSION.")
        currentAccessSessionID = ""
        startedSession = false
    }

    //Called by NearByMaps with the downloaded terrain-aware user maps near the user location.
    override fun foundNearByMaps(maps: List<UserMap>, error: MMEError?) {
        // The result is the sorted server sources followed by one source per user map in the order
        // NearByMaps gave them; only the user-map sources are written to terrainDB.
        var sortedSources = arrayListOf<TerrainDataSource>()

            val sources = sortSources(dataSources)
            for (source in sources){
                sortedSources.add(source)
            }
            val userSources = arrayListOf<TerrainDataSource>()
        for (map in maps){
            userSources.add(UserTerrainDataSource(map))
            // A separate UserTerrainDataSource is built for the reported list, so the stored
            // object and the reported one are distinct instances.
            sortedSources.add(UserTerrainDataSource(map))
        }

        accountManager.application.terrainDB.addDataSources(userSources, true){
            if (delegate != null){
                delegate!!.terrainDataSourcesFound(sortedSources)
            }

            // On the IO dispatcher an unset dataSource becomes the last entry, which is the last
            // user map when any were found, or else the source with the smallest gsd_cm; when
            // dataSource was already set the delegate is told a second time instead, from this IO
            // coroutine.
            CoroutineScope(Dispatchers.IO).launch {
                if (dataSource == null){
                   if (sortedSources.isNotEmpty()) {
                       dataSource = sortedSources.last()
                       if (dataSource != null) {
                           dataSource?.verifyDepedentSourceData()
                       }
                   }
                } else if (delegate != null){
                    delegate!!.terrainDataSourcesFound(sortedSources)
                }
            }
        }

    }

    /**
     * Sums the byte length of every file under the premium cache folder and formats it with
     * decimal units. Sizes under 1000 print as whole bytes. Otherwise the value is divided by 1000
     * while it would round to 1000 or more of the current unit: 1,234,567 passes once, leaving
     * 1234 and M, giving 1.2 MB; 999,949 never passes and prints 999.9 kB; 999,950 passes to 999
     * and prints 1.0 MB rather than 1000.0 kB.
     */
    fun getSavedCacheDiskSpaceStr(activity: MMEActivity): String {
        val cacheDir = File(MMEFileUtilities.getArcSecondsPremiumPath(accountManager.application))
        if (!cacheDir.exists()) {
            return "0 B"
        }
        var size = cacheDir
            .walkTopDown()
            .filter { it.isFile }
            .map { it.length() }
            .sum()

        if (-1000 < size && size < 1000) {
            return "$size B"
        }
        // The iterator starts on k and each division steps to the next prefix, so its current
        // character is the unit letter.
        val ci = StringCharacterIterator("kMGTPE")
        while (size <= -999_950 || size >= 999_950) {
            size /= 1000
            ci.next()
        }
        // Dividing by 1000.0 here is the final step the loop held back, which is why the loop
        // stops one unit early.
        return java.lang.String.format("%.1f %cB", size / 1000.0, ci.current())
    }

    /**
     * Returns a fresh source on each call; its name matches the SRTM branch of sortSources, and
     * its 3000.0 lands in the big bucket when it is not chosen as global.
     */
    fun getStaticSRTMSource(): TerrainDataSource {
        return GlobalTerrainDataSource("srtm-30m", "SRTM", 3000.0, "February 2000", "NASA")
    }

    /**
     * Without a session it first creates one at the first location and, on success, calls itself
     * again so the second path runs with the new ID; on failure it reports cached sources. With a
     * session it updates the home point from the last location, fetches sources for all locations,
     * reports them, picks an initial dataSource and starts a nearby user-map search whose results
     * arrive in foundNearByMaps.
     */
    fun getTerrainDataSources(locArr: List<MMELocation>){
        cancelFetchers()
        if (currentAccessSessionID == ""){
            if (delegate != null){
                delegate!!.terrainDataSourceStartFetch()
            }
            // first() requires a non-empty locArr on this path.
            createNewSession(locArr.first()) { sessID, error ->
                if (sessID != ""){
                    currentAccessSessionID = sessID
                    getTerrainDataSources(locArr)
                }
                else {
                    if (locArr.isNotEmpty()) {
                        // With null server data finishFetchTerrainDataSources hands the cached
                        // list back on the main dispatcher without writing it again, and that
                        // unsorted list becomes dataSources.
                        getLocalTerrainDataSources(locArr.first()) { recalledSources ->
                            finishFetchTerrainDataSources(
                                null,
                                recalledSources
                            ) { sources ->
                                dataSources = sources
                                if (delegate != null) {
                                    delegate!!.terrainDataSourcesFound(sources)
                                }
                            }
                        }
                    } else {
                        if (delegate != null) {
                            delegate!!.terrainDataSourcesFound(sortSources(dataSources))
                        }
                    }
                }

            }
            return
        }


        Log.d("TESTINGTERRAIN", "TerrainDataSourceManager: getTerrainDataSources, but first udpateHomePoint, which will lead to near by maps")
        // The home point comes from the last location, while the polygon check uses the whole list
        // and the nearby search uses the first location.
        updateHomePoint(locArr.last()){ error ->
            if (error != null && delegate != null){
                delegate!!.terrainDataSourcesFound(sortSources(dataSources))
            }
            else {
                if (delegate != null) {
                    delegate!!.terrainDataSourceStartFetch()
                }

                fetchTerrainDataSources(locArr) { terrainSources ->
                    val sortedRecs = sortSources(terrainSources)
                    if (delegate != null) {
                        delegate!!.terrainDataSourcesFound(sortSources(dataSources))
                    }

                    var source: TerrainDataSource? = null
                    // return@forEach only ends the current element, so every source is visited:
                    // dataSource takes the first one whose dependent data is all present, and
                    // source ends as the last such one, non-null exactly when some source
                    // qualifies.
                    sortedRecs.forEach {
                        if (it.hasAllDepedentSourceData()) {
                            source = it
                            if (dataSource == null) {
                                dataSource = it
                                dataSource?.verifyDepedentSourceData()
                            }
                            return@forEach
                        }
                    }

                    // An empty result ends here without a nearby search.
                    if (sortedRecs.isEmpty()) {
                        if (delegate != null) {
                            delegate!!.terrainDataSourcesFound(sortSources(dataSources))
                        }
                        return@fetchTerrainDataSources
                    }


                    // In this branch the nearby search runs only while no dataSource is chosen,
                    // letting foundNearByMaps choose one; when a source qualified the search
                    // always runs.
                    if (source == null) {
                        //No source has all of its dependent data on the device yet
                        if (delegate != null) {
                            delegate!!.terrainDataSourcesFound(sortedRecs)
                        }
                        dataSources = sortedRecs
                        if (dataSource == null) {
                            // The nearby search is centred on the first location, where the session opened.
                            nearByMaps.findNearByMaps(MMECoordinateRegion(locArr.first().coordinate, MMECoordinateSpan(1.0, 1.0)), false)
                        }
                    } else {
                        dataSources = sortedRecs
                        if (delegate != null) {
                            delegate!!.terrainDataSourcesFound(dataSources)
                        }
                        // A 1.0 by 1.0 span around the first location, the same size onMissionLoad
                        // uses around the mission home.
                        nearByMaps.findNearByMaps(MMECoordinateRegion(locArr.first().coordinate, MMECoordinateSpan(1.0, 1.0)), false)
                    }
                }
            }
        }
    }

    /**
     * Runs the getTerrainDataSources sequence for a loaded mission, centred on its home. Cached
     * sources are reported at once, then a new session is requested whether or not one exists, the
     * home point is updated and sources are fetched for the mission polygon. A mission without a
     * home only gets the start-fetch signal.
     */
    fun onMissionLoad(missionPlan: MissionPlan) {
        if (delegate != null){
            delegate!!.terrainDataSourceStartFetch()
        }

        val loc = missionPlan.home
        if (loc != null){

            getLocalTerrainDataSources(loc){ localDataSources ->
                dataSources = localDataSources
                if (delegate != null){
                    delegate!!.terrainDataSourcesFound(sortSources(dataSources))
                }

                // createNewSession cancels pending fetches, and a returned ID replaces any
                // existing session ID.
                createNewSession(loc){ sessID, error ->
                    if (sessID != "") {
                        currentAccessSessionID = sessID

                        updateHomePoint(loc) { error ->
                            if (error != null) {
                                if (delegate != null) {
                                    delegate!!.terrainDataSourcesFound(sortSources(dataSources))
                                }
                            } else {
                                if (delegate != null) {
                                    delegate!!.terrainDataSourceStartFetch()
                                }

                                // polygon + loc appends the home after the polygon vertices, so
                                // fetchTerrainDataSources falls back from the first vertex, or
                                // from the home when the polygon is empty, while the nearby search
                                // below centres on the home.
                                fetchTerrainDataSources(missionPlan.polygon + loc) { terrainSources ->
                                    val sortedRecs = sortSources(terrainSources)
                                    if (delegate != null) {
                                        delegate!!.terrainDataSourcesFound(sortSources(dataSources))
                                    }

                                    var source: TerrainDataSource? = null
                                    sortedRecs.forEach {
                                        if (it.hasAllDepedentSourceData()) {
                                            source = it
                                            if (dataSource == null) {
                                                dataSource = it
                                                dataSource?.verifyDepedentSourceData()
                                            }
                                            return@forEach
                                        }
                                    }

                                    if (sortedRecs.isEmpty()) {
                                        if (delegate != null) {
                                            delegate!!.terrainDataSourcesFound(sortSources(dataSources))
                                        }
                                        return@fetchTerrainDataSources
                                    }


                                    if (source == null) {
                                        //No source has all of its dependent data on the device yet
                                        if (delegate != null) {
                                            delegate!!.terrainDataSourcesFound(sortedRecs)
                                        }
                                        dataSources = sortedRecs
                                        if (dataSource == null) {
                                            nearByMaps.findNearByMaps(MMECoordinateRegion(loc.coordinate, MMECoordinateSpan(1.0, 1.0)), false)
                                        }
                                    } else {
                                        dataSources = sortedRecs
                                        if (delegate != null) {
                                            delegate!!.terrainDataSourcesFound(dataSources)
                                        }
                                        nearByMaps.findNearByMaps(MMECoordinateRegion(loc.coordinate, MMECoordinateSpan(1.0, 1.0)), false)
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // On session failure the cached sources reported above are sent again in
                        // sorted form.
                        if (delegate != null) {
                            delegate!!.terrainDataSourcesFound(sortSources(dataSources))
                        }
                    }
                }
            }

        }
    }

    /**
     * With a live session it only re-checks the home point; otherwise it marks the session
     * started, seeds currHomeRefLoc with location and requests a new ID. The ID is stored even
     * when empty, and an empty ID clears startedSession so the next call retries.
     */
    fun startASession(location: MMELocation, completionHandler: (e: MMEError?) -> Unit){
        cancelFetchers()
        if (startedSession && currentAccessSessionID != ""){
            Log.d("TESTINGPREMIUM", "TerrainDataSourceManager: startASession has already STARTED, Don't ask for a new id, but we can check to update the homepoint")
            updateHomePoint(location){ error: MMEError? ->
                if (error != null) {
                    completionHandler(error)
                } else {
                    completionHandler(null)
                }

            }
            return
        }

        startedSession = true
        // Seeding the reference here means the first updateHomePoint afterwards compares against
        // the session start and skips the server when the location has moved 0.1 degrees or less
        // on both axes.
        currHomeRefLoc = location
        createNewSession(location){ sessID, error ->
            currentAccessSessionID = sessID

            if (currentAccessSessionID == "") {
                startedSession = false
            }
            completionHandler(error)
        }

    }

    /**
     * On the IO dispatcher deletes the TerrainDB.db database and every file exactly three
     * directory levels below the premium cache folder; the folders themselves and files at other
     * depths stay. The completion is then posted on the main dispatcher with null.
     */
    fun logout(completionHandler: (e: MMEError?) -> Unit){
        CoroutineScope(Dispatchers.IO).launch {
            accountManager.application.deleteDatabase("TerrainDB.db")
            val dirPath = File(MMEFileUtilities.getArcSecondsPremiumPath(accountManager.application))
            if (dirPath.exists()) {
                dirPath.listFiles()?.forEach { lat ->
                    lat.listFiles()?.forEach { lon ->
                        lon.listFiles()?.forEach { f ->
                            f.delete()
                            Log.d("TESTINGPREMIUM", "TerrainDataSourceManager: Logout: deleting ${f.path}")
                        }
                    }
                }
            }

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }

        }
    }
}
