/*
 * Checks account credentials: retrieve builds a Retrofit client for the given base URL, creates a
 * DLBLoginService and enqueues its login call, so the raw String reply reaches the caller's
 * Callback asynchronously.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook

import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class DLBLoginRetriever {
    private var service: DLBLoginService? = null
    fun retrieve(urlStr: String, email: String, psswd: String, callback: Callback<String>){
        // Retrofit rejects a base URL whose path doesn't end in a slash.
        val retrofit = Retrofit.Builder()
            .baseUrl(urlStr)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build();

        service = retrofit.create(DLBLoginService::class.java)

        // Call to make the request
        service?.let { loginService ->
            loginService.dlbLogin(email, psswd).enqueue(callback)
        }
    }
}
