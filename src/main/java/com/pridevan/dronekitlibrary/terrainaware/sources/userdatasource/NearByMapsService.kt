/*
 * Retrofit description of the nearby-maps request: a GET whose path carries latitude and longitude
 * as preformatted strings, with the authorization value and user agent sent as headers.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource

import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMapCollectionInfo

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

internal interface NearByMapsService {
    /**
     * Relative to the retriever's base URL; lat and lon are inserted as given, e.g.
     * api/v1.1/nearby_maps/47.12346/-122.00000/1/.
     */
    @GET("api/v1.1/nearby_maps/{lat}/{lon}/1/")
    @Headers("Content-Type: application/json")
    fun retrieveNearByMaps(
        @Header("Authorization") token: String,
        @Path("lat") lat: String,
        @Path("lon") lon: String,
        @Header("User-Agent") userAgentInit: String
    ): Call<UserMapCollectionInfo>
}
