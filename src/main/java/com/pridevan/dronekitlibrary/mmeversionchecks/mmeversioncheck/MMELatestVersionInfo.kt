/*
 * Holds the latest-version response, with Gson filling each field from the same-named JSON key.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeversioncheck

data class MMELatestVersionInfo (
    val latest_build: String,
    val latest_build_ios: String,
    val latest_version: String,
    val latest_version_ios: String
)
