/*
 * Decides whether to offer the user a newer build. It fetches the latest-version record
 * asynchronously, compares its build number with this app's build date string as doubles, then
 * checks two stored preferences. The caller gets the record only when it is newer and not
 * suppressed, and null otherwise.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeversioncheck

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

class MMELatestVersionCheck {

    fun checkLatestVersion(
        activity: MMEActivity,
        appVersionInit: String,
        completionHandler: (MMELatestVersionInfo?) -> Unit
    ) {
        MMELatestVersionFetch().getLatestVersionInformation(appVersionInit) { returnedVersionRecord ->
            if (returnedVersionRecord != null) {

                val buildDtStr = MMEFileUtilities.appBuildDateStr

                // Both strings are parsed as numbers, so a value that is not numeric throws
                // NumberFormatException. For example, latest "105" against local "100" goes on to
                // the preference checks, while "100" against "100" gives null.
                if (returnedVersionRecord.latest_build.toDouble() > buildDtStr.toDouble()) {
                    // Has the user has expressed a version - if so, has a later one become available?
                    if (activity.mmeUserDefaults.getStringValue("MMEVersionCheckUserInteractedWith") != null &&
                        returnedVersionRecord.latest_build.toDouble() >
                        activity.mmeUserDefaults.getStringValue("MMEVersionCheckUserInteractedWith")!!.toDouble()) {
                        // The stored build is cleared and the flag reset so that a newer build
                        // offers again. For example, stored "100" with latest "105" clears both.
                        activity.mmeUserDefaults.setStringValue(null, "MMEVersionCheckUserInteractedWith")
                        activity.mmeUserDefaults.setBoolValue(false, "MMEVersionCheckKey")
                    }

                    // A true flag suppresses the offer, and the caller gets null.
                    if (activity.mmeUserDefaults.getBoolValue("MMEVersionCheckKey")) {
                        completionHandler(null)
                    }
                    else {
                        completionHandler(returnedVersionRecord)
                    }
                }
                else {
                    completionHandler(null)
                }
            }
            else {
                completionHandler(null)
            }
        }
    }
}
