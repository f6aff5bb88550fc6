/*
 * Declares the upload as a POST to flight_upload, with app key, token, app name and version as
 * query parameters and the prebuilt multipart text as the body.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

internal interface AirDataPosterService
{
    // This boundary must match the separators written by makePostBody.
    @Headers( "Content-Type: multipart/form-data; boundary=----WebKitFormBoundarytkQpB0dIPwQBX1Ss" )
    @POST("flight_upload")
    fun postAirData(
        @Query("appkey") appkey: String,
        @Query("usertoken") userToken: String,
        @Query("appname") appName: String,
        @Query("appversion") appVersion: String,
        @Body someData: String
    ) : Call<String>
}
