package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

/**
 *  MMEGroupsService
 *  Access to Maps Made Easy Cloud backend
 */

internal interface MMEGroupsService {

    /**
     * Fetch all available groups from maps made easy
     */

    @GET("api/v1.1/boundary_groups/")
    fun retrieveMMEBoundaryGroups(
        @Header("Authorization") token: String,
        @Header("User-Agent") userAgentInit: String,
    ): Call<MMEBoundaryGroupsInfo>
}
