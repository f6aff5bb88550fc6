/*
 * Runs an app-version acceptability check at most once a day. go() compares the stored timestamp
 * with now and either runs the check or moves to the latest-version state. The check's callback
 * saves a fresh timestamp. When the callback reports true, it jumps straight to drone
 * registration. When it reports false and the activity is active, it shows an alert whose two
 * buttons also jump to drone registration. If the activity is inactive, the flow falls back to the
 * latest-version state instead.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.alerts.donotshowalert.MMEAlertDoNoShowMessagePackage
import com.pridevan.dronekitlibrary.mmeversionchecks.mmeacceptableversion.MMELastAcceptableBuildDateCheck
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Date

class LastAcceptableCheckSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity) :
    CommonSUState(startUpStateMachineInit, activityInit) {

    private fun runTheLastAcceptableCheck() {
        MMELastAcceptableBuildDateCheck().checkLastAcceptableBuildDate(activity, FlavorUtil().getAppVersion(activity.accountManager.application)) { skipLatestVersion ->
            // Set timestamp of check
            val nowSS1970String = java.lang.Double.toString(DateHandler.secondsSince1970(Date()))
            activity.mmeUserDefaults.setStringValue(nowSS1970String, "lastMMELastAcceptableVersionCheck")
            // True bypasses LatestVersionCheckSUState and goes straight to drone registration.
            if (skipLatestVersion) {
                goToNextSkippingLatestVersion()
            } else {
                if (activity.isActive) {
                    val bundle = Bundle()
                    bundle.putString("method", "acceptableCheck")
                    // Logs an upgrade_recommended event tagged with method acceptableCheck before
                    // the alert is shown.
                    FirebaseAnalytics.getInstance(activity).logEvent("upgrade_recommended", bundle)
                    val mmeadnsmp = MMEAlertDoNoShowMessagePackage("MMELastAcceptableVersionCheckKey", activity)
                    mmeadnsmp.title = activity.resources.getString(R.string.acceptable_new_version_available_title)
                    mmeadnsmp.message = activity.resources.getString(R.string.acceptable_new_version_available_message, FlavorUtil().getAppVersion(activity.accountManager.application))
                    mmeadnsmp.addCustomButton(activity.resources.getString(R.string.okButtonTitle)) {
                        goToNextSkippingLatestVersion()
                    }

                    // Both buttons skip the latest-version check. This one also opens the store
                    // page, after advancing.
                    mmeadnsmp.addCustomButton(activity.resources.getString(R.string.updateNowButtonTitle)) {
                        goToNextSkippingLatestVersion()
                        updateNowURL(activity)
                    }
                    activity.messageManager.present(mmeadnsmp, true)
                } else {
                    // With the activity inactive no alert is shown, and the flow continues through
                    // the latest-version check.
                    goToNext()
                }
            }
        }
    }

    private fun updateNowURL(activityInit: MMEActivity) {
        FlavorUtil().getAppVersion(activityInit.accountManager.application).contains("a")
        // Any failure to start the viewer, such as no installed app handling the view intent, is
        // caught and reported by toast instead of being thrown.
        try {
            ContextCompat.startActivity(
                activityInit,
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pridevan.mappilotproandroid")),
                null
            )
        } catch (e: Throwable) {
            activityInit.showToast(activityInit.resources.getString(R.string.noappfoundtolink))
        }
    }

    override fun go() {
        val lastMMELastAcceptableVersionCheckString = activity.mmeUserDefaults.getStringValue("lastMMELastAcceptableVersionCheck")
        if (lastMMELastAcceptableVersionCheckString != null) {
            // Reads back the Double.toString form written in runTheLastAcceptableCheck.
            val lastMMEVersionCheckDate = java.lang.Double.parseDouble(lastMMELastAcceptableVersionCheckString)
            // 86400 seconds is one day. With a last check at 1000, a now of 87401 gives 87400 <
            // 87401, so the check runs again. A now of 87400 skips it.
            if (lastMMEVersionCheckDate + 86400 < DateHandler.secondsSince1970(Date())) {
                runTheLastAcceptableCheck()
            } else {
                // Just move onto the next state
                goToNext()
            }
        } else {
            // With no stored timestamp, as on first run, the check always runs.
            runTheLastAcceptableCheck()
        }
    }

    override fun goToNext() {
        startUpMachine.state = LatestVersionCheckSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }

    /**
     * Alternative exit that bypasses LatestVersionCheckSUState.
     */
    private fun goToNextSkippingLatestVersion() {
        startUpMachine.state = DroneRegistrationSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }
}
