/*
 * A toggle view gates the stop-to-image option behind the user's subscription tier. A click runs
 * onToggle. If the tier lacks the feature, onToggle unticks the box and opens a service-level
 * mismatch alert with this view as its delegate. Otherwise it writes the box state into the
 * mission planner's stopToImageSP. When the delegate is later told the mismatch is gone, the view
 * ticks the box and runs onToggle again, which rechecks the tier before writing. The other
 * delegate callbacks only defer to the interface's default handling.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class StopToImageToggleView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs), ServiceLevelMismatchResponseDelegate {

    /**
     * onToggle does nothing at all while this is null, not even the tier check.
     */
    var panel: OptionsMenuPanel? = null

    lateinit var stopToImageToggle: CheckBox

    init {
        View.inflate(context, R.layout.view_toggle_image_to_stop, this)

        stopToImageToggle = findViewById(R.id.stopToImageToggle)
        stopToImageToggle.setOnClickListener { onToggle() }

        setChangeDistance(-151.0f)
        setHorizontalSlide(false)
    }

    /**
     * This callback and the next three only call the interface defaults and add no behaviour of
     * their own.
     */
    override fun selectedCancel(feature: SubscriptionFeature) {
        super.selectedCancel(feature)
    }

    override fun selectedOK(feature: SubscriptionFeature) {
        super.selectedOK(feature)
    }

    override fun selectedPreview(feature: SubscriptionFeature) {
        super.selectedPreview(feature)
    }

    override fun selectedWhitelist(feature: SubscriptionFeature) {
        super.selectedWhitelist(feature)
    }

    /** Service Level Mismatch Delegate Functions  */
    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        // Setting isChecked does not trigger the click listener, so onToggle is called directly to
        // apply the new state.
        stopToImageToggle.isChecked = true
        onToggle()
    }

    private fun onToggle()  {
        // A local copy lets the compiler smart-cast the mutable panel property to non-null.
        val sidePanel = panel
        if (sidePanel != null) {
            val tierManager = MMEApplication.getInstance().subscriptionTierManager
            // Without the required subscription tier, undo the check and show the upgrade alert
            if (!tierManager.doesTierAllow(SubscriptionFeatureType.STOP_TO_IMAGE_FEATURE_TYPE)) {
                stopToImageToggle.isChecked = false
                // Passing this view as the delegate is what routes
                // serviceLevelMismatchNoLongerPresentFor back here once the tier changes.
                val manager = ServiceLevelMismatchAlertManager(SubscriptionFeatureType.STOP_TO_IMAGE_FEATURE_TYPE, this, sidePanel.activity, FlavorUtil().appVersion)
                manager.showServiceLevelMismatchAlert(false)
                // An early return leaves the planner setting unchanged while the box stays
                // unticked.
                return
            }
            // A null stopToImageSP is skipped, so the tick shows on screen but nothing is stored.
            sidePanel.activity.missionPlanner.stopToImageSP?.set(stopToImageToggle.isChecked, true)
        }
    }
}
