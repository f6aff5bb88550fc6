/*
 * Runs the last-acceptable-build-date check as one step of the new mission start-up state machine,
 * and skips it when a check was recorded less than 24 hours ago. go reads the stored time of the
 * last check. runTheLastAcceptableCheck passes the app version and build date to
 * MMELastAcceptableBuildDateCheck, and the callback stores the current time before branching on
 * the result. A passing result, or either button on the upgrade alert, ends start-up through
 * finishedNewMissionSUS and never reaches the latest-version step. A recent check, or a failing
 * result while the activity is not active, moves the machine on to LatestVersionCheckSUState.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.newmissionsus

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.alerts.donotshowalert.MMEAlertDoNoShowMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeversionchecks.mmeacceptableversion.MMELastAcceptableBuildDateCheck
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Date

class LastAcceptableCheckSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity) : CommonSUState(startUpStateMachineInit, activityInit) {
    override fun go() {

        // The callback below writes this value as seconds since 1970 in string form. Null means no
        // check has ever completed, so the check runs.
        val lastCheckDateStr = MMEUserDefaults.getInstance().getStringValue("lastMMELastAcceptableVersionCheck")

        if (lastCheckDateStr != null) {
            val lastCheckDate = lastCheckDateStr.toDouble()
            // Example: a stored 1000.0 plus 86400 gives 87400. At 90000 seconds the check runs
            // again; at 50000 it is skipped and the machine goes to the latest-version state.
            val secSince = DateHandler.secondsSince1970(Date())

            // Only check again once a day has passed since the last check
            if (lastCheckDate + 24 * 60 * 60 < secSince) {
                runTheLastAcceptableCheck()
                return
            } else {
                goToNext()
                return
            }
        } else {
            runTheLastAcceptableCheck()
        }
    }

    private fun runTheLastAcceptableCheck() {
        val last_acceptableVersionCheck = MMELastAcceptableBuildDateCheck()

        // The timestamp is written first, whatever the result, so a failing check whose alert is
        // never answered still counts as the check for the next 24 hours.
        val callback: (Boolean) -> Unit = { lastAccept ->
            MMEUserDefaults.getInstance().setStringValue("${DateHandler.secondsSince1970(Date())}",
                    "lastMMELastAcceptableVersionCheck")

            if (lastAccept) {
                // A passing result finishes start-up at once, bypassing LatestVersionCheckSUState
                // entirely.
                goToNextSkippingLatestVersion()
            } else {
                // The alert is presented only while the activity is active. Otherwise the failing
                // result falls through to the latest-version state instead.
                if (activity.isActive) {
                    val bundle = Bundle()
                    bundle.putString("method", "acceptableCheck")
                    // The analytics event is logged only on this path, once per failing check that
                    // reaches the alert.
                    FirebaseAnalytics.getInstance(activity).logEvent("upgrade_recommended", bundle)

                    val messagePackage = MMEAlertDoNoShowMessagePackage("MMELastAcceptableVersionCheckKey", activity)
                    messagePackage.setTitle(activity.resources.getString(R.string.acceptable_new_version_available_title))
                    val msg =  activity.resources.getString(R.string.acceptable_new_version_available_message, FlavorUtil().getAppVersion())
                    messagePackage.setMessage(msg)

                    // Both buttons end start-up the same way; the update button also opens the
                    // store listing.
                    messagePackage.addCustomButton(activity.resources.getString(R.string.okButtonTitle)) {
                        goToNextSkippingLatestVersion()
                    }

                    messagePackage.addCustomButton(activity.resources.getString(R.string.updateNowButtonTitle)) {
                        goToNextSkippingLatestVersion()
                        // Start-up is finished before the store link is opened, so it still
                        // completes when no app can handle the link and only the toast appears.
                        updateNowURL(activity)
                    }
                    activity.messageManager.present(messagePackage, true)

                } else {
                    goToNext()
                }
            }

        }

        // This method does not move the machine itself; every transition happens inside the
        // callback once the check reports its result.
        last_acceptableVersionCheck.checkLastAcceptableBuildDate(activity, FlavorUtil().getAppVersion(), MapPilotBuildDate.appBuildDateStr  , callback)
    }

    private fun updateNowURL(activity: MMEActivity) {
        val isDevelopmentBuild =  FlavorUtil().getAppVersion().contains("a")

        try {
            // Any Throwable from parsing or from startActivity, such as no activity being able to
            // handle ACTION_VIEW, is turned into a toast.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pridevan.mappilotproandroid"))
            activity.startActivity(intent)

        } catch (exception: Throwable) {
            val noAppFoundMessage = activity.resources.getString(R.string.noappfoundtolink)
            activity.showToast(noAppFoundMessage)
        }
    }

    /**
     * Skips the latest version check and finishes the start-up sequence.
     */
    private fun goToNextSkippingLatestVersion() {
        startUpMachine.finishedNewMissionSUS()
    }

    /**
     * The new state is assigned before go is called, so go runs immediately on the same call stack
     * with the machine already pointing at it.
     */
    override fun goToNext() {
        startUpMachine.state = LatestVersionCheckSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }
}
