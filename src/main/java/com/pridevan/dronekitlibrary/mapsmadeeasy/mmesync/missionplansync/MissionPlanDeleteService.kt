/*
 * Declares the Retrofit POST to mission_plan_delete/ with JSON and api-version 1.1 headers.
 * Callers supply the Authorization and User-Agent values and a map body, and the response stays
 * untyped as Any.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface MissionPlanDeleteService {

    @POST("mission_plan_delete/")
    @Headers("Content-Type: application/json", "Accept: application/json", "api-version: 1.1")
    fun retrieveDeletion(@Header("Authorization")  someAuth: String, @Body  someData: Map<String,@JvmSuppressWildcards List<String>>,
                         @Header("User-Agent") userAgentInit: String
    ): Call<Any>
}
