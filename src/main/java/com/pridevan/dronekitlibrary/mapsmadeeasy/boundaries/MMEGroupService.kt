package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 *  MMEGroupService
 *  Access to Maps Made Easy Cloud backend
 */

internal interface MMEGroupService {

    /**
     * Fetch a specific group from maps made easy
     */

    @GET("api/v1.1/boundaries/{groupUUID}/")
    fun retrieveMMEGroup(
        @Header("Authorization") token: String,
        @Path("groupUUID") groupUUID: String,
        @Header("User-Agent") userAgentInit: String,
    ): Call<MMEBoundaryGroupInfo>
}
