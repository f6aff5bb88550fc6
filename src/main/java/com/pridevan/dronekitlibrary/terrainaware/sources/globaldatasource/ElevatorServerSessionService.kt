/*
 * Retrofit interface for the session endpoint: retrieveSessionData POSTs the JSON-serialised
 * ElevatorSourcePost to start_new_session/ under the base URL, with Authorization and User-Agent
 * headers, and returns a Call that has not been started.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource

import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorSessionData
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorSourcePost
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface ElevatorServerSessionService {
    @Headers("Content-Type: application/json")
    @POST("start_new_session/")
    fun retrieveSessionData(
        @Header("Authorization") authorization: String,
        @Header("User-Agent") userAgentInit: String,
        @Body someData: ElevatorSourcePost
    ): Call<ElevatorSessionData>
}
