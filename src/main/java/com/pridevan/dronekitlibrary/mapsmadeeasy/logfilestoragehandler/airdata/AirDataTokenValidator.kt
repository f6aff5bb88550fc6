/*
 * Checks a user token with the server and reports to a lambda as (message, valid). A reply
 * containing "success" means valid. A null body gives (null, false), while a transport failure
 * gives ("Failure", false), so the first argument separates network failure from rejection.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class AirDataTokenValidator
{
    fun validate(tokenInit: String, completionHandler: (String?, Boolean) -> Unit): Unit
    {
        val responseHandler: Callback<String> = object : Callback<String>
        {
            override fun onResponse(call: Call<String>, response: Response<String>)
            {
                if ( response.body() as? String != null )
                {
                    val result = response.body() as String
                    completionHandler(null, result.contains("success"))
                }
                else completionHandler(null, false)
            }

            override fun onFailure(call: Call<String>, t: Throwable)
            {
                completionHandler("Failure", false)
            }
        }

        AirDataTokenValidatorRetriever().retrieve(tokenInit, responseHandler)
    }
}
