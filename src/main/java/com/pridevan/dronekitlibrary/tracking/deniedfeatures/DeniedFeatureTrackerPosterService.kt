/*
 * Declares the POST to track_feature_attempt/ under the base URL, with fixed JSON headers and
 * per-call Authorization and User-Agent; a Void result means the response body is ignored.
 */
package com.pridevan.dronekitlibrary.tracking.deniedfeatures

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface DeniedFeatureTrackerPosterService {

    @POST("track_feature_attempt/")
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json",
        "api-version: 1.1"
    )
    fun postFlightInfo(
        @Header("Authorization") someAuth: String,
        @Body someData: DeniedFeatureInfo,
        @Header("User-Agent") userAgentInit: String
    ): Call<Void>
}
