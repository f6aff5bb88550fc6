/*
 * Declares the token check as a GET to flight_upload_auth with app key and user token as query
 * parameters, returning raw text.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

internal interface AirDataTokenValidatorService
{
    @GET("flight_upload_auth")
    fun validateToken(
        @Query("appkey") appKey: String,
        @Query("usertoken") userToken: String
    ) : Call<String>
}
