/*
 * Declares the Retrofit endpoint that posts a map job as JSON to the jobs path under the base URL
 * and returns the response body as a String.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface MapJobKickOffService {
    /**
     * JvmSuppressWildcards stops Kotlin emitting a wildcard for the Map value type, which Retrofit
     * would reject.
     */
    @POST("api/v1.1/jobs/")
    @Headers("Content-Type: application/json")
    fun postMapJobKickOff(@Header("Authorization") authorization: String, @Header("User-Agent") userAgentInit: String, @Body kickOffInfo: Map<String, @JvmSuppressWildcards Any>): Call<String>
}
