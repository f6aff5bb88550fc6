/*
 * Declares the single POST endpoint for subscription status. It sends JSON and accepts JSON, and
 * the Gson converter turns the map body into JSON and the reply into MPProInfo.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface SubscriptionStatusService {

    @Headers("Content-Type: application/json",
        "Accept: application/json",
        "api-version: 1.1")

    /**
     * The relative path "mppro/" is resolved against the retriever's base URL.
     */
    @POST("mppro/")
    fun retrieveStatus(
        @Header("authorization") someAuth: String,
        @Body someData: Map<String, String>,
        @Header("User-Agent") userAgentInit: String): Call<MPProInfo>

    val contentType: String

}
