/*
 * Pairs a message with a type string; nested as query_info_json in the record.
 */
package com.pridevan.dronekitlibrary.tracking.featureuse

data class RatingReviewQuery(internal val message: RatingReviewMessage,
                             internal val type: String
)
