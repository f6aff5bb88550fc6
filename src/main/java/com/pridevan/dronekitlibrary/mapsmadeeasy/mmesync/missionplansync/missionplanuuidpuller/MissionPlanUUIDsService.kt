/*
 * Declares a GET to mission_plans, relative to the base URL, with fixed JSON and api-version 1.1
 * headers; auth and user agent come per call, and the response parses into List<MissionPlanInfo>.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

interface MissionPlanUUIDsService {
    @Headers("Content-Type: application/json","api-version: 1.1" )
    @GET("mission_plans")
    fun retrieveBalance(@Header("Authorization") someAuth: String, @Header("User-Agent") userAgentInit: String): Call<List<MissionPlanInfo>>



}
