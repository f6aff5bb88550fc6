/*
 * Holds the parsed JSON reply. Gson fills each property from the key of the same name.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeacceptableversion

data class MMELastAcceptableBuildDateInfo(
        internal val last_acceptable_build_date: String,
        internal val last_acceptable_build_date_ios: String
)
