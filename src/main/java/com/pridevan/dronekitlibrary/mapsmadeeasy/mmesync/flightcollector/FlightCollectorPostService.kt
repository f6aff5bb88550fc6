/*
 * Retrofit declaration for a JSON POST of one FlightInfo to upload_flight_plan/, with auth and
 * user agent in headers; Void reads no response body.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface FlightCollectorPostService{
    @POST("upload_flight_plan/")
    @Headers("Content-Type: application/json", "Accept: application/json", "api-version: 1.1")
    fun postFlightInfo(
        @Header("Authorization") someAuth: String,
        @Body someData: FlightInfo,
        @Header("User-Agent") userAgentInit: String
    ): Call<Void>
}
