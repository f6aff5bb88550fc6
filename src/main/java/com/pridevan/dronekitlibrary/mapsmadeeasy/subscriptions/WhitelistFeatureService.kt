/*
 * Describes one GET, relative to the base URL, that sends a caller-supplied User-Agent and returns
 * the raw body as text.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

interface WhitelistFeatureService {
    @Headers("Content-Type: text/html; charset=UTF-8")
    @GET("agronaut_mission_id")
    fun retrieveStatus(@Header("User-Agent") userAgentInit: String): Call<String>
}
