/*
 * Uploads a CSV flight log to the drone log book service as a multipart form built by hand. post
 * builds the body with makePostBody and sends it with the credentials through DLBPostRetreiver. A
 * Retrofit callback turns the result into an error string, or null on success, for
 * completionHandler.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DroneLogBookPoster {


    /**
     * Builds four form parts in this order: login, password, data (the CSV as MapPilotPro.CSV),
     * and submit with the value Upload. They are separated by the fixed delimiter "--boundary".
     */
    private fun makePostBody(email: String, password: String, fileText: String): String {
        var postRawData = ""

        // Each part starts with CRLF and then the delimiter, so the body opens with an empty line
        // before the first delimiter.
        postRawData += "\r\n--boundary\r\n"

        postRawData += "Content-Disposition: form-data; name=\"login\"\r\n\r\n"
        postRawData += email

        postRawData += "\r\n--boundary\r\n"

        postRawData += "Content-Disposition: form-data; name=\"password\"\r\n\r\n"
        postRawData += password

        postRawData += "\r\n--boundary\r\n"

        postRawData += "Content-Disposition: form-data; name=\"data\"; filename=\"MapPilotPro.CSV\"\r\n"
        postRawData += "Content-Type: text/csv\r\n"
        postRawData += "\r\n"
        // fileText goes in unchanged, so its own line endings stay inside the data part.
        postRawData += fileText


        postRawData += "\r\n--boundary\r\n"

        postRawData += "Content-Disposition: form-data; name=\"submit\"\r\n"
        postRawData += "\r\nUpload"

        // The trailing "--" marks the closing delimiter that ends the form.
        postRawData += "\r\n--boundary--\r\n"



        return postRawData

    }

    fun post(fileDataStr: String, email: String, password: String, urlStr: String, completionHandler: (String?) -> Unit) {

        val responseHandler = object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                Log.d("TESTING", "FlightCollectorPoster failed: ")

                completionHandler("Response 400")
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                // A reply with no body counts as a failure even when its status is 200.
                response.body() ?: run {
                    completionHandler("no response")
                    return
                }

                if (response.code() != 200) {
                    completionHandler("response not 200")
                    return
                }

                completionHandler(null)
            }

        }
        val postData = makePostBody(email, password, fileDataStr)

        // This call has no try/catch, so any exception retrieve throws reaches the caller of post
        // instead of completionHandler.
        DLBPostRetreiver().retrieve(urlStr, email, password, postData, responseHandler)



    }
}
