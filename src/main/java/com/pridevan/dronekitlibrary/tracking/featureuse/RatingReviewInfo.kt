/*
 * Top-level request body; Gson writes these property names as the JSON keys.
 */
package com.pridevan.dronekitlibrary.tracking.featureuse

data class RatingReviewInfo(internal val name: String,
                            internal val query_info_json: RatingReviewQuery,
                            internal val create_date: String
)
