/*
 * Shows a checkbox that turns the mission planner's stop-to-image setting on or off, but only
 * after two checks. A tap runs onToggle, which refuses the change when the drone or mission uses
 * virtual control or the user forced it. If that passes, it asks the subscription tier manager
 * whether the feature is allowed. When the tier blocks it, a service-level alert is shown with
 * this view as its delegate, and the delegate callback runs onToggle again.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class StopToImageToggleView(context: Context, attrs: AttributeSet): SatelliteView(context, attrs), ServiceLevelMismatchResponseDelegate {

    lateinit var stopToImageToggle: CheckBox
    /**
     * Gives access to the activity; onToggle does nothing while this is null, so the owner must
     * set it before taps have any effect.
     */
    var panel: OptionsMenuPanel? = null


    init {
        View.inflate(context, R.layout.view_toggle_image_to_stop, this)

        stopToImageToggle = findViewById(R.id.stopToImageToggle)
        stopToImageToggle.setOnClickListener { onToggle() }
        changeDistance = -151f
        horizontalSlide = false
    }

    private fun onToggle() {
        panel?.let{

            // Any one of the three virtual-control conditions blocks the feature, and this branch
            // only shows an alert without calling the mission planner.
            if(it.activity.drone.requiresVirtualControl ||
                it.activity.drone.missionExecutioner.isVirtual ||
                it.activity.mmeUserDefaults.getBoolValue("forcedVirtualControlSetting")) {

                val alert = MMEAlertMessagePackage(it.activity)
                alert.title = it.activity.resources.getString(R.string.options_menu_stop_to_image_toggle_error_title)
                alert.message = it.activity.resources.getString(R.string.options_menu_stop_to_image_toggle_error_not_compat_with_vc_message)
                alert.addOKButton{}

                it.activity.messageManager.present(alert, true)
            } else{
                val type = SubscriptionFeatureType.STOP_TO_IMAGE_FEATURE_TYPE
                val tierAllowed = it.activity.subscriptionTierManager.doesTierAllow(type)
                if (tierAllowed) {
                    // Passes the checkbox's current state, so turning the setting on and turning
                    // it off go through the same call.
                    it.activity.missionPlanner.setStopToImage(stopToImageToggle.isChecked, true)
                } else {
                    // Cleared before the alert so the box never shows a feature the tier does not
                    // allow.
                    stopToImageToggle.isChecked = false
                    val manager = ServiceLevelMismatchAlertManager(
                        type,
                        this,
                        it.activity,
                        FlavorUtil().getAppVersion(it.activity.accountManager.application)
                    )
                    manager.showServiceLevelMismatchAlert(false)
                }
            }
        }
    }

    /**
     * The box is checked first because onToggle reads isChecked; the tier is still checked again
     * before the planner is updated.
     */
    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        stopToImageToggle.isChecked = true
        this.onToggle()
    }
}
