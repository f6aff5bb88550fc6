/*
 * A strip of four image buttons that opens and closes camera settings panels owned by the panel's
 * activity. Each click handler first hides every settings panel and value picker, then shows its
 * own panel unless that panel was already visible, so a second tap on the same button closes it
 * and the handlers leave at most one panel showing. Focus and exposure taps are gated by the
 * subscription tier. When the tier refuses, a mismatch alert is raised with this view as its
 * delegate, and its callback reruns the matching handler. Everything goes through the nullable
 * panel field, so the buttons do nothing until a panel is assigned.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator

class SettingsSatelliteView(context: Context,
                            attrs: AttributeSet) : ConstraintLayout(context, attrs),
        ServiceLevelMismatchResponseDelegate {

    /**
     * Must be assigned after construction; while it is null, every handler and
     * hideAllSatelliteViews does nothing.
     */
    var panel : FPVPanel? = null
    /**
     * Slide distance in dp; it is converted to pixels for both the open and the close animation.
     */
    var changeDistance: Float = 200f
    var exposureSettingsButton : ImageView
    var autoFocusButton : ImageView
    var gimbalAngleButton : ImageView
    var autoWhiteBalanceButton: ImageView

    init {
        // Inflation must come first, because the findViewById lookups below only find views once
        // the layout is attached to this view.
        inflate(context, R.layout.view_satellite_settings, this)

        exposureSettingsButton = findViewById(R.id.exposureSettingsImageView)
        exposureSettingsButton.setOnClickListener { onExposureSettingsButton() }
        autoFocusButton = findViewById(R.id.autoFocusSettingsImageView)
        autoFocusButton.setOnClickListener { onAutoFocusButton() }
        gimbalAngleButton = findViewById(R.id.gimbalAngleSettingsImageView)
        gimbalAngleButton.setOnClickListener { onGimbalAngleButton() }
        autoWhiteBalanceButton = findViewById(R.id.whiteBalanceSettingsImageView)
        autoWhiteBalanceButton.setOnClickListener { onWhiteBalanceButton() }
    }

    private fun onAutoFocusButton() {
        // A missing panel, activity or tier manager counts as not allowed. The alert branch then
        // still runs if an activity exists.
        val doesLevelAllow = panel?.activity?.subscriptionTierManager?.doesTierAllow(SubscriptionFeatureType.FOCUS_CONTROL_FEATURE_TYPE) ?: false

        if (doesLevelAllow) {
            // A null focus view is also not VISIBLE, so in that case only the hide runs and
            // nothing is shown.
            if (panel?.activity?.focusSettingsView?.visibility != View.VISIBLE) {
                hideAllSatelliteViews()
                panel?.activity?.focusSettingsView?.visibility = View.VISIBLE
            }else{
                hideAllSatelliteViews()
            }
        } else {
            panel?.activity?.apply {
                // Inside apply, this is the activity. Passing this view as the delegate lets
                // serviceLevelMismatchNoLongerPresentFor retry the tap.
                ServiceLevelMismatchAlertManager(SubscriptionFeatureType.FOCUS_CONTROL_FEATURE_TYPE,
                        this@SettingsSatelliteView, this, FlavorUtil().getAppVersion(accountManager.application))
                        .showServiceLevelMismatchAlert(false)
            }

        }
    }

    private fun onExposureSettingsButton() {
        val doesLevelAllow = panel?.activity?.subscriptionTierManager?.doesTierAllow(SubscriptionFeatureType.CAMERA_MODES_FEATURE_TYPE) ?: false

        if (doesLevelAllow) {
            if (panel?.activity?.exposureSettingsView?.visibility != View.VISIBLE) {
                hideAllSatelliteViews()
                panel?.activity?.exposureSettingsView?.visibility = View.VISIBLE
            }else{
                hideAllSatelliteViews()
            }
        } else {
            panel?.activity?.apply {
                ServiceLevelMismatchAlertManager(SubscriptionFeatureType.CAMERA_MODES_FEATURE_TYPE,
                        this@SettingsSatelliteView, this, FlavorUtil().getAppVersion(accountManager.application))
                        .showServiceLevelMismatchAlert(false)
            }
        }
    }

    /**
     * Unlike focus and exposure, gimbal and white balance taps have no tier check.
     */
    private fun onGimbalAngleButton() {
        if (panel?.activity?.gimbalSettingsView?.visibility != View.VISIBLE) {
            hideAllSatelliteViews()
            panel?.activity?.gimbalSettingsView?.visibility = View.VISIBLE
        }else{
            hideAllSatelliteViews()
        }
    }

    private fun onWhiteBalanceButton() {
        if (panel?.activity?.whiteBalanceSettingsView?.visibility != View.VISIBLE) {
            hideAllSatelliteViews()
            panel?.activity?.whiteBalanceSettingsView?.visibility = View.VISIBLE
        }else{
            hideAllSatelliteViews()
        }
    }

    /**
     * Refreshes only the four settings panels; the value pickers are not refreshed here.
     */
    fun adjustToCurrentState() {
        panel?.activity?.whiteBalanceSettingsView?.adjustToCurrentState()
        panel?.activity?.exposureSettingsView?.adjustToCurrentState()
        panel?.activity?.focusSettingsView?.adjustToCurrentState()
        panel?.activity?.gimbalSettingsView?.adjustToCurrentState()
    }

    fun animateClosed() {

        // Runs from 0 to the pixel distance, the reverse of animateOpen. For example, the default
        // 200 dp on a screen with density 2 gives 0 to 400 px.
        val valueAnimator = ValueAnimator.ofFloat(0F, Animator.getPxFromDp(changeDistance, this))
        Animator().animate(valueAnimator, this, true)
    }

    fun animateOpen() {
        val valueAnimator = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0F)
        Animator().animate(valueAnimator, this, true)
    }

    /**
     * GONE rather than INVISIBLE, so the hidden panels and pickers also stop taking up layout
     * space.
     */
    fun hideAllSatelliteViews() {
        panel?.activity?.exposureSettingsView?.visibility = View.GONE
        panel?.activity?.focusSettingsView?.visibility = View.GONE
        panel?.activity?.gimbalSettingsView?.visibility = View.GONE
        panel?.activity?.whiteBalanceSettingsView?.visibility = View.GONE

        panel?.activity?.exposureModePickerView?.visibility = View.GONE
        panel?.activity?.shutterSpeedPickerView?.visibility = View.GONE
        panel?.activity?.aperturePickerView?.visibility = View.GONE
        panel?.activity?.isoPickerView?.visibility = View.GONE
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Consumes every touch on this view.
        return true
    }

    /**
     * Any feature other than focus control reruns the exposure handler. Because handlers toggle,
     * an exposure panel that is already visible gets closed rather than opened.
     */
    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        if (feature.type == SubscriptionFeatureType.FOCUS_CONTROL_FEATURE_TYPE)
            onAutoFocusButton()
        else
            onExposureSettingsButton()
    }

}
