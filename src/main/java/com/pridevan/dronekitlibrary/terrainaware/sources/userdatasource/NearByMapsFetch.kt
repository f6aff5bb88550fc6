/*
 * Asks the server for user maps near a region's center and reports the outcome to a delegate.
 * fetchNearByUserMaps reads the app version, swaps in a new retriever and enqueues a request. That
 * request's callback turns every response or failure into exactly one fetchedNearByMaps call,
 * which echoes back the region and DEM flag. cancel reaches only the request held by the current
 * retriever, so it must follow the fetch it targets.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource

import android.content.pm.PackageInfo
import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMapCollectionInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NearByMapsFetch() {

    var delegate: NearByMapsFetchDelegate? = null
        private set
    /**
     * Replaced on each fetch, so cancel reaches only the most recent request.
     */
    var retriever = NearByMapsRetriever()

    fun cancel() {
        // Does nothing before the first retrieve, since call is null until then; a cancelled
        // Retrofit call reports through onFailure, so the delegate still receives an
        // ASSEMBLY_ERROR.
        retriever.call?.cancel()
    }

    fun fetchNearByUserMaps(token: String, region: MMECoordinateRegion, asDEM: Boolean,
                            delegateInit: NearByMapsFetchDelegate, accountManager: MMEAccountManager) {
        // A local function, so each fetch gets a fresh Callback that captures this call's region,
        // asDEM, delegate and account manager; every branch below ends with exactly one delegate
        // call.
        val callback = fun (): Callback<UserMapCollectionInfo> {
            return object: Callback<UserMapCollectionInfo> {

                override fun onFailure(call: Call<UserMapCollectionInfo>, t: Throwable) {
                    Log.d("TESTINGTERRAIN","CALLBACK FAILED "+t)
                    // Network errors and timeouts report null maps with the generic assembly
                    // error.
                    delegateInit.fetchedNearByMaps(null,region, MMEError(MMEErrorCode.ASSEMBLY_ERROR,
                        accountManager.application.resources),asDEM)

                }

                override fun onResponse(call: Call<UserMapCollectionInfo>, response: Response<UserMapCollectionInfo>) {

                    // Any status other than 200, including other 2xx codes, is handled as an
                    // error.
                    if (response.code() != 200) {

                        val errorBody = response.errorBody()
                        if (errorBody != null) {
                            // The error body can be read only once; its text decides between the
                            // invalid-token error and the generic one.
                            val errorStr = errorBody.charStream().readText()
                            Log.d("TESTINGTERRAIN","response error code: "+ errorStr)
                            // Marks the token invalid on the account manager before reporting, so
                            // the caller sees INVALID_TOKEN instead of ASSEMBLY_ERROR.
                            if (errorStr.contains("Invalid token")) {
                                accountManager.tokenIsInvalid()
                                delegateInit.fetchedNearByMaps(null,region, MMEError(MMEErrorCode.INVALID_TOKEN,
                                    accountManager.application.resources),asDEM)
                                return
                            }

                        }
                        delegateInit.fetchedNearByMaps(null,region, MMEError(MMEErrorCode.ASSEMBLY_ERROR,
                            accountManager.application.resources),asDEM)
                    } else {
                        // A 200 with no body or no nearby_maps list is reported as an error rather
                        // than an empty result; an empty list passes and yields zero maps.
                        val nearByMaps = response.body()?.nearby_maps
                        if (nearByMaps == null || response.body() == null) {
                            Log.d("TESTINGTERRAIN","No Near By maps")
                            delegateInit.fetchedNearByMaps(null,region, MMEError(MMEErrorCode.ASSEMBLY_ERROR,
                                accountManager.application.resources),asDEM)
                            return
                        }
                        // A missing user_uuid fails the whole result even when maps are present.
                        if (response.body()?.user_uuid == null) {
                            Log.d("TESTINGTERRAIN","No useruuid")
                            delegateInit.fetchedNearByMaps(null,region, MMEError(MMEErrorCode.ASSEMBLY_ERROR,
                                accountManager.application.resources),asDEM)
                            return
                        }

                        val mapArray: ArrayList<UserMap> = ArrayList()
                        // Each raw entry is wrapped as a UserMap, keeping server order.
                        for (i in nearByMaps) {
                            val map = UserMap(i)
                            mapArray.add(map)
                        }

                        Log.d("TESTINGTERRAIN","found near by maps "+mapArray.size)

                        // Success is the only path that passes a non-null list and a null error.
                        delegateInit.fetchedNearByMaps(mapArray,region,null,asDEM)

                    }
                }
            }
        }

        // The app's versionName becomes part of the User-Agent that the retriever builds.
        val pInfo: PackageInfo = accountManager.application.packageManager.getPackageInfo(accountManager.application.packageName, 0)
        var appVersion = pInfo.versionName

        // A fresh retriever builds a new OkHttp client and Retrofit service for each fetch.
        retriever = NearByMapsRetriever()
        retriever.retrieve(token, region, callback(),appVersion)

    }
}
