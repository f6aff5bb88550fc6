/*
 * Finds user maps near a region. findNearByMaps checks the stored token and then asks
 * NearByMapsFetch, which reports back through fetchedNearByMaps because this object is its fetch
 * delegate. Fetched maps are saved to the terrain database before the delegate hears of them. If
 * the fetch yields no list, the locally stored maps whose centre lies within the distance
 * threshold of the region centre are returned instead. makeRaw and makeMapsFromArrOfDicts convert
 * between UserMap objects and string dictionaries.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource

import android.util.Log
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class NearByMaps(delInit: NearByMapsFinderDelegate?, accountManager: MMEAccountManager, applicationInit: MMEApplication): NearByMapsFetchDelegate {
    /**
     * Nullable: if no delegate is set, results are dropped silently.
     */
    internal open var delegate: NearByMapsFinderDelegate? = delInit
    internal open var mmeManager = accountManager
    internal open var userUUID: String? = null
    private val nearByMapsFetch = NearByMapsFetch()
    var application = applicationInit

    fun cancel() {
        nearByMapsFetch.cancel()
    }

    override fun fetchedNearByMaps(maps: List<UserMap>?, region: MMECoordinateRegion, error: MMEError?, forDEM: Boolean) {

        /* Stores fetched maps in the TerrainDB and passes them to the delegate.  Without fetched maps, the locally
         * stored user maps near the region are sent to the delegate instead */

        CoroutineScope(Dispatchers.IO).launch {
            if (maps != null) {
                Log.d("TESTINGTERRAIN", "fetched maps is valid "+maps.size)
                mmeManager.application.terrainDB.addUserMapDataArr(maps.toMutableList(), true){
                    // The error is passed on unchanged in both branches, so the delegate can
                    // receive maps and an error together.
                    delegate?.foundNearByMaps(maps, error)
                }
            } else {
                mmeManager!!.application.terrainDB.getUserMaps(true) { localUserMaps->
                    val mapsWithinRadius = mutableListOf<UserMap>()
                    for (userMap in localUserMaps) {
                        // The test is strict: a map centred 1609.9 away is kept, and one at
                        // exactly 1610.0 is not. The region centre is wrapped with altitude 0.0.
                        if (userMap.center.distance(MMELocation(region.center,0.0)) < 1610.0) {  // 1.0 miles
                            mapsWithinRadius.add(userMap)
                        }
                    }
                    delegate?.foundNearByMaps(mapsWithinRadius, error)
                }
            }
        }

    }

    open fun findNearByMaps(region: MMECoordinateRegion, asDEM: Boolean) {

        // Aborts any fetch still running before another one starts.
        cancel()
        val token = mmeManager!!.getStoredToken()
        if (token == null) {
            // A missing token and a known-invalid token both answer at once with an empty list and
            // an error, with no network request.
            delegate?.foundNearByMaps(mutableListOf<UserMap>(), MMEError(MMEErrorCode.NOT_LOGGED_IN, application.resources))
            return
        }
        if (mmeManager!!.isTokenAKnownInvalidToken()) {
            delegate?.foundNearByMaps(mutableListOf<UserMap>(), MMEError(MMEErrorCode.INVALID_TOKEN, application.resources))
            return
        }


        Log.d("TESTINGTERRAIN", "start fetch of near by maps")

        // Passing this as the delegate routes the results back into fetchedNearByMaps.
        nearByMapsFetch.fetchNearByUserMaps(token, region, asDEM, this, mmeManager)


    }

    open fun makeMapsFromArrOfDicts(arr: List<Map<String,String>>): List<UserMap> {

        var userMaps = mutableListOf<UserMap>()
        for (aDict in arr) {
            // Builds one UserMap per dictionary and keeps the input order; an empty input gives an
            // empty list.
            userMaps.add(UserMap(aDict))
        }

        return userMaps
    }

    open fun makeRaw(userMaps: List<UserMap>): List<Map<String,String>> {
        val mapDicts = mutableListOf<MutableMap<String,String>>()
        for (map in userMaps) {
            val dict = mutableMapOf("name" to map.name)
            dict["map_uuid"] = map.mapUUID
            dict["capture_date"] = map.captureDate
            // Numbers are stored as their Kotlin toString text; for example, a gsd of 2.5 becomes
            // "2.5".
            dict["gsd"] = map.gsd.toString()
            dict["zoom_limit"] = map.maxZoom.toString()
            dict["zoom_minimum"] = map.minZoom.toString()
            dict["top_latitude"] = map.topLat.toString()
            dict["bottom_latitude"] = map.botLat.toString()
            dict["left_longitude"] = map.leftLon.toString()
            dict["right_longitude"] = map.rightLon.toString()
            mapDicts.add(dict)
        }

        return mapDicts
    }

}
