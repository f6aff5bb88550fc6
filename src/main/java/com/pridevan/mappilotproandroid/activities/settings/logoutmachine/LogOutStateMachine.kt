package com.pridevan.mappilotproandroid.activities.settings.logoutmachine

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage

class LogOutStateMachine {

    var state: LogOutState? = null
    private  var theCompletionHandler: (() -> Unit)? = null
    var activity : MMEActivity
    private var alert: MMEAlertMessagePackage

    constructor(activityInit: MMEActivity) {
        activity = activityInit
        alert = MMEAlertMessagePackage(activityInit)
    }


    /**
     * Runs the handler passed to startLoggingOut, if one was set, and then dismisses the alert
     * through the message manager.
     */
    fun finished() {
        theCompletionHandler?.let{it()}
        activity.messageManager.completed(alert)

    }

    /**
     * Each state sets machine.state to the next state and calls go() on it. The chain starts at
     * MissionPlanSyncLogOutState, so plans and flights are synced before the account is cleared.
     */
    fun startLoggingOut(completionHandler: () -> Unit) {
        theCompletionHandler = completionHandler
        state = MissionPlanSyncLogOutState(this)
        state?.go()

        alert = MMEAlertMessagePackage(activity)
        alert.title = "Logging Out"
        alert.message = "Syncing prior to logging out."
        activity.messageManager.present(alert, true)
    }

}
