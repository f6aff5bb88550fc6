/*
 * Declares the single POST endpoint get_polygon_datasources/, relative to the retriever's base
 * URL, which sends the JSON body with Authorization and User-Agent headers.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Retrofit service that asks which elevation data sources cover a polygon
 */
internal interface ElevatorPolygonCheckService {
    @Headers( "Content-Type: application/json")
    @POST( "get_polygon_datasources/" )
    fun retrieveSessionData(@Header("Authorization") authorization: String, @Header("User-Agent") userAgentInit: String, @Body someData: ElevatorPolygonPost): Call<ElevatorPolygonReturnData>

}
