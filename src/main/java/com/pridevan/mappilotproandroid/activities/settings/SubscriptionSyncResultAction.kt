/*
 * Completion callback for a subscription status request. It builds an alert whose text comes from
 * the tier manager or from the error, then presents it. The alert's OK button runs
 * SubscriptionSyncOkAction with the same status check and fragment, so the settings screen is only
 * rebuilt once the user dismisses it.
 */
package com.pridevan.mappilotproandroid.activities.settings

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheck
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

class SubscriptionSyncResultAction(private val someActivity: SettingsActivity,
                                   private val statusCheck: MMELoginStatusCheck,
                                   private val fragment: SettingsFragment): (MMEError?, Boolean) -> Unit {
    override fun invoke(mmeError: MMEError?, changed: Boolean) {
        var message = someActivity.subscriptionTierManager.message
        // A fixed fallback text is used when the tier manager has no message.
        if (message == null) message = "Update from MME"
        var title: String
        // An error replaces both the message and the title, so the tier manager's message is
        // discarded in that case.
        if (mmeError != null) {
            message = mmeError.message
            title = "Subscription Information Error"
        } else {
            title = "Subscription Information"
        }
        val amp = MMEAlertMessagePackage(someActivity)
        amp.title = title
        amp.message = message
        amp.addOKButton(SubscriptionSyncOkAction(someActivity, statusCheck, fragment))
        someActivity.messageManager.present(amp, true)
    }
}
