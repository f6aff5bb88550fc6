/*
 * Declares the Retrofit GET endpoint, relative to the base URL, that returns AWSKeyInfo using
 * per-call Authorization and User-Agent headers.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

internal interface AWSKeyService {

    @GET("logfile_image_upload_temp/")
    fun retrieveAWSKey(
        @Header("Authorization") token: String,
        @Header("User-Agent") userAgentInit: String
    ): Call<AWSKeyInfo>


}
