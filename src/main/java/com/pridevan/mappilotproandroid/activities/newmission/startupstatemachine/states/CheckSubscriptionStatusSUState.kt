/*
 * Runs the subscription check step of the new-mission startup sequence and then hands control to
 * DroneAssemblySUState. go() branches on whether the subscription is already expired. If it is, an
 * alert offers to cancel back to the main menu or to sync. Sync checks the login, fetches the
 * status, hides the loading symbol and shows one of three result alerts, and the OK buttons on
 * those alerts continue the sequence. If the subscription is not expired, goToCheckDaily may start
 * a status refresh and advances at once.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import android.view.View
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheckType
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginType
import com.pridevan.mappilotproandroid.activities.alerts.GaussianBackground
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class CheckSubscriptionStatusSUState(
    startUpStateMachineInit: StartUpStateMachine,
    activityInit: NewMissionActivity,
) : CommonSUState(startUpStateMachineInit, activityInit) {

    /**
     * goToNext() is called outside every callback, so the machine advances whether or not a
     * refresh is started; a changed status shows up only as an alert, and nothing here blocks the
     * sequence.
     */
    private fun goToCheckDaily() {

        if ( activity.subscriptionTierManager.checkIfSubscriptionStatusNeedsDailyRefresh()   ) {
            activity.accountManager.checkUserLoginStatus(MMELoginType.MAP_PILOT_OPERATION,activity) {
                if( it.type == MMELoginStatusCheckType.valid_status  ) {
                    // The message is captured before the fetch so the callback can tell whether
                    // the fetch changed it.
                    val previousMessage = activity.subscriptionTierManager.message
                    activity.subscriptionTierManager.getSubscriptionStatus(
                        it.validToken, activity
                    ) { err, isExpired ->
                        // only tell the user when the status message has changed
                        activity.subscriptionTierManager.message?.let { message ->
                            if( err == null ) {
                                // Kotlin != compares by equality, so a null earlier message
                                // followed by a non-null one counts as a change; a fetch error
                                // suppresses the alert entirely.
                                if( previousMessage != message ) {
                                    val mmeamp = MMEAlertMessagePackage(activity)
                                    mmeamp.title = "Subscription Status Update"
                                    mmeamp.message = message
                                    mmeamp.addOKButton { }
                                    // When the activity is not active, the alert is built but
                                    // never presented.
                                    if( activity.isActive ) {
                                        activity.messageManager.present(mmeamp, true)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        //in all cases.,
        goToNext()
    }

    /**
     * Shown when the sync fetch returns an error. The tier name and error text are formatted into
     * the message. Cancel leaves for the main menu, and OK continues startup even though the
     * subscription is still expired.
     */
    internal fun showSyncFailedStillExpiredAlert(errorMessage: String?) {
        val title = activity.resources.getString(R.string.service_level_sync_completed_error_title)
        val message = activity.resources.getString(
            R.string.service_level_sync_completed_error_message,
            activity.subscriptionTierManager.friendlyTierStr,
            errorMessage
        )

        val mmeamp = MMEAlertMessagePackage(activity)
        mmeamp.title = title
        mmeamp.message = message
        mmeamp.addCancelButton {
            activity.goBackToMainMenu() }

        mmeamp.addOKButton {
            goToNext()
        }

        activity.messageManager.present(mmeamp, true)

    }

    /**
     * Shown when a sync succeeded but the subscription is still expired. It reuses the
     * past-expiration text from the pre-sync prompt, and the user can still continue with OK.
     */
    internal fun showSyncSuccessfulStillExpiredAlert() {
        val title = activity.resources.getString(R.string.service_level_sync_completed_title)
        val message = activity.resources.getString(
            R.string.service_level_past_expiration_message,
            activity.subscriptionTierManager.friendlyTierStr
        )
        val mmeamp = MMEAlertMessagePackage(activity)
        mmeamp.title = title
        mmeamp.message = message
        mmeamp.addCancelButton {
            activity.goBackToMainMenu()
        }
        mmeamp.addOKButton {
            goToNext()
        }

        activity.messageManager.present(mmeamp, true)
    }

    /**
     * This alert has only an OK button, so the sole path from here is onward to goToNext().
     */
    internal fun showSyncSuccessfulUpToDateAlert() {
        val title = activity.resources.getString(R.string.service_level_sync_completed_title)
        val message = activity.resources.getString(
            R.string.service_level_sync_is_now_up_to_date,
            activity.subscriptionTierManager.friendlyTierStr
        )
        val mmeamp = MMEAlertMessagePackage(activity)
        mmeamp.title = title
        mmeamp.message = message
        mmeamp.addOKButton {
            goToNext()
        }
        activity.messageManager.present(mmeamp, true)
    }

    /**
     * Presented from go() when the subscription is expired. No path leads directly onward from
     * here: the user must either cancel or sync.
     */
    private fun showUserNeedsToSyncAlert() {

        val title = activity.resources.getString(R.string.service_level_mismatch_alert_title)
        val message = activity.resources.getString(
            R.string.service_level_past_expiration_message,
            activity.subscriptionTierManager.friendlyTierStr
        )

        val mmeamp = MMEAlertMessagePackage(activity)
        mmeamp.title = title
        mmeamp.message = message
        mmeamp.addCancelButton {
            activity.goBackToMainMenu()
        }


        val customButtonTitle = activity.resources.getString(com.pridevan.mappilotproandroid.R.string.syncButtonTitle)
        mmeamp.addCustomButton(customButtonTitle) {
            // The loading symbol and blurred background are shown before the sync starts; the sync
            // callback hides only the loading symbol.
            activity.loadingSymbol.visibility = View.VISIBLE
            activity.findViewById<GaussianBackground>(com.pridevan.mappilotproandroid.R.id.gaussianBackground)
                .visibility = View.VISIBLE
            this.sync()
        }
        activity.messageManager.present(mmeamp, true)
    }

    /**
     * An invalid login sends the user straight back to the main menu with no alert. With a valid
     * login, the fetch result picks exactly one of the three result alerts.
     */
    private fun sync() {
        activity.accountManager.checkUserLoginStatus(MMELoginType.MAP_PILOT_OPERATION,activity) { status ->
            if( status.type == MMELoginStatusCheckType.valid_status ) {
                activity.subscriptionTierManager.
                getSubscriptionStatus(status.validToken, activity) { e, isExpired ->
                    activity.loadingSymbol.visibility = View.INVISIBLE
                    if (e != null) {
                        showSyncFailedStillExpiredAlert(e.message)
                    } else {
                        // Expiry is queried again after the fetch rather than reusing the result
                        // of the check in go().
                        if (activity.subscriptionTierManager.checkIfSubscriptionIsExpired()) {
                            showSyncSuccessfulStillExpiredAlert()
                        } else {
                            showSyncSuccessfulUpToDateAlert()
                        }
                    }
                }
            } else {
                activity.goBackToMainMenu()
            }
        }




    }

    /**
     * This is the entry point called by the previous state or the machine; expiry decides between
     * the blocking sync prompt and the non-blocking daily check.
     */
    override fun go() {
        //switch to state dependent on state...
        if (activity.subscriptionTierManager.checkIfSubscriptionIsExpired()) {
            showUserNeedsToSyncAlert()
        } else {
            this.goToCheckDaily()
        }
    }

    /**
     * This replaces the shared machine's state before calling go(), so the new state runs as the
     * current one.
     */
    override fun goToNext() {
        startUpMachine.state = DroneAssemblySUState(startUpMachine, activity)
        startUpMachine.state.go()
    }
}
