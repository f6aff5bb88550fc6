/*
 * Declares the Retrofit endpoint that reads one mission plan: a GET on mission_plan/{planUUID}
 * with fixed JSON and api-version headers, caller-supplied Authorization and User-Agent values,
 * and a body parsed into MissionPlanMMEDB.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanpuller

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanMMEDB
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

interface MissionPlanInfoService {
    @Headers(value = [
        "Content-Type: application/json" ,
        "api-version: 1.1"
    ])
    @GET("mission_plan/{planUUID}")
    fun retrieveBalance(
         @Header("Authorization")someAuth:String,
         @Path("planUUID") planUUID:String,
         @Header("User-Agent") userAgentInit: String
    ): Call<MissionPlanMMEDB>
}
