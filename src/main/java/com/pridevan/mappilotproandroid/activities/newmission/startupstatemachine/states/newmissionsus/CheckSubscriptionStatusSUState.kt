/*
 * Runs the startup step that checks the subscription before moving on to drone assembly. If the
 * locally held subscription is expired, it blocks startup with an alert. That alert offers either
 * a return to the main menu or a sync: the sync checks login, refreshes the subscription status
 * and shows one of three result alerts, and the continuing ones call goToNext. If the subscription
 * is not expired, startup moves on as soon as the login check answers, whatever its result. A
 * valid login then also refreshes the status in the background and tells the user if the tier
 * message or tier name changed.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.newmissionsus

import android.util.Log

import androidx.lifecycle.lifecycleScope

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheckType
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginType
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

import kotlinx.coroutines.launch

class CheckSubscriptionStatusSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity)
    : CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
        Log.d("TESTINGST", "CheckSubscriptionStatusSUState state")
        // The expiry decision uses whatever tier state the manager already holds, so no refresh
        // happens before this branch.
        val isExpired = MMEApplication.instance.subscriptionTierManager.checkIfSubscriptionIsExpired()
        if (isExpired) {
            showUserNeedsToSyncAlert()
        } else {
            goToCheck()
        }
    }

    private fun goToCheck() {

        val accountManager = MMEAccountManager.instance
        // Unlike sync, this check passes null rather than the activity.
        accountManager.checkUserLoginStatus(MMELoginType.MAP_PILOT_OPERATION, null) { check ->

            // Startup continues right away; the status refresh below only informs the user of changes.
            this.goToNext()

            // An invalid login just ends here; startup has already been handed to the next state,
            // so no alert or refresh follows.
            if (check.type != MMELoginStatusCheckType.valid_status) {
                return@checkUserLoginStatus
            }

            // Tier name and message are captured before the refresh so they can be compared with
            // the manager's values once getSubscriptionStatus has updated them.
            val originalUserPlanString = MMEApplication.instance.subscriptionTierManager.getFriendlyTierStr()
            val originalMessageString = MMEApplication.instance.subscriptionTierManager.message

            // The second callback argument is ignored; the updated values are read back from the
            // manager instead.
            MMEApplication.instance.subscriptionTierManager.getSubscriptionStatus(check.validToken, activity) { error, _ ->

                if (error == null) {

                    val updatedMessageString = MMEApplication.instance.subscriptionTierManager.message

                    // A null updated message suppresses both alerts, even if the tier name
                    // changed.
                    updatedMessageString?.let {
                        // A changed message takes precedence; the tier-name comparison is only
                        // reached when the message is unchanged, so at most one alert appears.
                        if (updatedMessageString != originalMessageString) {
                            val alert = MMEAlertMessagePackage(activity)
                            alert.title = "Subscription Status Update"
                            alert.message = updatedMessageString
                            alert.addOKButton {

                            }
                            // The alert is only presented while the activity is active, but the
                            // altitude and overlap views below recompute their min/max values
                            // either way.
                            if(activity.isActive) {
                                activity.messageManager.present(alert, true)
                            }
                            activity.optionsMenuPanel.let { optionsPanel ->
                                with (optionsPanel) {
                                    altitudeSatelliteView.findMaxMinValues()
                                    overlapSatelliteView.findMaxMinValues()
                                }
                            }
                        }
                        else if (originalUserPlanString != MMEApplication.instance.subscriptionTierManager.getFriendlyTierStr()){
                            val alert = MMEAlertMessagePackage(activity)
                            alert.title = "Subscription Status Update"
                            alert.message = "Your service level is now: ${MMEApplication.instance.subscriptionTierManager.getFriendlyTierStr()}"
                            alert.addOKButton {

                            }
                            if(activity.isActive) {
                                activity.messageManager.present(alert, true)
                            }
                            activity.optionsMenuPanel.let { optionsPanel ->
                                with (optionsPanel) {
                                    altitudeSatelliteView.findMaxMinValues()
                                    overlapSatelliteView.findMaxMinValues()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Startup stops here until the user acts: Cancel returns to the main menu, and the sync button
     * runs sync, whose result alert decides whether goToNext is called.
     */
    private fun showUserNeedsToSyncAlert() {
        val resources = activity.resources
        val title = resources.getString(com.pridevan.dronekitlibrary.R.string.service_level_mismatch_alert_title)
        val message = resources.getString(com.pridevan.dronekitlibrary.R.string.service_level_past_expiration_message,
                MMEApplication.instance.subscriptionTierManager.getFriendlyTierStr())

        val alert = MMEAlertMessagePackage(activity)
        alert.title = title
        alert.message = message
        alert.addCancelButton {
            activity.goBackToMainMenu()
        }
        val syncButtonTitle = resources.getString(R.string.syncButtonTitle)
        alert.addCustomButton(syncButtonTitle) {
            sync()
        }
        activity.messageManager.present(alert, true)
    }

    private fun sync() {
        // The work starts in the activity's lifecycleScope, and each callback launches into that
        // scope again before touching the spinner or the alerts.
        activity.lifecycleScope.launch {
            activity.startLoadingSymbol("")
            // Passing the activity here differs from the null passed in goToCheck; an invalid
            // login stops the spinner and leaves for the main menu without any alert.
            MMEAccountManager.instance.checkUserLoginStatus(MMELoginType.MAP_PILOT_OPERATION, activity) { check ->
                if (check.type != MMELoginStatusCheckType.valid_status) {
                    activity.lifecycleScope.launch {
                        activity.stopLoadingSymbol()
                        activity.goBackToMainMenu()
                    }
                } else {
                    MMEApplication.instance.subscriptionTierManager.getSubscriptionStatus(check.validToken, activity) { error, _ ->
                        activity.lifecycleScope.launch {
                            activity.stopLoadingSymbol()
                            // A failed refresh reports the error message alongside the current
                            // tier name.
                            if (error != null) {
                                showSyncFailedStillExpiredAlert(error.message)
                            } else {
                                // Expiry is checked again against the refreshed state to choose
                                // between the two success alerts.
                                if (MMEApplication.instance.subscriptionTierManager.checkIfSubscriptionIsExpired()) {
                                    showSyncSuccessfulStillExpiredAlert()
                                } else {
                                    showSyncSuccessfulUpToDateAlert()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Even though the subscription may still be expired, OK lets startup continue; only Cancel
     * exits.
     */
    internal fun showSyncFailedStillExpiredAlert(error: String?) {
        val resources = activity.resources
        val title = resources.getString(com.pridevan.dronekitlibrary.R.string.service_level_sync_completed_error_title)
        val message = resources.getString(com.pridevan.dronekitlibrary.R.string.service_level_sync_completed_error_message,
                MMEApplication.instance.subscriptionTierManager.getFriendlyTierStr(), error)

        val alert = MMEAlertMessagePackage(activity)
        alert.title = title
        alert.message = message
        alert.addCancelButton {
            activity.goBackToMainMenu()
        }
        alert.addOKButton {
            goToNext()
        }
        activity.messageManager.present(alert, true)
    }

    /**
     * The sync worked but expiry still holds; as with the failure alert, the user can still
     * continue with OK or leave with Cancel.
     */
    internal fun showSyncSuccessfulStillExpiredAlert() {
        val resources = activity.resources
        val title = resources.getString(com.pridevan.dronekitlibrary.R.string.service_level_sync_completed_title)
        val message = resources.getString(com.pridevan.dronekitlibrary.R.string.service_level_past_expiration_message,
                MMEApplication.instance.subscriptionTierManager.getFriendlyTierStr())

        val alert = MMEAlertMessagePackage(activity)
        alert.title = title
        alert.message = message
        alert.addCancelButton {
            activity.goBackToMainMenu()
        }
        alert.addOKButton {
            goToNext()
        }
        activity.messageManager.present(alert, true)
    }

    /**
     * There is only an OK button here, so the user can only continue.
     */
    internal fun showSyncSuccessfulUpToDateAlert() {
        val resources = activity.resources
        val title = resources.getString(com.pridevan.dronekitlibrary.R.string.service_level_sync_completed_title)
        val message = resources.getString(com.pridevan.dronekitlibrary.R.string.service_level_sync_is_now_up_to_date,
                MMEApplication.instance.subscriptionTierManager.getFriendlyTierStr())

        val alert = MMEAlertMessagePackage(activity)
        alert.title = title
        alert.message = message
        alert.addOKButton {
            goToNext()
        }
        activity.messageManager.present(alert, true)
    }

    /**
     * The next state is installed on the machine before its go runs.
     */
    override fun goToNext() {
        startUpMachine.state = DroneAssemblySUState(startUpMachine, activity)
        startUpMachine.state.go()
    }
}
