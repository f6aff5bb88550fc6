/*
 * Declares the Retrofit POST to mission_plan/, relative to the base URL. The post is sent as a
 * JSON body with fixed JSON and API-version headers, plus caller-supplied Authorization and
 * User-Agent headers.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanPost

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface MissionPlanPostService {

    @POST("mission_plan/")
    @Headers(
            "Content-Type: application/json",
            "Accept: application/json",
            "api-version: 1.1"
    )
    fun postMissionPlanPost(@Header("Authorization") someAuth: String, @Body someData: MissionPlanPost, @Header("User-Agent") userAgentInit: String): Call<Void>

}
