/*
 * Shows an alert when a feature needs a higher subscription tier than the current one, after a
 * login status check. A public show method stores its options in fields, then asks the account
 * manager for login status. A valid status reached via kiosk goes to userLoggedIn, which rechecks
 * the tier. Every other status goes to makeMismatchAlert, which records the denied request, picks
 * the message, and wires the buttons to the delegate.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheckType
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusVia
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginType

class ServiceLevelMismatchAlertManager(
    featureType: SubscriptionFeatureType,
    private var delegate: ServiceLevelMismatchResponseDelegate,
    private val activity: MMEActivity,
    private val appVersion: String
) {
    private val feature: SubscriptionFeature
    private var overridingPreview = false
    private var forMissionPlan = false
    private var alterationStr = ""

    init {
        // Looked up once, so every alert from this instance is about this one feature.
        feature = SubscriptionFeatureManager.feature(featureType)
    }

    private fun addHelpURLToAlert(alert: MMEAlertMessagePackage, activity: MMEActivity) {
        val customButtonTitle = activity.resources.getString(R.string.helpButtonTitle)
        alert.addCustomButton(customButtonTitle) {
            try {
                val webpage = Uri.parse("https://support.example/hc/en-us/articles/27535483490964-Service-Level-Mismatch")
                val intent = Intent(Intent.ACTION_VIEW, webpage)

                // If no app can handle ACTION_VIEW this throws, and the catch below shows a toast
                // instead of crashing.
                ContextCompat.startActivity(activity, intent, null)
            } catch (t: Throwable) {
                val noApp = activity.resources.getString(R.string.noappfoundtolink)
                activity.showToast(noApp)
            }
        }
    }

    private fun makeMismatchAlert() {
        val title = activity.resources.getString(R.string.service_level_mismatch_alert_title)

        var message =
            activity.resources.getString(
                R.string.service_level_mismatch_alert_message,
                activity.subscriptionTierManager.currentTier.friendlyServiceLevelStr,
                feature.name,
                feature.minLevelAllowedStr
            )

        // Logged each time the alert is built, before it is shown, whichever button the user then
        // picks.
        activity.deniedFeatureRequestTracker.requestedAboveTier(feature, appVersion)

        // Later assignments override earlier ones, so the mission-plan text beats the terrain
        // text, which beats the default. For example, a terrain feature opened for a mission plan
        // gets the mission-plan message.
        if (feature.type == SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE ||
            feature.type == SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE ||
            feature.type == SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE
        ) {
            message = activity.resources.getString(
                R.string.service_level_mismatch_alert_message_terrain,
                activity.subscriptionTierManager.currentTier.friendlyServiceLevelStr,
                feature.name,
                feature.minLevelAllowedStr
            )
        }

        // forMissionPlan is never reset, so after one mission-plan call every later alert from
        // this instance uses this text.
        if (forMissionPlan) {
            message = activity.resources.getString(
                R.string.service_level_mismatch_alert_open_mission_plan,
                activity.subscriptionTierManager.currentTier.friendlyServiceLevelStr,
                alterationStr
            )
        }

        val alert = MMEAlertMessagePackage(activity)
        alert.title = title
        alert.message = message

        // A feature offers either an authorize button that goes to the delegate's whitelist
        // handler or a help link, never both.
        if (feature.whitelistAvailable) {
            val customButtonTitle: String = activity.resources.getString(R.string.authorizeButtonTitle)

            alert.addCustomButton(customButtonTitle) {
                delegate.selectedWhitelist(feature)
            }
        } else {
            addHelpURLToAlert(alert, activity)
        }
        alert.addOKButton {
            delegate.selectedOK(feature)
        }

        // The mission-plan path always sets overridingPreview, so it never shows this button.
        if (feature.previewAvailable && !overridingPreview) {
            //todo: change to disabled and add way to enable?
            val previewStr: String = activity.resources.getString(R.string.previewButtonTitle)
            alert.addCustomButton(previewStr) {
                delegate.selectedPreview(feature)
            }
        }
        activity.messageManager.present(alert, true)
    }

    private fun userLoggedIn() {
        // Only reached after a valid kiosk login; a tier that now allows the feature ends the
        // mismatch without any alert.
        if (activity.subscriptionTierManager.doesTierAllow(feature.type)) {
            delegate.serviceLevelMismatchNoLongerPresentFor(feature)
        } else {
            // Passes the stored flag so the preview setting from the first call carries through
            // the recheck.
            showServiceLevelMismatchAlert(overridePreview = overridingPreview)
        }
    }

    fun showServiceLevelMismatchAlert(overridePreview: Boolean = false) {
        // Kept in a field because userLoggedIn and makeMismatchAlert read it from inside the
        // status callback, not from this parameter.
        overridingPreview = overridePreview
        activity.accountManager.checkUserLoginStatus(
            MMELoginType.SUBSCRIPTION_MISMATCH,
            activity
        ) { statusCheck ->
            if ((statusCheck.type == MMELoginStatusCheckType.valid_status) &&
                (statusCheck.via == MMELoginStatusVia.via_kiosk)
            ) {
                userLoggedIn()
            } else {
                makeMismatchAlert()
            }
        }
    }

    /**
     * Sets the mission-plan fields before the status check so the callback path sees them; the
     * preview button is always suppressed here.
     */
    fun showServiceLevelMismatchAlertForMissionPlan(alterationStrInit: String) {
        forMissionPlan = true
        alterationStr = alterationStrInit
        showServiceLevelMismatchAlert(overridePreview = true)
    }
}
