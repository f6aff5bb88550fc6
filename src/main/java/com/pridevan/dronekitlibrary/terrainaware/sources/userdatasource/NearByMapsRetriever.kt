/*
 * Builds a Retrofit client for the nearby-maps endpoint once per instance and issues one request
 * per retrieve call. The region's center goes into the path, and the token and user agent go into
 * headers. The resulting call is kept so that its owner can cancel it.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMapCollectionInfo
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NearByMapsRetriever() {

    private val service: NearByMapsService

    init {
        // callTimeout bounds the whole call, from connect through body read, at 8 seconds;
        // exceeding it fails the call through onFailure.
        val okHttpClient = OkHttpClient.Builder()
            .callTimeout(8L, TimeUnit.SECONDS)
            .build()

        service = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.getMMEBaseURLStr())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(NearByMapsService::class.java)
    }

    /**
     * Holds only the latest request; each retrieve overwrites it.
     */
    internal var call: Call<UserMapCollectionInfo>? = null

    internal fun retrieve(token: String, region: MMECoordinateRegion, callback: Callback<UserMapCollectionInfo>, appVersionInit: String) {
        // Locale.US keeps a dot as the decimal separator on any device locale; five decimals
        // round, e.g. 47.123456 becomes "47.12346".
        val latStr = String.format(Locale.US,"%.5f", region.center.latitude)
        val lonStr = String.format(Locale.US, "%.5f", region.center.longitude)
        // The Authorization value is the token prefixed with "token ", e.g. "token abc".
        val nearByMapsCall = service.retrieveNearByMaps("token $token", latStr, lonStr, MMEFileUtilities.getUserAgent(appVersionInit))
        this.call = nearByMapsCall
        // Runs asynchronously; the result arrives only through callback.
        nearByMapsCall?.enqueue(callback)

    }
}
