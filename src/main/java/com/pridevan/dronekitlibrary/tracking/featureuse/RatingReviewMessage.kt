/*
 * Innermost payload of a record; Gson writes each property name, casing included, as its JSON key
 * and LIST as an array.
 */
package com.pridevan.dronekitlibrary.tracking.featureuse

data class RatingReviewMessage(
        internal val EVENT_TYPE_STR: String,
        internal val RESPONDED: Boolean,
        internal val APP_VERSION: String,
        internal val DEVICE: String,
        internal val NUM_MISSIONS: Int,
        internal val LIST: List<String>,
        internal val duration_days: String
)
