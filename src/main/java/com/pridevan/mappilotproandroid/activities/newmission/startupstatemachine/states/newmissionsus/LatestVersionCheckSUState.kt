/*
 * Runs the latest-version check as the last step of the new mission start-up state machine, and
 * skips it when a check was recorded less than 24 hours ago. go reads the time stored under its
 * own key, so this step is throttled separately from the last-acceptable check. runTheCheck hands
 * the build date and app version to MMELatestVersionCheck. Its callback either shows an alert with
 * OK and update buttons or finishes start-up directly, and then stores the current time. Every
 * path ends in finishedNewMissionSUS.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.newmissionsus

import android.content.Intent
import android.net.Uri

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.alerts.donotshowalert.MMEAlertDoNoShowMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeversionchecks.mmeversioncheck.MMELatestVersionCheck
import com.pridevan.dronekitlibrary.mmeversionchecks.mmeversioncheck.MMELatestVersionInfo
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

import java.util.Date

class LatestVersionCheckSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity) : CommonSUState(startUpStateMachineInit, activityInit) {
    override fun go() {
        val lastCheckDateStr = MMEUserDefaults.getInstance().getStringValue("lastMMEVersionCheck")
        if (lastCheckDateStr != null) {
            // Example: a stored 1000.0 means a check at 90000 seconds runs again, while one at
            // 80000 goes straight to finishing start-up.
            val lastCheckDate = lastCheckDateStr.toDouble()
            val secSince = DateHandler.secondsSince1970(Date())
            // Only check again once a day has passed since the last check
            if (lastCheckDate + 24 * 60 * 60 < secSince) {
                runTheCheck()
            } else {
                goToNext()
            }
        } else {
            runTheCheck()
        }
    }

    private fun runTheCheck() {
        val  latestVersionCheck = MMELatestVersionCheck()

        // A non-null info leads to the alert only while the activity is active. A null info or an
        // inactive activity finishes start-up immediately.
        val callback : (MMELatestVersionInfo?) -> Unit = fun(info: MMELatestVersionInfo?){
            if (info != null) {
                if (activity.isActive) {
                    showAlert(info)
                } else {
                    goToNext()
                }
            } else {
                goToNext()
            }
            // The timestamp is written after branching, so goToNext or showAlert runs before it is
            // stored. It is written for null results too.
            MMEUserDefaults.getInstance().setStringValue("${DateHandler.secondsSince1970(Date())}", "lastMMEVersionCheck")
        }

        // The argument order here is build date then version, the reverse of the last-acceptable
        // check's call.
        latestVersionCheck.checkLatestVersion(activity,MapPilotBuildDate.appBuildDateStr, FlavorUtil().getAppVersion(), callback)

    }

    private fun showAlert(info: MMELatestVersionInfo) {
        // Both button handlers read the bool stored under this same key.
        val messagePackage = MMEAlertDoNoShowMessagePackage("MMEVersionCheckKey", activity)

        messagePackage.setTitle(activity.resources.getString(R.string.versioncheck_new_version_available_title))
        messagePackage.setMessage(activity.resources.getString(R.string.versioncheck_new_version_available_message))

        messagePackage.addCustomButton(activity.resources.getString(R.string.okButtonTitle)) {
            // When the bool under the alert's key is true, the build number from info is saved
            // under MMEVersionCheckUserInteractedWith before start-up finishes.
            if (MMEUserDefaults.getInstance().getBoolValue("MMEVersionCheckKey")) {
                MMEUserDefaults.getInstance().setStringValue(info.latest_build, "MMEVersionCheckUserInteractedWith")
            }
            goToNext()
        }

        messagePackage.addCustomButton(activity.resources.getString(R.string.updateNowButtonTitle)) {
            if (MMEUserDefaults.getInstance().getBoolValue("MMEVersionCheckKey")) {
                MMEUserDefaults.getInstance().setStringValue(info.latest_build, "MMEVersionCheckUserInteractedWith")
            }
            // Here the store is opened before goToNext, unlike the acceptable-check state, which
            // finishes start-up first.
            updateNowURL(activity)
            goToNext()

        }
        activity.messageManager.present(messagePackage, true)
    }

    private fun updateNowURL(activity: MMEActivity) {
        val isDevelopmentBuild =  FlavorUtil().getAppVersion().contains("a")

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pridevan.mappilotproandroid"))
            // A null options bundle gives the same launch as the single-argument startActivity.
            activity.startActivity(intent, null)

        } catch (exception: Throwable) {
            val noAppFoundMessage = activity.resources.getString(R.string.noappfoundtolink)
            activity.showToast(noAppFoundMessage)
        }
    }

    /**
     * This state has no successor, so every outcome of the check ends start-up here.
     */
    override fun goToNext() {
        startUpMachine.finishedNewMissionSUS()
    }
}
