/*
 * Logs a user in to the drone log book service. login passes the URL and credentials, together
 * with a Retrofit callback, to DLBLoginRetriever. The callback turns the result into a single
 * message for completionHandler, which gets null on success.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DroneLogBookLogin {

    fun login(urlStr: String, email: String, psswd: String, completionHandler: (String?) -> Unit) {

        val responseHandler = object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                Log.d("TESTING", "FlightCollectorPoster failed: ")

                completionHandler("Log in failed")
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                // The body is checked before the status code, so a non-200 reply with no body
                // reports "Response Unkown" rather than "Response 400".
                response.body() ?: run {
                    completionHandler("Response Unkown")
                    return
                }

                if (response.code() != 200) {
                    completionHandler("Response 400")
                    return
                }
                completionHandler(null)
            }

        }
        val loginRetriever = com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook.DLBLoginRetriever()
        // Only an exception thrown while retrieve is starting the request lands here; failures
        // after that arrive through onFailure.
        try {
            loginRetriever.retrieve(urlStr, email, psswd, responseHandler)
        } catch (e: Exception) {
            completionHandler("Invalid input URL")
        }
    }
}
