/*
 * Retrofit declaration of a GET to the point balance path. It sends the authorization and user
 * agent headers and has the body decoded into MMEPointBalance.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

interface MMPointBalanceService {
    @Headers("Content-Type: text/html; charset=UTF-8")
    @GET("api/v1.1/point_balance/")
    fun retrieveBalance(
        @Header("authorization") someAuth: String,
        @Header("User-Agent") userAgentInit: String
    ): Call<MMEPointBalance>
}
