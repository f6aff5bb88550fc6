/*
 * Builds a Retrofit client on AirData.baseURLStr with a scalars converter, so the reply is read as
 * plain text, and enqueues the token check without blocking; each instance builds a fresh client.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata

import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

internal class AirDataTokenValidatorRetriever
{
    private val service: AirDataTokenValidatorService

    init
    {
        val retrofit = Retrofit.Builder()
            .baseUrl(AirData.baseURLStr)
            .addConverterFactory( ScalarsConverterFactory.create() )
            .build()

        service = retrofit.create(AirDataTokenValidatorService::class.java)
    }

    fun retrieve(token: String, callback: Callback<String>) : Unit
    {
        service.validateToken(AirData.appKey, token).enqueue(callback)
    }
}
