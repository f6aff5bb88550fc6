/*
 * Retrofit declaration of the JSON POST to update_home_location/, relative to the retriever's base
 * URL, sending the auth token and user agent as headers.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface ElevatorServerUpdateHomePointService {
    @Headers("Content-Type: application/json")
    @POST("update_home_location/")

    fun retrieveSessionData(
            @Header("Authorization") authorization: String,
            @Header("User-Agent") userAgentInit: String,
            @Body someData: ElevatorSourcePost
    ): Call<ElevatorSessionData>

}
