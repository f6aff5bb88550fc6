/*
 * Uploads a flight log: retrieve builds a Retrofit client for the base URL, creates a
 * DLBPosterService and enqueues one POST with the credentials and post text, delivering the String
 * reply to the caller's Callback.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook

import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class DLBPostRetreiver {
    fun retrieve(
        urlStr: String,
        email: String,
        password: String,
        post: String,
        callback: Callback<String>
    ){
        val retrofit = Retrofit.Builder()
            .baseUrl(urlStr)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()

        val service = retrofit.create(DLBPosterService::class.java)

        // Creating the Call sends nothing; the request only goes out at enqueue.
        val call = service.postDLBLog(email, password, post)

        call.enqueue(callback)
    }
}
