/*
 * Shows and controls the mission options menu that drops down from the top of the new-mission
 * screen. It inflates the panel_menu_options layout, wires its info and pull sub-views back to
 * this panel, and opens or closes a set of satellite selector views in step with the panel. It
 * also turns the mission parameter controls on or off, and reacts to mission executioner callbacks
 * by closing the panel or changing the controls. Every lateinit satellite view must be assigned
 * from outside before animateOpen, animateClosed or missionUpdateLanded runs, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionerObserver
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.layoutdetailpanel.LayoutDetailPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.AltitudeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.DirectionIndicatorSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.MaxSpeedSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.MaxTimeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.MissionTypeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.NumberOfPassesSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.OffsetSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.OverlapRateSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.OverlapSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.RotationSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.SafeHeightSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.SurveyHeightSatelliteView

/**
 * Acts as its own gesture delegate and as a mission execution observer. The callbacks below change
 * views, so each one posts its work to activity.runOnUiThread.
 */
class OptionsMenuPanel(context: Context, attrs: AttributeSet) : SidePanel(context, attrs),
    GestureControlDelegate, MMEMissionExecutionerObserver {

    /**
     * Name this panel reports as a mission executioner observer.
     */
    override var observerName: String? = "OptionsMenuPanel"
    /**
     * None of the lateinit views below is set in init. Whoever creates the panel must assign them
     * before the open, close and landing methods touch them.
     */
    lateinit var maxTimeSatelliteView: MaxTimeSatelliteView
    lateinit var numberOfPassesSatelliteView: NumberOfPassesSatelliteView
    lateinit var altitudeSatelliteView: AltitudeSatelliteView
    lateinit var rotationSatelliteView: RotationSatelliteView
    lateinit var maxSpeedStatelliteview: MaxSpeedSatelliteView
    lateinit var missionTypeSatelliteView: MissionTypeSatelliteView
    lateinit var overlapSatelliteView: OverlapSatelliteView
    lateinit var offsetSatelliteView: OffsetSatelliteView
    lateinit var directionIndicatorSatelliteView: DirectionIndicatorSatelliteView
    /**
     * Set in init from the inflated layout, so unlike the satellite views these are ready as soon
     * as construction ends.
     */
    var infoView: OptionsMenuInfoView
    var pullView: OptionsMenuPullView
    lateinit var layoutDetailPanel: LayoutDetailPanel
    lateinit var safeHeightSatelliteView: SafeHeightSatelliteView
    lateinit var surveyAltitudeSatelliteView: SurveyHeightSatelliteView
    lateinit var overlapRateSatelliteView: OverlapRateSatelliteView

    //region Lifecycle
    init {
        // Inflate
        View.inflate(context, R.layout.panel_menu_options, this)
        // These lookups must come after the inflate call, and both ids must exist in
        // panel_menu_options for the lookups to find the views.
        infoView = findViewById(R.id.optionsMenuInfoView)
        pullView = findViewById(R.id.optionsMenuPullView)
        // Gives each sub-view a reference back to this panel. This happens inside the constructor,
        // so the back-reference points to a panel whose init has not finished yet.
        pullView.panel = this
        infoView.panel = this

        // Setup Gestures
        val gc = GestureControl()
        // This panel is passed in all three roles. The GestureControl instance is only held in a
        // local, so this panel keeps no reference to it.
        gc.initialize(this, this, this)
        // changeDistance and horizontalSlide are inherited SidePanel settings. They are set here,
        // after gesture setup, as this panel's values.
        changeDistance = -151.0f

        horizontalSlide = false
    }
    //endregion

    override fun animateClosed() {
        // The base panel animates first. Then each satellite selector and the activity's
        // stop-to-image toggle are closed, so none of them stays visible once the menu is shut.
        super.animateClosed()
        // Custom views
        altitudeSatelliteView.animateClosed()
        rotationSatelliteView.animateClosed()
        missionTypeSatelliteView.animateClosed()
        overlapSatelliteView.animateClosed()
        maxSpeedStatelliteview.animateClosed()
        maxTimeSatelliteView.animateClosed()
        offsetSatelliteView.animateClosed()
        numberOfPassesSatelliteView.animateClosed()
        directionIndicatorSatelliteView.animateClosed()
        safeHeightSatelliteView.animateClosed()
        surveyAltitudeSatelliteView.animateClosed()
        overlapRateSatelliteView.animateClosed()
        activity.stopToImageToggleView.animateClosed()
    }

    override fun animateOpen() {
        // Mirrors animateClosed: it opens the same twelve satellite views plus the activity's
        // toggle, so the two lists must be kept in sync when a selector is added or removed.
        super.animateOpen()
        // Custom views
        altitudeSatelliteView.animateOpen()
        rotationSatelliteView.animateOpen()
        missionTypeSatelliteView.animateOpen()
        overlapSatelliteView.animateOpen()
        maxSpeedStatelliteview.animateOpen()
        maxTimeSatelliteView.animateOpen()
        offsetSatelliteView.animateOpen()
        numberOfPassesSatelliteView.animateOpen()
        directionIndicatorSatelliteView.animateOpen()
        safeHeightSatelliteView.animateOpen()
        surveyAltitudeSatelliteView.animateOpen()
        overlapRateSatelliteView.animateOpen()
        activity.stopToImageToggleView.animateOpen()
    }

    //region Button Enablers
    fun disableMissionParameterChange() {
        // Hide and disable the mission parameter selectors
        infoView.hideSatellliteViews()
        // The open satellite selectors are hidden first. Then every selector button and its label
        // are disabled and dimmed to 0.5 alpha. This includes active connect, overlap and
        // rotation, which enableMissionParameterChange handles only under conditions.
        infoView.missionTypeImageView.isEnabled = false
        infoView.missionTypeTitleLabel.isEnabled = false
        infoView.missionTypeImageView.alpha = 0.5f
        infoView.missionTypeTitleLabel.alpha = 0.5f
        infoView.overlapImageView.isEnabled = false
        infoView.overlapTitleLabel.isEnabled = false
        infoView.overlapImageView.alpha = 0.5f
        infoView.overlapTitleLabel.alpha = 0.5f
        infoView.maxSpeedImageView.isEnabled = false
        infoView.maxSpeedTitleView.isEnabled = false
        infoView.maxSpeedImageView.alpha = 0.5f
        infoView.maxSpeedTitleView.alpha = 0.5f
        infoView.maxTimeImageView.isEnabled = false
        infoView.maxTimeTitleLabel.isEnabled = false
        infoView.maxTimeImageView.alpha = 0.5f
        infoView.maxTimeTitleLabel.alpha = 0.5f
        infoView.offsetImageView.isEnabled = false
        infoView.offsetTitleView.isEnabled = false
        infoView.offsetImageView.alpha = 0.5f
        infoView.offsetTitleView.alpha = 0.5f
        infoView.activeConnectImageView.isEnabled = false
        infoView.activeConnectTitleLabel.isEnabled = false
        infoView.activeConnectImageView.alpha = 0.5f
        infoView.activeConnectTitleLabel.alpha = 0.5f
        infoView.altitudeImageView.isEnabled = false
        infoView.altitudeTitleLabel.isEnabled = false
        infoView.altitudeImageView.alpha = 0.5f
        infoView.altitudeTitleLabel.alpha = 0.5f
        infoView.rotationImageView.isEnabled = false
        infoView.rotationTitleLabel.isEnabled = false
        infoView.rotationImageView.alpha = 0.5f
        infoView.rotationTitleLabel.alpha = 0.5f
        infoView.numberOfPassesImageView.isEnabled = false
        infoView.numberOfPassesTextView.isEnabled = false
        infoView.numberOfPassesImageView.alpha = 0.5f
        infoView.numberOfPassesTextView.alpha = 0.5f
        infoView.safeAltitudeImageView.isEnabled = false
        infoView.safeAltitudeTextView.isEnabled = false
        infoView.safeAltitudeImageView.alpha = 0.5f
        infoView.safeAltitudeTextView.alpha = 0.5f
        infoView.overlapRateImageView.isEnabled = false
        infoView.overlapRateTitleLabel.isEnabled = false
        infoView.overlapRateImageView.alpha = 0.5f
        infoView.overlapRateTitleLabel.alpha = 0.5f
        infoView.surveyAltitudeImageView.isEnabled = false
        infoView.surveyAltitudeTitleLabel.isEnabled = false
        infoView.surveyAltitudeImageView.alpha = 0.5f
        infoView.surveyAltitudeTitleLabel.alpha = 0.5f
        activity.stopToImageToggleView.isEnabled = false
        activity.stopToImageToggleView.isEnabled = false
        activity.stopToImageToggleView.alpha = 0.5f
        activity.stopToImageToggleView.alpha = 0.5f
    }

    fun enableMissionParameterChange() {
        // Show and enable the mission parameter selectors
        infoView.missionTypeImageView.isEnabled = true
        infoView.missionTypeTitleLabel.isEnabled = true
        infoView.missionTypeImageView.alpha = 1f
        infoView.missionTypeTitleLabel.alpha = 1f

        // For a SPOT mission, overlap and rotation are left untouched rather than re-enabled. For
        // example, after disableMissionParameterChange has dimmed them to 0.5, a call to this
        // method with a SPOT mission leaves both disabled at 0.5, while every other selector
        // returns to 1.0.
        if (activity.missionPlanner.mission.missionType != MMEMissionType.SPOT) {
            infoView.overlapImageView.isEnabled = true
            infoView.overlapTitleLabel.isEnabled = true
            infoView.overlapImageView.alpha = 1f
            infoView.overlapTitleLabel.alpha = 1f
            infoView.rotationImageView.isEnabled = true
            infoView.rotationTitleLabel.isEnabled = true
            infoView.rotationImageView.alpha = 1f
            infoView.rotationTitleLabel.alpha = 1f
        }
        infoView.maxSpeedImageView.isEnabled = true
        infoView.maxSpeedTitleView.isEnabled = true
        infoView.maxSpeedImageView.alpha = 1f
        infoView.maxSpeedTitleView.alpha = 1f
        infoView.maxTimeImageView.isEnabled = true
        infoView.maxTimeTitleLabel.isEnabled = true
        infoView.maxTimeImageView.alpha = 1f
        infoView.maxTimeTitleLabel.alpha = 1f
        infoView.offsetImageView.isEnabled = true
        infoView.offsetTitleView.isEnabled = true
        infoView.offsetImageView.alpha = 1f
        infoView.offsetTitleView.alpha = 1f
        infoView.altitudeImageView.isEnabled = true
        infoView.altitudeTitleLabel.isEnabled = true
        infoView.altitudeImageView.alpha = 1f
        infoView.altitudeTitleLabel.alpha = 1f
        infoView.numberOfPassesImageView.isEnabled = true
        infoView.numberOfPassesTextView.isEnabled = true
        infoView.numberOfPassesImageView.alpha = 1f
        infoView.numberOfPassesTextView.alpha = 1f
        infoView.safeAltitudeImageView.isEnabled = true
        infoView.safeAltitudeTextView.isEnabled = true
        infoView.safeAltitudeImageView.alpha = 1f
        infoView.safeAltitudeTextView.alpha = 1f
        infoView.overlapRateImageView.isEnabled = true
        infoView.overlapRateTitleLabel.isEnabled = true
        infoView.overlapRateImageView.alpha = 1f
        infoView.overlapRateTitleLabel.alpha = 1f
        infoView.surveyAltitudeImageView.isEnabled = true
        infoView.surveyAltitudeTitleLabel.isEnabled = true
        infoView.surveyAltitudeImageView.alpha = 1f
        infoView.surveyAltitudeTitleLabel.alpha = 1f

        // With a third-party camera, active connect is kept disabled and dimmed even though the
        // rest of the selectors become usable. Otherwise it is enabled at full alpha.
        if (activity.drone.camera.isThirdParty) {
            infoView.activeConnectImageView.isEnabled = false
            infoView.activeConnectTitleLabel.isEnabled = false
            infoView.activeConnectImageView.alpha = 0.5f
            infoView.activeConnectTitleLabel.alpha = 0.5f
        } else {
            infoView.activeConnectImageView.isEnabled = true
            infoView.activeConnectTitleLabel.isEnabled = true
            infoView.activeConnectImageView.alpha = 1f
            infoView.activeConnectTitleLabel.alpha = 1f
        }
        activity.stopToImageToggleView.isEnabled = true
        activity.stopToImageToggleView.isEnabled = true
        activity.stopToImageToggleView.alpha = 1f
        activity.stopToImageToggleView.alpha = 1f
    }
    //endregion

    //region Flight Notifications
    override fun flightStarted(error: MMEError?) {
        // The view changes are posted to the UI thread because they come from an observer
        // callback.
        activity.runOnUiThread {
            // The panel only closes when it is open and the flight started without an error. A
            // non-null error leaves the panel as it was.
            if (isOpen && error == null) {
                animateClosed()
            }
        }
    }
    //endregion

    fun reset() {
        // Sets the connection, range, battery, remote control and satellite readouts back to
        // placeholder text. The first two come from string resources and the rest are literal
        // dashes.
        pullView.connectionLabel.text =
            activity.resources.getString(R.string.options_menu_connection_label_NOT_connected)
        pullView.rangeLabel.text =
            activity.resources.getString(R.string.options_menu_range_default_null)
        pullView.droneBatteryLabel.text = "--%"
        pullView.remoteControlPercentageLabel.text = "--%"
        pullView.satelliteCountLabel.text = "--"
    }

    /**
     * Runs when the mission reports landing. missionCompleted decides whether the parameter
     * selectors become editable again or stay locked.
     */
    override fun missionUpdateLanded(missionCompleted: Boolean) {
        // Like flightStarted, all view work is posted to the UI thread.
        activity.runOnUiThread {
            // true calls enableMissionParameterChange, so SPOT and third-party camera rules apply.
            // false calls disableMissionParameterChange, which locks every selector and the
            // stop-to-image toggle.
            if (missionCompleted)
                enableMissionParameterChange()
            else
                disableMissionParameterChange()
            // Unlike flightStarted, this close does not check isOpen, so the close animation runs
            // on the panel and all its satellite views either way.
            animateClosed()
            // Runs after the close in both branches. On the disable path the satellite views were
            // already hidden once by disableMissionParameterChange.
            infoView.hideSatellliteViews()
        }
    }
}
