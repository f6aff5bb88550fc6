/*
 * Callback for a login status check. For a valid check, it requests the subscription status using
 * the check's token and hands the result to a SubscriptionSyncResultAction built with the same
 * check and fragment.
 */
package com.pridevan.mappilotproandroid.activities.settings

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheck
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheckType

class SubscriptionSyncStatusAction(private val someActivity: SettingsActivity,
                                   private val fragment: SettingsFragment): (MMELoginStatusCheck) -> Unit {
    override fun invoke(statusCheck: MMELoginStatusCheck) {
        // Any other status type is ignored here: no request is made and no alert is shown.
        if (statusCheck.type == MMELoginStatusCheckType.valid_status) {
            val subscriptionManager = someActivity.subscriptionTierManager
            subscriptionManager.getSubscriptionStatus(statusCheck.validToken, someActivity,
                SubscriptionSyncResultAction(someActivity, statusCheck, fragment))
        }
    }
}
