/*
 * Shows a panel of mission-type buttons and switches the planner's mission type when one is
 * tapped, after checking the current type, the subscription tier and the drone state. The layout
 * is inflated on construction, but the buttons are built only in commonInit, which needs panel and
 * its infoView set first. Each tap handler either enables the save button and hands off to a
 * per-type controller, or shows an alert. When a tier check fails, a
 * ServiceLevelMismatchAlertManager is given this view as its delegate, so the two delegate
 * overrides at the end of the file receive its outcome. handleStopToImageToggle sets the
 * visibility of two activity toggles from the current mission type and this panel's visibility.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.GridMissionTypeController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.LinearMissionTypeController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.NormalMissionTypeController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.OrbitMissionTypeController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.SamplingMissionTypeController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.SpotCheckMissionTypeController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.VerticalMissionTypeController

import java.util.Locale

/**
 * Mission-type selector view that also acts as the delegate receiving the results of subscription
 * mismatch alerts it raises.
 */
class MissionTypeSatelliteView(context: Context, attrs: AttributeSet): SatelliteView(context, attrs), ServiceLevelMismatchResponseDelegate{

    /**
     * The seven selectable buttons are lateinit and assigned only in commonInit, so reading any of
     * them, or calling deselectAllButtons, before commonInit completes throws
     * UninitializedPropertyAccessException.
     */
    lateinit var normalButton: MissionTypeSatelliteButton
    lateinit var gridButton: MissionTypeSatelliteButton
    lateinit var linearButton: MissionTypeSatelliteButton
    lateinit var spotButton: MissionTypeSatelliteButton
    lateinit var samplingButton: MissionTypeSatelliteButton
    lateinit var verticalButton: MissionTypeSatelliteButton
    lateinit var orbitButton: MissionTypeSatelliteButton
    /**
     * Built like the other buttons but given an empty callback and disabled, so tapping it has no
     * effect.
     */
    private lateinit var comingSoonButton: MissionTypeSatelliteButton

    /**
     * Every handler and delegate method does nothing while this is null, and commonInit returns
     * early without building any button.
     */
    var panel: OptionsMenuPanel? = null

    init {
        // Passing this as the root attaches the layout's children to this view, so the
        // findViewById calls in commonInit can resolve them.
        View.inflate(context, R.layout.view_satellite_type_mission, this)
    }

    /**
     * Returns at once if panel or its infoView is null, leaving every button unassigned; call it
     * again after both are set.
     */
    fun commonInit() {

        val currentPanel = panel ?: return
        val infoView = currentPanel.infoView ?: return

        // Each button takes the shared infoView, the image view and label found in the layout, and
        // an anonymous function that forwards a tap to the matching handler below.
        normalButton = MissionTypeSatelliteButton(infoView,
                null,
                findViewById(R.id.normalMissionImageView),
                findViewById(R.id.normalLabel),
                fun(){onNormalMissionImageView()})
        normalButton.setForMissionType(MMEMissionType.NORMAL, false)

        gridButton = MissionTypeSatelliteButton(infoView,
                null,
                findViewById(R.id.gridMissionImageView),
                findViewById(R.id.gridLabel),
                fun(){onGridMissionImageView()})
        gridButton.setForMissionType(MMEMissionType.GRID, false)

        linearButton = MissionTypeSatelliteButton(infoView,
                null,
                findViewById(R.id.linearMissionImageView),
                findViewById(R.id.linearLabel),
                fun(){onLinearMissionImageView()})
        linearButton.setForMissionType(MMEMissionType.LINEAR, false)

        spotButton = MissionTypeSatelliteButton(infoView,
                null,
                findViewById(R.id.spotCheckMissionImageView),
                findViewById(R.id.spotLabel),
                fun(){onSpotCheckMissionImageView()})
        spotButton.setForMissionType(MMEMissionType.SPOT, false)

        verticalButton = MissionTypeSatelliteButton(infoView,
                null,
                findViewById(R.id.verticalMissionImageView),
                findViewById(R.id.verticalLabel),
                fun(){onVerticalMissionImageView()})
        verticalButton.setForMissionType(MMEMissionType.VERTICAL, false)

        orbitButton = MissionTypeSatelliteButton(infoView,
                null,
                findViewById(R.id.orbitMissionImageView),
                findViewById(R.id.orbitLabel),
                fun(){onOrbitMissionImageView()})
        orbitButton.setForMissionType(MMEMissionType.ORBIT, false)

        samplingButton = MissionTypeSatelliteButton(infoView,
                null,
                findViewById(R.id.samplingMissionImageView),
                findViewById(R.id.samplingLabel),
                fun(){onSamplingMissionImageView()})
        // The sampling button's handler only shows a not-available notice and never changes the
        // mission type.
        samplingButton.setForMissionType(MMEMissionType.SAMPLING, false)

        comingSoonButton = MissionTypeSatelliteButton(infoView,
                null,
                findViewById(R.id.comingSoonImageView),
                findViewById(R.id.comingSoonLabel),
                fun(){})

        // Placeholder button: shows an icon but cannot be selected
        comingSoonButton.imageView.setImageResource(R.drawable.leaf_icon)
        comingSoonButton.disable()

        // changeDistance and horizontalSlide are not declared in this class, so their effect on
        // the view comes from the SatelliteView base class.
        changeDistance = -151.0f
        horizontalSlide = false
    }

    /**
     * Clears the highlight on the seven selectable buttons only; comingSoonButton is left as it
     * is.
     */
    fun deselectAllButtons() {
        normalButton.highlight(false)
        gridButton.highlight(false)
        linearButton.highlight(false)
        spotButton.highlight(false)
        samplingButton.highlight(false)
        verticalButton.highlight(false)
        orbitButton.highlight(false)
    }

    /**
     * Normal missions have no tier check. Tapping the type that is already selected does nothing.
     * Otherwise the save button is enabled at full opacity, which undoes the disabled,
     * half-transparent state set by selectedPreview.
     */
    private fun onNormalMissionImageView() {
        val currentPanel = panel
        if (currentPanel != null) {
            if (currentPanel.activity.missionPlanner.mission.missionType != MMEMissionType.NORMAL) {
                currentPanel.activity.layoutDetailPanel.saveButton.isEnabled = true
                currentPanel.activity.layoutDetailPanel.saveButton.alpha = 1.0f
                NormalMissionTypeController(currentPanel.activity).goToNormalMission()
            }
        }
    }

    /**
     * Same flow as the linear, vertical and orbit handlers, but it leaves through an early return
     * instead of an else branch.
     */
    private fun onGridMissionImageView() {
        val currentPanel = panel
        if (currentPanel != null) {
            if (currentPanel.activity.missionPlanner.mission.missionType != MMEMissionType.GRID) {
                val feature = SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE
                // If the tier allows grid missions, the switch happens here; otherwise control
                // falls through to the mismatch alert.
                if (MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(feature)) {
                    currentPanel.activity.layoutDetailPanel.saveButton.isEnabled = true
                    currentPanel.activity.layoutDetailPanel.saveButton.alpha = 1.0f
                    GridMissionTypeController(currentPanel.activity).goToGridMission()
                    return
                }

                // Passing this as the delegate means that a preview choice or a resolved mismatch
                // comes back through selectedPreview or serviceLevelMismatchNoLongerPresentFor,
                // which can still switch to grid.
                val alertManager = ServiceLevelMismatchAlertManager(feature, this, currentPanel.activity, FlavorUtil().getAppVersion())
                alertManager.showServiceLevelMismatchAlert(false)
            }
        }
    }

    /**
     * Public, unlike most handlers. It switches to linear only when linear is not already the type
     * and the tier allows it; otherwise it shows the mismatch alert.
     */
    fun onLinearMissionImageView() {
        val currentPanel = panel
        if (currentPanel != null) {
            if (currentPanel.activity.missionPlanner.mission.missionType != MMEMissionType.LINEAR) {
                val feature = SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE
                if (MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(feature)) {
                    currentPanel.activity.layoutDetailPanel.saveButton.isEnabled = true
                    currentPanel.activity.layoutDetailPanel.saveButton.alpha = 1.0f
                    LinearMissionTypeController(currentPanel.activity).goToLinearMission()
                } else {
                    val alertManager = ServiceLevelMismatchAlertManager(feature, this, currentPanel.activity, FlavorUtil().getAppVersion())
                    alertManager.showServiceLevelMismatchAlert(false)
                }
            }
        }
    }

    /**
     * Ignores the current mission type and the subscription tier; whenever a panel is set, it only
     * presents a notice with an OK button that does nothing.
     */
    fun onSamplingMissionImageView() {
        val currentPanel = panel
        if (currentPanel != null) {
            // Sampling missions are not available; only a notice is shown
            val alert = MMEAlertMessagePackage(currentPanel.activity)
            alert.title = currentPanel.activity.resources.getString(R.string.mission_type_satellite_view_sampling_mission_not_available_title)
            alert.message = currentPanel.activity.resources.getString(R.string.mission_type_satellite_view_sampling_mission_not_available_message)
            alert.addOKButton { }
            currentPanel.activity.messageManager.present(alert, true)
        }
    }

    /**
     * The tier is checked before drone compatibility, so a user whose tier lacks spot check sees
     * the mismatch alert and never reaches the virtual control check.
     */
    private fun onSpotCheckMissionImageView() {
        val currentPanel = panel
        if (currentPanel != null) {
            if (currentPanel.activity.missionPlanner.mission.missionType != MMEMissionType.SPOT) {
                val feature = SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE
                if (MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(feature)) {
                    // Spot check is refused if the drone requires virtual control, if the stored
                    // boolean "forcedVirtualControlSetting" is true, or if the mission executioner
                    // is virtual; any one of the three is enough, and the mission type stays
                    // unchanged.
                    if (currentPanel.activity.drone.requiresVirtualControl ||
                        MMEUserDefaults.getInstance().getBoolValue("forcedVirtualControlSetting") ||
                        currentPanel.activity.drone.missionExecutioner.isVirtual) {

                            val alert = MMEAlertMessagePackage(currentPanel.activity)
                            alert.title = currentPanel.activity.resources.getString(R.string.mission_type_satellite_view_spot_check_mission_not_compat_with_vc_title)
                            alert.message = currentPanel.activity.resources.getString(R.string.mission_type_satellite_view_spot_check_mission_not_compat_with_vc_message)
                            alert.addOKButton { }
                            currentPanel.activity.messageManager.present(alert, true)

                    } else {
                        currentPanel.activity.layoutDetailPanel.saveButton.isEnabled = true
                        currentPanel.activity.layoutDetailPanel.saveButton.alpha = 1.0f
                        // Only reached when the tier allows spot check and none of the three
                        // virtual control conditions holds.
                        SpotCheckMissionTypeController(currentPanel.activity).goToSpotCheckMission()
                    }
                } else {
                    val alertManager = ServiceLevelMismatchAlertManager(feature, this, currentPanel.activity, FlavorUtil().getAppVersion())
                    alertManager.showServiceLevelMismatchAlert(false)
                }
            }
        }
    }

    private fun onVerticalMissionImageView() {
        val currentPanel = panel
        if (currentPanel != null) {
            // The exporting check runs before the current-type check, so an exporting drone gets
            // the export error even when vertical is already the selected type.
            if (currentPanel.activity.drone.exportingDrone) {
                val alert = MMEAlertMessagePackage(currentPanel.activity)
                alert.title = currentPanel.activity.getString(R.string.export_error_title)
                // The mission-type name is inserted into the localized format string using
                // Locale.US formatting.
                alert.message = String.format(Locale.US, currentPanel.activity.getString(R.string.export_error_mission_type_error), "Vertical Missions")
                alert.addOKButton { }
                currentPanel.activity.messageManager.present(alert, true)
            } else if (currentPanel.activity.missionPlanner.mission.missionType != MMEMissionType.VERTICAL) {
                val feature = SubscriptionFeatureType.VERTICAL_MISSION_FEATURE_TYPE
                if (MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(feature)) {
                    currentPanel.activity.layoutDetailPanel.saveButton.isEnabled = true
                    currentPanel.activity.layoutDetailPanel.saveButton.alpha = 1.0f
                    // Only reached when the drone is not exporting, vertical is not already
                    // selected, and the tier allows it.
                    VerticalMissionTypeController(currentPanel.activity).goToVerticalMission()
                } else {
                    val alertManager = ServiceLevelMismatchAlertManager(feature, this, currentPanel.activity, FlavorUtil().getAppVersion())
                    alertManager.showServiceLevelMismatchAlert(false)
                }
            }
        }
    }

    private fun onOrbitMissionImageView() {
        val currentPanel = panel
        if (currentPanel != null) {
            // Mirrors the vertical handler: an exporting drone blocks orbit with an export error
            // before any type or tier check.
            if (currentPanel.activity.drone.exportingDrone) {
                val alert = MMEAlertMessagePackage(currentPanel.activity)
                alert.title = currentPanel.activity.getString(R.string.export_error_title)
                alert.message = String.format(Locale.US, currentPanel.activity.getString(R.string.export_error_mission_type_error), "Orbit Missions")
                alert.addOKButton { }
                currentPanel.activity.messageManager.present(alert, true)
            } else if (currentPanel.activity.missionPlanner.mission.missionType != MMEMissionType.ORBIT) {
                val feature = SubscriptionFeatureType.ORBIT_MISSION_FEATURE_TYPE
                if (MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(feature)) {
                    currentPanel.activity.layoutDetailPanel.saveButton.isEnabled = true
                    currentPanel.activity.layoutDetailPanel.saveButton.alpha = 1.0f
                    // Only reached when the drone is not exporting, orbit is not already selected,
                    // and the tier allows it.
                    OrbitMissionTypeController(currentPanel.activity).goToOrbitMission()
                } else {
                    val alertManager = ServiceLevelMismatchAlertManager(feature, this, currentPanel.activity, FlavorUtil().getAppVersion())
                    alertManager.showServiceLevelMismatchAlert(false)
                }
            }
        }
    }

    /**
     * The visible argument is used only in the video branch, where it is forwarded to
     * stopToImageSP. For example, a grid mission sets both toggles to VISIBLE, but if the selector
     * panel is GONE both are then set back to GONE.
     */
    fun handleStopToImageToggle(visible: Boolean) {
        val currentPanel = panel ?: return
        // A video mission hides only the stop-to-image toggle and leaves activeConnectToggleView
        // unchanged; this check takes precedence over the mission-type branches.
        if (currentPanel.activity.missionPlanner.mission.isVideoMission) {
            currentPanel.activity.stopToImageToggleView.visibility = View.GONE
            val stopToImageSP = currentPanel.activity.missionPlanner.stopToImageSP
            // The ?. skips the call when the planner has no stopToImageSP.
            stopToImageSP?.set(false, visible)
        } else if (currentPanel.activity.missionPlanner.mission.missionType == MMEMissionType.SPOT) {
            currentPanel.activity.stopToImageToggleView.visibility = View.GONE
            currentPanel.activity.activeConnectToggleView.visibility = View.GONE
        } else if (currentPanel.activity.missionPlanner.mission.missionType == MMEMissionType.ORBIT) {
            currentPanel.activity.stopToImageToggleView.visibility = View.GONE
            currentPanel.activity.activeConnectToggleView.visibility = View.GONE
        } else if (currentPanel.activity.missionPlanner.mission.missionType == MMEMissionType.NORMAL ||
            currentPanel.activity.missionPlanner.mission.missionType == MMEMissionType.SAMPLING ||
            currentPanel.activity.missionPlanner.mission.missionType == MMEMissionType.LINEAR ||
            currentPanel.activity.missionPlanner.mission.missionType == MMEMissionType.GRID ||
                currentPanel.activity.missionPlanner.mission.missionType == MMEMissionType.VERTICAL){
            currentPanel.activity.stopToImageToggleView.visibility = View.VISIBLE
            currentPanel.activity.activeConnectToggleView.visibility = View.VISIBLE
        }
        // Only while the panel's missionTypeSatelliteView is VISIBLE are the visibilities chosen
        // above kept; INVISIBLE or GONE falls through and hides both toggles.
        if (currentPanel.missionTypeSatelliteView.visibility == View.VISIBLE) {
            return
        }
        currentPanel.activity.stopToImageToggleView.visibility = View.GONE
        currentPanel.activity.activeConnectToggleView.visibility = View.GONE
    }

    ///////////////////////////////////////////
    //  ServiceLevelMismatchResponseDelegate //
    ///////////////////////////////////////////

    override fun selectedPreview(feature: SubscriptionFeature) {
        // Called when the user picks a preview from the mismatch alert. The save button is
        // disabled and dimmed to 0.5 before switching, so a previewed type cannot be saved until a
        // handler above enables the button again.
        val currentPanel = panel
        if (currentPanel != null) {
            currentPanel.activity.layoutDetailPanel.saveButton.isEnabled = false
            currentPanel.activity.layoutDetailPanel.saveButton.alpha = 0.5f
            // Unlike the tap handlers, this switches without checking the current type, the tier,
            // the export state or virtual control. A feature type not listed leaves the button
            // disabled with no switch.
            if (feature.type == SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE) {
                GridMissionTypeController(currentPanel.activity).goToGridMission()
            } else if (feature.type == SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE) {
                LinearMissionTypeController(currentPanel.activity).goToLinearMission()
            } else if (feature.type == SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE) {
                SpotCheckMissionTypeController(currentPanel.activity).goToSpotCheckMission()
            } else if (feature.type == SubscriptionFeatureType.SAMPLING_MISSION_FEATURE_TYPE) {
                // Sampling can be reached here even though its tap handler only shows a notice.
                SamplingMissionTypeController(currentPanel.activity).goToSamplingMission()
            } else if (feature.type == SubscriptionFeatureType.VERTICAL_MISSION_FEATURE_TYPE) {
                VerticalMissionTypeController(currentPanel.activity).goToVerticalMission()
            } else if (feature.type == SubscriptionFeatureType.ORBIT_MISSION_FEATURE_TYPE) {
                OrbitMissionTypeController(currentPanel.activity).goToOrbitMission()
            }
        }
    }

    /**
     * Switches only when the feature matches one of the listed types and a fresh tier check now
     * allows it; otherwise nothing happens.
     */
    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        val currentPanel = panel
        if (currentPanel != null) {
            // Unlike selectedPreview and the tap handlers, this branch does not touch the save
            // button, so it keeps whatever state it last had.
            if (feature.type == SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE
                    && MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE)) {
                LinearMissionTypeController(currentPanel.activity).goToLinearMission()
            } else if (feature.type == SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE
                    && MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE)) {
                GridMissionTypeController(currentPanel.activity).goToGridMission()
            } else if (feature.type == SubscriptionFeatureType.SAMPLING_MISSION_FEATURE_TYPE
                    && MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.SAMPLING_MISSION_FEATURE_TYPE)) {
                SamplingMissionTypeController(currentPanel.activity).goToSamplingMission()
            } else if (feature.type == SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE
                    && MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE)) {
                SpotCheckMissionTypeController(currentPanel.activity).goToSpotCheckMission()
            } else if (feature.type == SubscriptionFeatureType.VERTICAL_MISSION_FEATURE_TYPE
                    && MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.VERTICAL_MISSION_FEATURE_TYPE)) {
                VerticalMissionTypeController(currentPanel.activity).goToVerticalMission()
            } else if (feature.type == SubscriptionFeatureType.ORBIT_MISSION_FEATURE_TYPE
                    && MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.ORBIT_MISSION_FEATURE_TYPE)) {
                OrbitMissionTypeController(currentPanel.activity).goToOrbitMission()
            }
        }
    }
}
