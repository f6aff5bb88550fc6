/*
 * Decides whether this build may keep running by combining a stored grace period with a server
 * lookup. checkLastAcceptableBuildDate first consults isWithinCountDown, which only reads and
 * clears preferences. If the three-day grace has run out, it answers false without any network
 * call. Otherwise it fetches the server date, and when that date is newer than the deployed build,
 * the preferences record it and start the countdown. All build dates are compared as numbers, so
 * the stored strings must parse as doubles.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeacceptableversion

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.util.Date

class MMELastAcceptableBuildDateCheck {

    private fun doTheActualVersionCheck(activity:MMEActivity, currentDeployedBuildDate:String, appVersionInit:String,completionHandler:((Boolean) -> Unit))
    {


        // A null result, from a network failure or a non-200 status, leaves returnValue true, so
        // an unreachable server does not block the build.
        MMEAcceptableVersionFetch().getLastAcceptableVersionInformation(appVersionInit, { lastAcceptableBuildDateInfo ->
            var returnValue = true

            if (lastAcceptableBuildDateInfo != null) {

                if (lastAcceptableBuildDateInfo.last_acceptable_build_date.toDouble() > currentDeployedBuildDate.toDouble() ) {

                    // the server's last acceptable build date is newer than this build

                    var lastInteractedWith = activity.mmeUserDefaults.getStringValue("MMELastAcceptableVersionCheckUserInteractedWith")

                    // A server date newer than the one last recorded resets the stored flag, so
                    // each new cutoff prompts again. For example, with 100 stored and 200 from the
                    // server, both keys are cleared.
                    if (lastInteractedWith != null && lastAcceptableBuildDateInfo.last_acceptable_build_date.toDouble() > lastInteractedWith.toDouble()) {
                        activity.mmeUserDefaults.setStringValue(null, "MMELastAcceptableVersionCheckUserInteractedWith")
                        activity.mmeUserDefaults.setBoolValue(false, "MMELastAcceptableVersionCheckKey")
                    }

                    val lastAcceptableVersionCheckKey = activity.mmeUserDefaults.getBoolValue("MMELastAcceptableVersionCheckKey")
                    // Only an explicit false sets the result. The recorded date then becomes the
                    // target that isWithinCountDown compares the deployed build against.
                    if (lastAcceptableVersionCheckKey == false) {
                        returnValue = false

                        activity.mmeUserDefaults.setStringValue(lastAcceptableBuildDateInfo.last_acceptable_build_date, "MMELastAcceptableVersionCheckUserInteractedWith")
                        val threeDayStart = activity.mmeUserDefaults.getStringValue("startOfThreeDayDate")
                        // The countdown start is written once and kept across later checks until
                        // isWithinCountDown clears it.
                        if (threeDayStart == null) {
                            activity.mmeUserDefaults.setStringValue(DateHandler.secondsSince1970(
                                Date()
                            ).toString(), "startOfThreeDayDate")
                        }

                    }

                }

            }
            completionHandler(returnValue)
        })
    }

    private fun isWithinCountDown(activity:MMEActivity, deployedBuildDate:String) : Boolean {


        // With no recorded cutoff there is nothing to count down, so the method falls through to
        // true.
        val lastInteractedWith = activity.mmeUserDefaults.getStringValue("MMELastAcceptableVersionCheckUserInteractedWith")

        if (lastInteractedWith != null) {
            // The deployed build has caught up with the recorded cutoff, so the countdown ends.
            if (deployedBuildDate.toDouble() >= lastInteractedWith.toDouble()) {
                // remove startOfThreeDayDate, it is now moot.
                activity.mmeUserDefaults.setStringValue(null, "startOfThreeDayDate")
                return true
            } else {
                val threeDayStartStr = activity.mmeUserDefaults.getStringValue("startOfThreeDayDate")

                if (threeDayStartStr != null) {
                    var threeDayStart : Double? = null
                    threeDayStart = threeDayStartStr.toDoubleOrNull()
                    if(threeDayStart != null) {
                        var now = DateHandler.secondsSince1970(Date())

                        // 259200 seconds is three days. For example, a start of 1000 and a now of
                        // 260201 give 259201, which is past the limit, so the result is false. A
                        // missing or unparsable start also yields true.
                        if (  (now-threeDayStart) >60*60*24*3){
                            return false
                        } else {
                            return true
                        }
                    }
                }

            }
        }



        return true
    }

    public fun checkLastAcceptableBuildDate(activity:MMEActivity, appVersionInit:String,completionHandler:((Boolean) -> Unit))
    {
        val currentDeployedBuildDate = MMEFileUtilities.appBuildDateStr

        // The local check runs first and short-circuits. Once the grace period has lapsed, the
        // handler gets false synchronously, before any request is made.
        if (isPastAcceptableBuildDate(activity, currentDeployedBuildDate)) {
            completionHandler(false)
        } else {
            doTheActualVersionCheck(activity,currentDeployedBuildDate,appVersionInit, completionHandler)
        }
    }

    public fun isPastAcceptableBuildDate(activity:MMEActivity, currentDeployedBuildDate:String) : Boolean {
        return !isWithinCountDown(activity, currentDeployedBuildDate)
    }



}
