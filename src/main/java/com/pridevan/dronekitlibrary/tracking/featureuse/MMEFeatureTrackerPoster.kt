/*
 * Fires a rating-review record at the tracking server in the background; each post builds its own
 * retriever and passes a callback whose handlers do nothing.
 */
package com.pridevan.dronekitlibrary.tracking.featureuse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class MMEFeatureTrackerPoster {

    open fun post(
        ratingReviewInfo: RatingReviewInfo,
        token: String,
        appVersionInit: String,
        completionHandler: (String) -> Unit
    ){
        // The result of the post is ignored.
        val callback = object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {

            }

            override fun onFailure(call: Call<Void>, t: Throwable) {

            }

        }

        // Built per call, so each post creates a new HTTP client and Retrofit instance.
        val retriever = MMETrackerPosterRetriever()
        retriever.retrieve(token, ratingReviewInfo, callback, appVersionInit)
    }
}
