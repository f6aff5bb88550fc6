/*
 * Runs a check for a newer app version at most once a day. It uses the same timestamp pattern as
 * the acceptable-version check but its own key. When the check returns version info and the
 * activity is active, it shows an alert with OK and update buttons. Every other outcome, and
 * either button, continues to drone registration. The check time is saved on every callback.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.alerts.donotshowalert.MMEAlertDoNoShowMessagePackage
import com.pridevan.dronekitlibrary.mmeversionchecks.mmeversioncheck.MMELatestVersionCheck
import com.pridevan.dronekitlibrary.mmeversionchecks.mmeversioncheck.MMELatestVersionInfo
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine
import java.util.Date

class LatestVersionCheckSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity) :
    CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
        // This key is separate from the acceptable-version check's, so each check keeps its own
        // daily schedule.
        val lastMMEVersionCheckString = activity.mmeUserDefaults.getStringValue("lastMMEVersionCheck")
        if (lastMMEVersionCheckString != null) {
            val lastMMEVersionCheckDate = java.lang.Double.parseDouble(lastMMEVersionCheckString)
            // Same one-day window: with a last check at 5000, the check runs again only once now
            // passes 91400.
            if (lastMMEVersionCheckDate + 86400 < DateHandler.secondsSince1970(Date())) {
                runTheCheck()
            } else {
                // Just move onto the next state
                goToNext()
            }
        } else {
            runTheCheck()
        }
    }

    private fun runTheCheck() {
        MMELatestVersionCheck().checkLatestVersion(activity, FlavorUtil().getAppVersion(activity.accountManager.application)) { mmeLatestVersionInfo ->
            if (mmeLatestVersionInfo != null) {
                if (activity.isActive) {
                    showAlert(mmeLatestVersionInfo)
                } else {
                    goToNext()
                }
            } else {
                goToNext()
            }

            // This runs after the next state has already been started, and for every result, so
            // another run within a day goes straight to goToNext.
            val nowSS1970String = java.lang.Double.toString(DateHandler.secondsSince1970(Date()))
            activity.mmeUserDefaults.setStringValue(nowSS1970String, "lastMMEVersionCheck")
        }
    }

    private fun showAlert(mmeLatestVersionInfo: MMELatestVersionInfo) {
        val mmeadnsmp = MMEAlertDoNoShowMessagePackage("MMEVersionCheckKey", activity)
        mmeadnsmp.title = activity.resources.getString(R.string.versioncheck_new_version_available_title)
        mmeadnsmp.message = activity.resources.getString(R.string.versioncheck_new_version_available_message)
        mmeadnsmp.addCustomButton(activity.resources.getString(R.string.okButtonTitle)) {
            // The same key was given to the alert package. Only when it reads true is the reported
            // latest_build stored under MMEVersionCheckUserInteractedWith.
            if (activity.mmeUserDefaults.getBoolValue("MMEVersionCheckKey")) {
                activity.mmeUserDefaults.setStringValue(mmeLatestVersionInfo.latest_build, "MMEVersionCheckUserInteractedWith")
            }

            goToNext()
        }

        mmeadnsmp.addCustomButton(activity.resources.getString(R.string.updateNowButtonTitle)) {
            if (activity.mmeUserDefaults.getBoolValue("MMEVersionCheckKey")) {
                activity.mmeUserDefaults.setStringValue(mmeLatestVersionInfo.latest_build, "MMEVersionCheckUserInteractedWith")
            }
            // Unlike the acceptable-version alert, this opens the store before advancing.
            updateNowURL(activity)
            goToNext()
        }
        activity.messageManager.present(mmeadnsmp, true)
    }

    private fun updateNowURL(activityInit: MMEActivity) {
        FlavorUtil().getAppVersion(activityInit.accountManager.application).contains("a")
        // Any failure to start the viewer, such as no app handling the view intent, is caught and
        // shown as a toast.
        try {
            ContextCompat.startActivity(
                activityInit, Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pridevan.mappilotproandroid")), null
            )
        } catch (e: Throwable) {
            activityInit.showToast(activityInit.resources.getString(R.string.noappfoundtolink))
        }
    }

    /**
     * Every path out of this state ends here, and drone registration is the next step.
     */
    override fun goToNext() {
        startUpMachine.state = DroneRegistrationSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }
}
