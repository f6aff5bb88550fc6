/*
 * Turns the Retrofit callback into a single completion: a network failure gives "failed" and any
 * received response gives null.
 */
package com.pridevan.dronekitlibrary.tracking.deniedfeatures

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal open class DeniedFeatureTrackerPoster {
    open fun post(deniedInfo: DeniedFeatureInfo, token: String, appVersionInit: String, completionHandler: ((String?) -> Unit)) {

        val callback = object : Callback<Void> {
            override fun onFailure(call: Call<Void>, t: Throwable) {
                Log.d("TESTINGLI", "FlightCollectorPoster failed: ")
                completionHandler.invoke("failed")
            }

            // Retrofit calls onResponse for every HTTP status, so an error status also completes
            // with null.
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                completionHandler.invoke(null)
            }
        }

        val retriever = DeniedFeatureTrackerPosterRetriever()
        retriever.retrieve(token, deniedInfo, callback, appVersionInit)
    }
}
