/*
 * Declares the Retrofit endpoint that GETs mission_plans/deleted relative to the client's base
 * URL. It sends fixed JSON content-type and api-version 1.1 headers plus the caller's
 * Authorization and User-Agent values, and decodes the reply as a MissionPlanInfo list.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

interface DeletedMissionPlanUUIDsService {

    @GET("mission_plans/deleted")
    @Headers("Content-Type: application/json", "api-version: 1.1")
    fun retrieveBalance(
        @Header("Authorization") someAuth: String,
        @Header("User-Agent") userAgentInit: String
    ): Call<List<MissionPlanInfo>>
}
