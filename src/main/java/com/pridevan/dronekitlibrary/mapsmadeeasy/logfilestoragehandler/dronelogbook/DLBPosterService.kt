/*
 * Declares the log upload: a POST to webservices/importFlight-MapsMadeEasy.php with login and
 * password as query parameters and the caller's String as the body, which has to be laid out with
 * the boundary named in the header.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface DLBPosterService {
    @Headers("Content-Type: multipart/form-data; boundary=boundary")
    @POST("webservices/importFlight-MapsMadeEasy.php")
    fun postDLBLog(
        @Query("login") email: String,
        @Query("password") password: String,
        @Body someData: String
    ): Call<String>
}
