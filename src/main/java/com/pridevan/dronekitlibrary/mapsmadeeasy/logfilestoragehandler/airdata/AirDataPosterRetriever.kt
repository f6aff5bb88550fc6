/*
 * Builds a Retrofit client on AirData.baseURLStr with a scalars converter, so the String body is
 * sent and read as raw text, then enqueues the upload without blocking. Each instance builds its
 * own client, and the app name query value is fixed.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata

import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

internal class AirDataPosterRetriever
{
    private val service: AirDataPosterService

    init
    {
        val retrofit = Retrofit.Builder()
            .baseUrl(AirData.baseURLStr)
            .addConverterFactory( ScalarsConverterFactory.create() )
            .build()

        service = retrofit.create(AirDataPosterService::class.java)
    }

    fun retrieve(token: String, post: String, callback: Callback<String>, appVersionInit: String)
    {
        service.postAirData(AirData.appKey, token, "mappilotandroid", appVersionInit, post).enqueue(callback)
    }
}
