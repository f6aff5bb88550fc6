/*
 * Declares the login call: the credential map is posted as a JSON body to api-token-auth/ with a
 * per-call User-Agent header.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface LoginAttemptService {
    @Headers("Content-Type: application/json")
    @POST("api-token-auth/")
    fun retrieveLoginAttempt(@Body someData: Map<String, String>, @Header("User-Agent") userAgentInit: String): Call<MMELoginInfo>
}
