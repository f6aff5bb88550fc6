/*
 * Shows a row of mission-type buttons (normal, grid, linear, sampling, spot check) and, on a tap,
 * reconfigures the owning activity's mission planner and info view for the chosen type. The grid,
 * linear and spot handlers ignore a tap on the current type, then check the subscription tier: if
 * it allows the type, they highlight the button and call the matching goTo method; if not, they
 * open a ServiceLevelMismatchAlertManager with this view as its delegate. The delegate callbacks
 * bring control back here: a preview runs the goTo method with saving disabled, and a cleared
 * mismatch replays the tap. Each goTo method reads stored defaults into the planner, adds or
 * removes info-view buttons, syncs the stop-to-image toggle and ends with updateSurveyArea. No
 * planner work happens until panel is assigned after construction.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

/**
 * Inflates its own layout and also acts as the response delegate for subscription alerts that its
 * own tap handlers open.
 */
class MissionTypeSatelliteView(context: Context, attrs: AttributeSet) :
    SatelliteView(context, attrs), ServiceLevelMismatchResponseDelegate {

    /**
     * Assigned from outside after construction. Until then every method that reaches the activity
     * or the info view through panel?.let does nothing, so only this view's own buttons and labels
     * change.
     */
    var panel: OptionsMenuPanel? = null

    /**
     * One ImageView and one TextView per mission type, bound once in init. They are non-null, so
     * the highlight methods can touch them even while panel is still null.
     */
    var samplingButton: ImageView
    var normalButton: ImageView
    var linearButton: ImageView
    var gridButton: ImageView
    var spotButton: ImageView
    var samplingLabel: TextView
    var normalLabel: TextView
    var linearLabel: TextView
    var gridLabel: TextView
    var spotLabel: TextView

    init {
        // The layout has to be inflated before the findViewById calls below, or they would return
        // null and the !! would throw.
        View.inflate(context, R.layout.view_satellite_type_mission, this)

        // Each button is bound with !!, so a layout that lacks one of these ids fails here at
        // construction rather than on a later tap.
        normalButton = findViewById(R.id.normalMissionImageView)!!
        normalButton.setOnClickListener  {
            onNormalMissionImageView()
        }

        normalLabel = findViewById(R.id.normalLabel)!!

        gridButton = findViewById(R.id.gridMissionImageView)!!

        gridButton.setOnClickListener {
            onGridMissionImageView()
        }

        gridLabel = findViewById(R.id.gridLabel)!!

        linearButton = findViewById(R.id.linearMissionImageView)!!

        linearButton.setOnClickListener {
            onLinearMissionImageView()
        }

        linearLabel = findViewById(R.id.linearLabel)!!

        samplingButton = findViewById(R.id.samplingMissionImageView)!!

        samplingButton.setOnClickListener {
            onSamplingMissionImageView()
        }

        samplingLabel = findViewById(R.id.samplingLabel)!!

        spotButton = findViewById(R.id.spotCheckMissionImageView)!!

        spotButton.setOnClickListener {
            onSpotCheckMissionImageView()
        }

        spotLabel = findViewById(R.id.spotLabel)!!

        // Properties inherited from SatelliteView, set once here for this view.
        changeDistance = -151f
        horizontalSlide = false

        // panel is still null at this point, so this only colours the normal button and label; the
        // info view's mission-type icon and title are not updated until a later highlight call
        // runs with panel set.
        highlightNormalButton(true)

    }

    /**
     * Chooses the arguments for missionPlanner.setActiveConnect. The checks run in order, and the
     * first match wins. A third-party camera gives (false, false, false). Otherwise, any of the
     * listed product or camera name matches, virtual-control flags or exportingDrone gives (true,
     * false, false). Anything else passes active and possible through as the first and third
     * arguments. A null camera name makes the ?.contains(...) == true tests false, so they are
     * skipped rather than throwing.
     */
    private fun goToActiveConnect(active: Boolean, possible: Boolean) {
        panel?.let {
            if (it.activity.drone.camera.isThirdParty) {
                // Active Connect is always off for third party cameras.
                it.activity.missionPlanner.setActiveConnect(false, false, false)
            } else if (it.activity.drone.productName.contains("Matrice300RTK")
                    || it.activity.drone.camera.name?.contains("H20") == true
                    || it.activity.drone.camera.name?.contains("P1") == true
                    || it.activity.drone.requiresVirtualControl
                    || it.activity.drone.missionExecutioner.isVirtual
                    || it.activity.mmeUserDefaults.getBoolValue("forcedVirtualControlSetting")
                    || it.activity.drone.exportingDrone) {
                // Here the first argument is true whatever the caller passed. For example,
                // goToLinearMission's (false, true) still ends up as (true, false, false) on a
                // drone that requires virtual control.
                it.activity.missionPlanner.setActiveConnect(true, false, false)
            } else {
                it.activity.missionPlanner.setActiveConnect(active, false, possible)
            }

        }
    }

    /**
     * Grid setup runs without its own tier check: callers either have already checked it
     * (onGridMissionImageView) or are previewing (selectedPreview). The tier is checked again here
     * only to decide whether the flight control panel is ready for upload.
     */
    private fun goToGridMission() {

        panel?.let {


            if (it.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE)) {
                it.activity.flightControlPanel.infoView!!.readyForUpload()
            } else {
                it.activity.flightControlPanel.infoView!!.notReadyToUpload()
            }

            goToActiveConnect(true, true)

            // The altitude default is stored as an integer and widened to Double for the planner.
            val defaultAltitude = it.activity.mmeUserDefaults.getIntegerValue("defaultAltitude")
            it.activity.missionPlanner.setAltitude(defaultAltitude.toDouble(), false)

            val alongTrackOverlapSetting = it.activity.mmeUserDefaults.getIntegerValue("alongTrackOverlapSetting")
            val acrossTrackOverlapSetting = it.activity.mmeUserDefaults.getIntegerValue("acrossTrackOverlapSetting")
            it.activity.missionPlanner.setAcrossTrackOverlap(acrossTrackOverlapSetting, false)
            it.activity.missionPlanner.setAlongTrackOverlap(alongTrackOverlapSetting, false)

            // Grid does not use passes, so they are zeroed directly on the mission object rather
            // than through setNumberOfPasses.
            it.activity.missionPlanner.mission.numberOfPasses = 0

            // The mission type is set before handleStopToImageToggle, which reads it to choose the
            // toggle's visibility.
            it.activity.missionPlanner.setMissionType(MMEMissionType.GRID, false)

            // Grid shows rotation, active connect, overlap and altitude, and hides the safe
            // height, number of passes, overlap rate and survey height buttons.
            it.infoView.removeSafeHeightButton()
            it.infoView.removeNumberOfPassesButton()
            it.infoView.addRotationButton()
            it.infoView.addActiveConnectButton()
            it.infoView.addOverlapButton()
            it.infoView.removeOverlapRateButton()
            it.infoView.removeSurveyHeightButton()
            it.infoView.addAltitudeButton()

            // Makes sure these are enabled in case they were previously disabled.
            it.infoView.overlapImageView.isEnabled = true
            it.infoView.overlapImageView.alpha = 1.0f // Make sure the alpha is fully opaque

            it.infoView.overlapTitleLabel.isEnabled = true
            it.infoView.overlapTitleLabel.alpha = 1.0f // Make sure the alpha is fully opaque

            it.infoView.rotationImageView.isEnabled = true
            it.infoView.rotationImageView.alpha = 1.0f // Make sure the alpha is fully opaque

            it.infoView.rotationTitleLabel.isEnabled = true
            it.infoView.rotationTitleLabel.alpha = 1.0f // Make sure the alpha is fully opaque

            // Grid is one of the four types for which the toggle follows this view's visibility
            // when virtual control is off.
            handleStopToImageToggle(false)

            // Called last, after the mission type and all settings have been applied to the
            // planner.
            it.activity.missionPlanner.updateSurveyArea()
        }
    }

    /**
     * Sampling setup. Only selectedPreview and serviceLevelMismatchNoLongerPresentFor could lead
     * here, and neither of them routes the sampling type to this method, so the sampling tap
     * handler below does not call it.
     */
    private fun goToSamplingMission() {
        panel?.let {
            if (it.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.SAMPLING_MISSION_FEATURE_TYPE)) {
                it.activity.flightControlPanel.infoView!!.readyForUpload()
            } else {
                it.activity.flightControlPanel.infoView!!.notReadyToUpload()
            }
            // Highlight only the selected mission type button
            highlightNormalButton(false)
            // Unlike the grid, linear and spot paths, this method does its own highlighting
            // instead of leaving it to the caller.
            highlightGridButton(false)
            highlightLinearButton(false)
            highlightSamplingButton(true)
            highlightSpotButton(false)

            // Calls the planner directly rather than going through goToActiveConnect, so the
            // third-party camera and virtual-control rules there do not apply.
            it.activity.missionPlanner.setActiveConnect(true, false, false)

            val defaultAltitude = it.activity.mmeUserDefaults.getIntegerValue("defaultAltitude")
            it.activity.missionPlanner.setAltitude(defaultAltitude.toDouble(), false)

            val alongTrackOverlapSetting = it.activity.mmeUserDefaults.getIntegerValue("alongTrackOverlapSetting")
            val acrossTrackOverlapSetting = it.activity.mmeUserDefaults.getIntegerValue("acrossTrackOverlapSetting")
            it.activity.missionPlanner.setAcrossTrackOverlap(acrossTrackOverlapSetting, false)
            it.activity.missionPlanner.setAlongTrackOverlap(alongTrackOverlapSetting, false)

            it.infoView.safeAltitudeImageView.isEnabled = true
            it.infoView.safeAltitudeImageView.alpha = 1.0f //  Make sure the alpha is fully opaque
            it.infoView.safeAltitudeTextView.isEnabled = true
            it.infoView.safeAltitudeTextView.alpha = 1.0f // Make sure the alpha is fully opaque
            it.infoView.overlapRateImageView.isEnabled = true
            it.infoView.overlapRateImageView.alpha = 1.0f //  Make sure the alpha is fully opaque
            it.infoView.overlapRateTitleLabel.isEnabled = true
            it.infoView.overlapRateTitleLabel.alpha = 1.0f // Make sure the alpha is fully opaque
            it.infoView.rotationImageView.isEnabled = true
            it.infoView.rotationImageView.alpha = 1.0f //  Make sure the alpha is fully opaque
            it.infoView.rotationTitleLabel.isEnabled = true
            it.infoView.rotationTitleLabel.alpha = 1.0f // Make sure the alpha is fully opaque

            // Sampling shows safe height, overlap rate, rotation and survey height, and removes
            // active connect, overlap, number of passes and altitude.
            it.infoView.addSafeHeightButton()
            it.infoView.removeActiveConnectButton()
            it.infoView.addOverlapRateButton()
            it.infoView.removeOverlapButton()
            it.infoView.removeNumberOfPassesButton()
            it.infoView.addRotationButton()
            it.infoView.removeAltitudeButton()
            it.infoView.addSurveyHeightButton()

            // Runs before setMissionType(SAMPLING) below, so the toggle logic sees the mission
            // type that was set before this call.
            handleStopToImageToggle(false)

            it.activity.missionPlanner.setMissionType(MMEMissionType.SAMPLING, false)

            it.activity.missionPlanner.updateSurveyArea()
        }

    }

    /**
     * Each highlight method works the same way. With true, it sets the orange icon and highlight
     * colour and also copies the icon and title into the panel's info view. With false, it resets
     * only its own button and label and leaves the info view alone. So whichever method last ran
     * with true decides what the info view shows, and a caller must make exactly one true call to
     * keep the two in step.
     */
    private fun highlightGridButton(shouldHighlight: Boolean) {
        if (shouldHighlight) {
            gridButton.setImageResource(R.drawable.grid_mission_icon_orange)
            // Color.parseColor is called on each highlight; the same hex literal appears in every
            // highlight method and in setMissionButtonForType.
            gridLabel.setTextColor(Color.parseColor("#F89E00"))
            panel?.infoView?.missionTypeImageView?.setImageResource(R.drawable.grid_mission_icon_orange)
            panel?.infoView?.missionTypeTitleLabel?.setText(resources.getString(R.string.options_menu_info_view_grid_mission))
        } else {
            gridButton.setImageResource(R.drawable.grid_mission_icon)
            gridLabel.setTextColor(Color.WHITE)
        }
    }

    private fun highlightLinearButton(shouldHighlight: Boolean) {
        if (shouldHighlight) {
            linearButton.setImageResource(R.drawable.linear_mission_icon_orange)
            linearLabel.setTextColor(Color.parseColor("#F89E00"))
            panel?.infoView?.missionTypeImageView?.setImageResource(R.drawable.linear_mission_icon_orange)
            panel?.infoView?.missionTypeTitleLabel?.setText(resources.getString(R.string.options_menu_info_view_linear_mission))
        } else {
            // The plain linear icon is a different drawable from the orange one, not a tinted
            // version of it.
            linearButton.setImageResource(R.drawable.glyphicons_98_vector_path_line)
            linearLabel.setTextColor(Color.WHITE)
        }
    }

    private fun highlightNormalButton(shouldHighlight: Boolean) {
        if (shouldHighlight) {
            normalButton.setImageResource(R.drawable.normal_mission_icon_orange)
            normalLabel.setTextColor(Color.parseColor("#F89E00"))
            panel?.infoView?.missionTypeImageView?.setImageResource(R.drawable.normal_mission_icon_orange)
            panel?.infoView?.missionTypeTitleLabel?.setText(resources.getString(R.string.options_menu_info_view_normal_mission))
        } else {
            normalButton.setImageResource(R.drawable.normal_mission_icon)
            normalLabel.setTextColor(Color.WHITE)
        }
    }

    private fun highlightSamplingButton(shouldHighlight: Boolean) {
        if (shouldHighlight) {
            samplingButton.setImageResource(R.drawable.sampling_mission_icon_orange)
            samplingLabel.setTextColor(Color.parseColor("#F89E00"))
            panel?.infoView?.missionTypeImageView?.setImageResource(R.drawable.sampling_mission_icon_orange)
            panel?.infoView?.missionTypeTitleLabel?.setText(resources.getString(R.string.options_menu_info_view_sampling_mission))
        } else {
            samplingButton.setImageResource(R.drawable.sampling_mission)
            samplingLabel.setTextColor(Color.WHITE)
        }
    }

    private fun highlightSpotButton(shouldHighlight: Boolean) {
        if (shouldHighlight) {
            spotButton.setImageResource(R.drawable.spot_check_mission_orange)
            spotLabel.setTextColor(Color.parseColor("#F89E00"))
            panel?.infoView?.missionTypeImageView?.setImageResource(R.drawable.spot_check_mission_orange)
            panel?.infoView?.missionTypeTitleLabel?.setText(resources.getString(R.string.options_menu_info_view_spot_mission))
        } else {
            spotButton.setImageResource(R.drawable.spot_check_mission)
            spotLabel.setTextColor(Color.WHITE)
        }
    }

    /**
     * Tap handler for the grid button. The tier decides between entering grid mode and opening the
     * upgrade alert, whose responses come back through the delegate overrides below.
     */
    private fun onGridMissionImageView() {

        panel?.let {

            //if we are already in grid mode, ignore the taps
            if (it.activity.missionPlanner.mission.missionType !== MMEMissionType.GRID) {

                if (it.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE)) {

                    // Re-enables saving, which selectedPreview disables and dims when it previews
                    // a locked type.
                    it.activity.layoutDetailPanel.saveButton.setEnabled(true)
                    it.activity.layoutDetailPanel.saveButton.setAlpha(1.0f)

                    // Highlight only the selected mission type button
                    highlightNormalButton(false)
                    // Highlighting runs before goToGridMission, so the info view already shows
                    // grid while the planner is being reconfigured.
                    highlightGridButton(true)
                    highlightLinearButton(false)
                    highlightSamplingButton(false)
                    highlightSpotButton(false)

                    goToGridMission()
                } else {
                    (ServiceLevelMismatchAlertManager(SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE, this,
                            it.activity, FlavorUtil().getAppVersion(it.activity.accountManager.application)))
                            .showServiceLevelMismatchAlert(false)

                }

            }
        }

    }

    /**
     * Same flow as the grid handler, for the linear type and its subscription feature.
     */
    private fun onLinearMissionImageView() {

        panel?.let {

            if (it.activity.missionPlanner.mission.missionType !== MMEMissionType.LINEAR) {

                if (it.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE)) {

                    it.activity.layoutDetailPanel.saveButton.setEnabled(true)
                    it.activity.layoutDetailPanel.saveButton.setAlpha(1.0f)

                    // Here the planner is switched before the buttons are highlighted, the reverse
                    // of the grid and spot handlers.
                    goToLinearMission()

                    // Highlight only the selected mission type button
                    highlightNormalButton(false)
                    highlightGridButton(false)
                    highlightLinearButton(true)
                    highlightSamplingButton(false)
                    highlightSpotButton(false)
                } else {

                    (ServiceLevelMismatchAlertManager(SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE, this,
                            it.activity, FlavorUtil().getAppVersion(it.activity.accountManager.application)))
                            .showServiceLevelMismatchAlert(false)

                }

            }
        }

    }

    /**
     * The normal type has no tier check and no already-selected check, so every tap re-runs
     * goToNormalMission and resets altitude, overlaps and passes from the stored defaults.
     */
    private fun onNormalMissionImageView() {

        // Uses safe calls instead of panel?.let, so with a null panel this line and
        // goToNormalMission do nothing, but the highlight calls below still recolour this view's
        // buttons.
        panel?.activity?.layoutDetailPanel?.saveButton?.setEnabled(true)
        panel?.activity?.layoutDetailPanel?.saveButton?.setAlpha(1.0f)

        goToNormalMission()


        // Highlight only the selected mission type button
        highlightNormalButton(true)
        highlightGridButton(false)
        highlightLinearButton(false)
        highlightSamplingButton(false)
        highlightSpotButton(false)

    }

    /**
     * Spot check tap handler. A virtual-control check comes first and ends the method early with
     * an alert, so the alert appears even when spot is already the current type, and the tier is
     * never checked in that case.
     */
    private fun onSpotCheckMissionImageView() {

        panel?.let {

            if (it.activity.drone.requiresVirtualControl ||
                    it.activity.mmeUserDefaults.getBoolValue("forcedVirtualControlSetting") ||
                    it.activity.drone.missionExecutioner.isVirtual) {
                // The alert has only an OK button with an empty action, and present is given true
                // as its second argument.
                val mmeAMP = MMEAlertMessagePackage(it.activity)
                val titleString = it.activity.resources.getString(R.string.mission_type_satellite_view_spot_check_mission_not_compat_with_vc_title)
                mmeAMP.title = titleString
                val messageString = it.activity.resources.getString(R.string.mission_type_satellite_view_spot_check_mission_not_compat_with_vc_message)
                mmeAMP.message = messageString
                mmeAMP.addOKButton {
                }
                it.activity.messageManager.present(mmeAMP, true)
                return
            }

            //if we are already in spot check mode, ignore the taps
            if (it.activity.missionPlanner.mission.missionType !== MMEMissionType.SPOT) {

                if (it.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE)) {

                    it.activity.layoutDetailPanel.saveButton.setEnabled(true)
                    it.activity.layoutDetailPanel.saveButton.setAlpha(1.0f)

                    goToSpotCheckMission()

                    // Highlight only the selected mission type button
                    highlightNormalButton(false)
                    highlightGridButton(false)
                    highlightLinearButton(false)
                    highlightSamplingButton(false)
                    highlightSpotButton(true)

                } else {

                    (ServiceLevelMismatchAlertManager(SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE, this,
                            it.activity, FlavorUtil().getAppVersion(it.activity.accountManager.application)))
                            .showServiceLevelMismatchAlert(false)

                }

            }
        }

    }

    /**
     * Public, so other code can switch the planner to linear; it does not change the button
     * highlight, which callers must do themselves.
     */
    fun goToLinearMission() {

        Log.d("TESTINGMISSIONTYPE", "missiontypesatelliteview -> goToLinearMission")

        panel?.let {
            // The tier decides only upload readiness here, so a previewed linear mission can be
            // planned but not uploaded.
            if (it.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE)) {
                it.activity.flightControlPanel.infoView!!.readyForUpload()
            } else {
                it.activity.flightControlPanel.infoView!!.notReadyToUpload()
            }

            // Passes false for active, so on a drone that is not forced by goToActiveConnect's
            // overrides, a linear mission starts with active connect off.
            goToActiveConnect(false, true)

            val defaultAltitude = it.activity.mmeUserDefaults.getIntegerValue("defaultAltitude")
            it.activity.missionPlanner.setAltitude(defaultAltitude.toDouble(), false)

            val alongTrackOverlapSetting = it.activity.mmeUserDefaults.getIntegerValue("alongTrackOverlapSetting")
            val acrossTrackOverlapSetting = it.activity.mmeUserDefaults.getIntegerValue("acrossTrackOverlapSetting")
            it.activity.missionPlanner.setAcrossTrackOverlap(acrossTrackOverlapSetting, false)
            it.activity.missionPlanner.setAlongTrackOverlap(alongTrackOverlapSetting, false)

            // Fall back to 5 passes when no default is stored
            var defaultRappas = it.activity.mmeUserDefaults.getIntegerValue("defaultNumberOfPasses")
            if (defaultRappas == 0) {
                defaultRappas = 5
                it.activity.mmeUserDefaults.setIntegerValue(defaultRappas, "defaultNumberOfPasses")
            }

            it.activity.missionPlanner.setNumberOfPasses(defaultRappas, false)

            // Linear keeps the safe-altitude controls present but disabled and dimmed to half
            // opacity, and re-enables overlap and rotation in case spot check had dimmed them.
            it.infoView.safeAltitudeImageView.isEnabled = false
            it.infoView.safeAltitudeImageView.alpha = 0.5f
            it.infoView.safeAltitudeTextView.isEnabled = false
            it.infoView.safeAltitudeTextView.alpha = 0.5f
            it.infoView.overlapImageView.isEnabled = true
            it.infoView.overlapImageView.alpha = 1.0f //  Make sure the alpha is fully opaque
            it.infoView.overlapTitleLabel.isEnabled = true
            it.infoView.overlapTitleLabel.alpha = 1.0f // Make sure the alpha is fully opaque
            it.infoView.rotationImageView.isEnabled = true
            it.infoView.rotationImageView.alpha = 1.0f //  Make sure the alpha is fully opaque
            it.infoView.rotationTitleLabel.isEnabled = true
            it.infoView.rotationTitleLabel.alpha = 1.0f // Make sure the alpha is fully opaque

            // Linear swaps the rotation button for the number of passes button and shows active
            // connect, overlap and altitude.
            it.infoView.removeRotationButton()
            it.infoView.addNumberOfPassesButton()
            it.infoView.removeSafeHeightButton()

            it.infoView.addActiveConnectButton()
            it.infoView.addOverlapButton()
            it.infoView.removeOverlapRateButton()
            it.infoView.removeSurveyHeightButton()
            it.infoView.addAltitudeButton()

            it.activity.missionPlanner.setMissionType(MMEMissionType.LINEAR, false)

            handleStopToImageToggle(false)

            it.activity.missionPlanner.updateSurveyArea()

        }

    }

    /**
     * Public entry point for the normal mission. The mission type is set first, so
     * goToActiveConnect and the later toggle check already see NORMAL.
     */
    fun goToNormalMission() {

        Log.d("TESTINGMISSIONTYPE", "missiontypesatelliteview -> goToNormalMission")

        panel?.let {
            Log.d("TESTINGFLIGHTPATH", "MissionTypeSatelliteView goToNormalMission")

            it.activity.missionPlanner.setMissionType(MMEMissionType.NORMAL, false)

            goToActiveConnect(true, true)

            it.infoView.removeSafeHeightButton()
            it.infoView.removeNumberOfPassesButton()
            it.infoView.addRotationButton()
            it.infoView.addActiveConnectButton()
            it.infoView.addOverlapButton()
            it.infoView.removeOverlapRateButton()
            it.infoView.removeSurveyHeightButton()
            it.infoView.addAltitudeButton()

            // Makes sure these are enabled in case they were previously disabled.
            it.infoView.overlapImageView.isEnabled = true
            it.infoView.overlapImageView.alpha = 1.0f // Make sure the alpha is fully opaque

            it.infoView.overlapTitleLabel.isEnabled = true
            it.infoView.overlapTitleLabel.alpha = 1.0f // Make sure the alpha is fully opaque

            it.infoView.rotationImageView.isEnabled = true
            it.infoView.rotationImageView.alpha = 1.0f // Make sure the alpha is fully opaque

            it.infoView.rotationTitleLabel.isEnabled = true
            it.infoView.rotationTitleLabel.alpha = 1.0f // Make sure the alpha is fully opaque

            var altitude = it.activity.mmeUserDefaults.getIntegerValue("defaultAltitude")
            Log.d("SpotCheck", "MissionTypeSatelliteView goToNormalMission altitude is read from defaults as $altitude")
            it.activity.missionPlanner.setAltitude(altitude.toDouble(), false)

            val alongTrackOverlapSetting = it.activity.mmeUserDefaults.getIntegerValue("alongTrackOverlapSetting")
            val acrossTrackOverlapSetting = it.activity.mmeUserDefaults.getIntegerValue("acrossTrackOverlapSetting")
            it.activity.missionPlanner.setAcrossTrackOverlap(acrossTrackOverlapSetting, false)
            it.activity.missionPlanner.setAlongTrackOverlap(alongTrackOverlapSetting, false)

            // Normal does not use passes, so they are zeroed directly, as in the grid path.
            it.activity.missionPlanner.mission.numberOfPasses = 0

            // Normal has no subscription gate, so upload readiness is always set here.
            it.activity.flightControlPanel.infoView!!.readyForUpload() //enable flight button

            handleStopToImageToggle(false)

            it.activity.missionPlanner.updateSurveyArea()
        }
    }

    /**
     * Public entry point for spot check. Stop-to-image is switched off before the mission type is
     * set, and handleStopToImageToggle later hides the toggle for SPOT, so the user cannot turn it
     * back on from this view.
     */
    fun goToSpotCheckMission() {

        Log.d("SpotCheck", "MissionTypeSatelliteView goToSpotCheckMission")

        panel?.let {
            if (it.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE)) {
                it.activity.flightControlPanel.infoView!!.readyForUpload()
            } else {
                it.activity.flightControlPanel.infoView!!.notReadyToUpload()
            }

            // Force stop to image off.  Always.
            it.activity.missionPlanner.setStopToImage(false, false)

            it.activity.missionPlanner.setMissionType(MMEMissionType.SPOT, false)

            // Spot sets exactly one pass, unlike grid and normal (0) or linear (from defaults, at
            // least 5 when nothing is stored).
            it.activity.missionPlanner.mission.numberOfPasses = 1

            // The planner's active connect state is still set here, even though the active connect
            // button is removed from the info view further down.
            goToActiveConnect(false, true)

            // Overlap and rotation are disabled and dimmed to half opacity. The rotation button is
            // still added below, so it shows but cannot be used. The overlap button is neither
            // added nor removed in this method, so it stays as the previous mode left it, dimmed.
            it.infoView.overlapImageView.isEnabled = false
            it.infoView.overlapTitleLabel.isEnabled = false
            it.infoView.overlapImageView.alpha = 0.5f
            it.infoView.overlapTitleLabel.alpha = 0.5f
            it.infoView.safeAltitudeImageView.isEnabled = true
            it.infoView.safeAltitudeTextView.isEnabled = true
            it.infoView.safeAltitudeImageView.alpha = 1.0f //  Make sure the alpha is fully opaque
            it.infoView.safeAltitudeTextView.alpha = 1.0f // Make sure the alpha is fully opaque
            it.infoView.rotationImageView.isEnabled = false
            it.infoView.rotationTitleLabel.isEnabled = false
            it.infoView.rotationImageView.alpha = 0.5f
            it.infoView.rotationTitleLabel.alpha = 0.5f

            // Survey speed is copied from the user's maximum speed, so spot runs at whatever limit
            // was set when this method ran.
            it.activity.missionPlanner.mission.surveySpeed = it.activity.missionPlanner.mission.userMaximumSpeed

            // Spot reads its heights as Double values from their own keys, not the integer
            // defaultAltitude used by the other types.
            val surveyHeight = it.activity.mmeUserDefaults.getDoubleValue("spotSurveyHeightSetting")
            Log.d("SpotCheck", "MissionTypeSatelliteView goToSpotCheckMission surveyHeight is read from defaults as $surveyHeight")
            it.activity.missionPlanner.setSpotSurveyHeight(surveyHeight, false)

            val altitude = it.activity.mmeUserDefaults.getDoubleValue("safeHeightSetting")

            Log.d("SpotCheck", "MissionTypeSatelliteView goToSpotCheckMission safeHeight is read from defaults as $altitude")
            it.activity.missionPlanner.setSafeHeight(altitude, false)

            // Spot shows safe height, rotation and survey height, and removes active connect,
            // number of passes and altitude.
            it.infoView.addSafeHeightButton()
            it.infoView.addRotationButton()
            it.infoView.removeActiveConnectButton()
            it.infoView.removeNumberOfPassesButton()
            it.infoView.removeAltitudeButton()
            it.infoView.addSurveyHeightButton()

            handleStopToImageToggle(false)

            it.activity.missionPlanner.updateSurveyArea()
        }
    }

    /**
     * Sets the visibility of the activity's stop-to-image toggle. When the drone requires virtual
     * control, the forced-virtual setting is on, the mission executioner is virtual, or the
     * mission is a video mission, the toggle is hidden and stop-to-image is turned off, with
     * shouldUpdateLayout passed on to the planner. Otherwise SPOT hides it, NORMAL, SAMPLING,
     * LINEAR and GRID make it follow this view's visibility, and any other type leaves it
     * unchanged. Because it reads missionType as it is when called, the result depends on whether
     * the caller has already run setMissionType.
     */
    fun handleStopToImageToggle(shouldUpdateLayout: Boolean) {
        panel?.let {
            it.activity?.let {
                // If the activity's drone is null, nothing here runs and the toggle keeps its
                // current state. Inside this block panel is asserted with !!, because the outer
                // let has already checked it.
                it.drone?.let {
                    if (!it.requiresVirtualControl &&
                            !panel!!.activity.mmeUserDefaults.getBoolValue("forcedVirtualControlSetting") &&
                            !panel!!.activity.drone.missionExecutioner.isVirtual &&
                            !panel!!.activity.missionPlanner.mission.isVideoMission) {
                        if (panel!!.activity.missionPlanner.mission.missionType == MMEMissionType.SPOT) {
                            panel!!.activity.stopToImageToggleView.visibility = View.GONE
                        } else if (panel!!.activity.missionPlanner.mission.missionType == MMEMissionType.NORMAL ||
                                panel!!.activity.missionPlanner.mission.missionType == MMEMissionType.SAMPLING ||
                                panel!!.activity.missionPlanner.mission.missionType == MMEMissionType.LINEAR ||
                                panel!!.activity.missionPlanner.mission.missionType == MMEMissionType.GRID) {
                            // The toggle follows the visibility of the mission type view
                            var isMissionTypeViewVisible = panel!!.missionTypeSatelliteView.visibility == View.VISIBLE
                            panel!!.activity.stopToImageToggleView.visibility = if (isMissionTypeViewVisible) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }
                    } else {
                        panel!!.activity.stopToImageToggleView.visibility = View.GONE
                        // Only this branch changes planner state; the other branches only set
                        // visibility.
                        panel!!.activity.missionPlanner.setStopToImage(false, shouldUpdateLayout)
                    }

                }
            }
        }
    }

    /**
     * The sampling tap always shows a not-available alert with an empty OK action and changes no
     * mission state. There is no tier check, so serviceLevelMismatchNoLongerPresentFor routing a
     * sampling feature here leads to the same alert.
     */
    fun onSamplingMissionImageView() {
        panel?.let {
            val mmeAMP = MMEAlertMessagePackage(it.activity)
            val titleString = it.activity.resources.getString(R.string.mission_type_satellite_view_sampling_mission_not_available_title)
            mmeAMP.title = titleString
            val messageString = it.activity.resources.getString(R.string.mission_type_satellite_view_sampling_mission_not_available_message)
            mmeAMP.message = messageString
            mmeAMP.addOKButton {
            }
            it.activity.messageManager.present(mmeAMP, true)
        }

    }

    /**
     * selectedCancel, selectedOK and selectedWhitelist only delegate to super; this view adds no
     * behaviour to them.
     */
    override fun selectedCancel(feature: SubscriptionFeature) {
        super.selectedCancel(feature)
    }

    override fun selectedOK(feature: SubscriptionFeature) {
        super.selectedOK(feature)
    }

    /**
     * The user wants to preview this.  So show it to them.
     *
     * @param feature
     */
    override fun selectedPreview(feature: SubscriptionFeature) {

        // Preview configures a mission type the tier does not allow: saving is disabled and
        // dimmed, and the goTo method it calls marks the flight panel not ready for upload because
        // the tier check fails there. Each branch highlights the button first, then calls the goTo
        // method directly, skipping the tap handler's tier and current-type checks. The sampling
        // feature type matches no branch, so it changes nothing.
        panel?.let {
            it.activity.layoutDetailPanel.saveButton.setEnabled(false)
            it.activity.layoutDetailPanel.saveButton.setAlpha(0.5f)

            if (feature.type == SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE) {
                highlightNormalButton(false)
                highlightGridButton(true)
                highlightLinearButton(false)
                highlightSamplingButton(false)
                highlightSpotButton(false)
                goToGridMission()
            } else if (feature.type == SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE) {
                highlightNormalButton(false)
                highlightGridButton(false)
                highlightLinearButton(true)
                highlightSamplingButton(false)
                highlightSpotButton(false)
                goToLinearMission()
            } else if (feature.type ==SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE) {
                highlightNormalButton(false)
                highlightGridButton(false)
                highlightLinearButton(false)
                highlightSamplingButton(false)
                highlightSpotButton(true)
                goToSpotCheckMission()
            }
        }
    }

    override fun selectedWhitelist(feature: SubscriptionFeature) {
        super.selectedWhitelist(feature)
    }

    /**
     * Called when the subscription now covers the feature. Each branch checks doesTierAllow again
     * before replaying the matching tap handler, which checks the tier once more and re-enables
     * the save button. A feature type that is still not allowed, or not listed here, does nothing.
     */
    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {

        panel?.let {
            //service level mismatch is no longer present and we should be allowed to go to the mission.
            if (feature.type === SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE && it.activity.subscriptionTierManager.doesTierAllow(feature.type)) {
                onLinearMissionImageView()
            } else if (feature.type === SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE && it.activity.subscriptionTierManager.doesTierAllow(feature.type)) {
                onGridMissionImageView()
            } else if (feature.type === SubscriptionFeatureType.SAMPLING_MISSION_FEATURE_TYPE && it.activity.subscriptionTierManager.doesTierAllow(feature.type)) {
                onSamplingMissionImageView()
            } else if (feature.type === SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE && it.activity.subscriptionTierManager.doesTierAllow(feature.type)) {
                onSpotCheckMissionImageView()
            }
        }
    }

    /**
     * Syncs the button row to a type that is already chosen. It writes missionType straight onto
     * the mission object instead of calling setMissionType, so no defaults, info-view buttons,
     * upload state or survey area update run. With a null panel only the buttons change.
     */
    fun setMissionButtonForType(missionType: MMEMissionType) {
        panel?.activity?.missionPlanner?.mission?.missionType = missionType;

        // All five buttons are reset first, so SPOT, SAMPLING and any other type that falls to
        // else end up with none highlighted and the info view unchanged.
        highlightNormalButton(false)
        highlightGridButton(false)
        highlightLinearButton(false)
        highlightSpotButton(false)
        highlightSamplingButton(false)
        when (missionType) {
            MMEMissionType.NORMAL -> {
                // Unlike highlightNormalButton, this branch gives the info view the plain icon,
                // while the button itself gets the orange one; the grid and linear branches do the
                // same.
                panel?.infoView?.missionTypeImageView?.setImageResource(R.drawable.normal_mission_icon)
                panel?.infoView?.missionTypeTitleLabel?.setText(resources.getString(R.string.options_menu_info_view_normal_mission))
                normalButton.setImageResource(R.drawable.normal_mission_icon_orange)
                normalLabel.setTextColor(Color.parseColor("#F89E00"))
            }
            MMEMissionType.GRID -> {
                panel?.infoView?.missionTypeImageView?.setImageResource(R.drawable.grid_mission_icon)
                panel?.infoView?.missionTypeTitleLabel?.setText(resources.getString(R.string.options_menu_info_view_grid_mission))
                gridButton.setImageResource(R.drawable.grid_mission_icon_orange)
                gridLabel.setTextColor(Color.parseColor("#F89E00"))
            }
            MMEMissionType.LINEAR -> {
                panel?.infoView?.missionTypeImageView?.setImageResource(R.drawable.glyphicons_98_vector_path_line)
                panel?.infoView?.missionTypeTitleLabel?.setText(resources.getString(R.string.options_menu_info_view_linear_mission))
                linearButton.setImageResource(R.drawable.linear_mission_icon_orange)
                linearLabel.setTextColor(Color.parseColor("#F89E00"))
            }
            else -> {}
        }
    }


}
