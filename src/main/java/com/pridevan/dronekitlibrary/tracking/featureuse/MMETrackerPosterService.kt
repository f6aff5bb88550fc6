/*
 * Declares the Retrofit endpoint: a JSON POST to track_review/ under the base URL, with the record
 * as the Gson-serialized body and Authorization and User-Agent headers supplied per call.
 */
package com.pridevan.dronekitlibrary.tracking.featureuse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface MMETrackerPosterService {

    @Headers(
        "Content-Type: application/json",
        "Accept: application/json",
        "api-version: 1.1")

    @POST("track_review/")
    fun postFlightInfo(@Header("Authorization") someAuth: String,
                       @Body someData: RatingReviewInfo,
                        @Header("User-Agent") userAgentInit: String): Call<Void>

}
