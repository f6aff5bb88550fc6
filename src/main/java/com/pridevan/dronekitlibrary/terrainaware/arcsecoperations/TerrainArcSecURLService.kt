/*
 * Retrofit declaration of the GET request that returns a tile URL as raw text.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface TerrainArcSecURLService {
    /**
     * Longitude comes before latitude in the path. For example, sourceID "s", lon "-122.4", lat
     * "37.7" and session "x" give request_tile/s/-122.4/37.7/x/.
     */
    @GET("request_tile/{sourceID}/{lonStr}/{latStr}/{sessionID}/")
    fun retrieveBalance(
        @Header("authorization") authorization: String,
        @Header("User-Agent") userAgentInit: String,
        @Path("sourceID") sourceID: String,
        @Path("latStr") latStr: String,
        @Path("lonStr") lonStr: String,
        @Path("sessionID") sessionID: String
    ): Call<String?>

}
