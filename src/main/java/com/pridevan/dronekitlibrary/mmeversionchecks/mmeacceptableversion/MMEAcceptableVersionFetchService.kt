/*
 * Declares the GET for the last acceptable build date, sending a caller-supplied User-Agent
 * header.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeacceptableversion

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

internal interface MMEAcceptableVersionFetchService {
    @GET("last_acceptable_build_date/")
    public fun retrieveVersion(@Header("User-Agent") userAgentInit:String): Call<MMELastAcceptableBuildDateInfo>
}
