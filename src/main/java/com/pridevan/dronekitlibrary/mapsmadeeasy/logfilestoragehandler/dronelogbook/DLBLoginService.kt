/*
 * Declares the login GET to webservices/validateAccount.php, passing email as the id and password
 * as the pwd query parameter; the reply is read as a String.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface DLBLoginService {
    @Headers("Content-Type: application/json")
    @GET("webservices/validateAccount.php")
    fun dlbLogin(@Query("id") email: String, @Query("pwd") psswd: String): Call<String>
}
