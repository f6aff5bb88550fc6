/*
 * OK-button action for the subscription sync alert. It hides the GaussianBackground overlay and
 * the loading text and symbol. It then rebuilds the fragment's account preferences from the status
 * check captured at construction, and reloads visibility last.
 */
package com.pridevan.mappilotproandroid.activities.settings

import android.view.View
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheck
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheckType
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.GaussianBackground

class SubscriptionSyncOkAction(private val someActivity: SettingsActivity,
                               private val statusCheck: MMELoginStatusCheck,
                               private val fragment: SettingsFragment): () -> Unit {
    override fun invoke() {
        val gaussianBackground = someActivity.findViewById<GaussianBackground>(R.id.gaussianBackground)
        // INVISIBLE keeps the background's layout space, while the loading views below use GONE
        // and give theirs up.
        gaussianBackground.visibility = View.INVISIBLE
        val loadingText = someActivity.findViewById<View>(R.id.settingsLoadingTextView)
        loadingText.visibility = View.GONE
        val loadingSymbol = someActivity.findViewById<View>(R.id.settingsLoadingSymbol)
        loadingSymbol.visibility = View.GONE
        // Only valid_status loads the logged-in preferences; any other type falls back to the
        // logged-out set.
        if (statusCheck.type == MMELoginStatusCheckType.valid_status) {
            fragment.loadAccountLoggedInPreferences()
        } else {
            fragment.loadAccountLoggedOutPreferences()
        }
        fragment.loadVisibles()
    }
}
