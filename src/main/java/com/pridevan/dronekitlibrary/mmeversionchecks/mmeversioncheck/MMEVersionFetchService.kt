/*
 * Declares a GET to latest_version/ relative to the base URL, sending the given string as the
 * User-Agent header.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeversioncheck

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface MMEVersionFetchService {
    @GET("latest_version/")
    fun retrieveVersion(@Header("User-Agent") userAgentInit: String): Call<MMELatestVersionInfo>
}
