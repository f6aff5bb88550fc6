/*
 * Declares a POST to check_tile_for_location/, relative to the retriever's base URL, that sends
 * ElevatorServerPollInfo as a JSON body with authorization and user-agent headers and maps the
 * reply to ElevatorSessionData.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

   interface ElevatorServerPollService {
        @Headers("Content-Type: application/json")
        @POST("check_tile_for_location/")
        fun retirevePollService(
            @Header("Authorization") authorization: String,
            @Header("User-Agent") userAgentInit: String,
            @Body someData: ElevatorServerPollInfo,
        ): Call<ElevatorSessionData>

    }
