/*
 * Runs the camera step of the new-mission start-up sequence. It checks that the connected camera's
 * subscription feature is allowed and resolves camera and mission-plan mismatches. It then sizes
 * the live video panel, registers camera observers, and sets storage and work mode before handing
 * over to the gimbal step. Control starts in go(), which either shows a service-level alert, whose
 * callbacks resume mismatch handling or leave for the main menu, or goes straight to
 * handleCameraMismatches. Camera setup is a callback chain, setStorage then setWorkMode then
 * goToNext, where each error shows an alert whose OK button continues the chain.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import androidx.preference.PreferenceManager
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMECameraWorkMode
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as its own ServiceLevelMismatchResponseDelegate, so the outcome of the alert shown in go()
 * comes back through the four callbacks below.
 */
class CameraSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity) :
    CommonSUState(startUpStateMachineInit, activityInit), ServiceLevelMismatchResponseDelegate {
    /**
     * Clears every camera observer before adding the six listed ones, so running this again does
     * not register any of them twice; it also re-adds the FPV panel that updateFPVPanel removes.
     */
    private fun addObserversToCamera() {
        activity.drone.camera.removeAllObservers()
        activity.drone.camera.add(activity.mmeMapView)
        activity.drone.camera.add(activity.flightLogger)
        activity.drone.camera.add(activity.activeFlightArchiver)
        activity.drone.camera.add(activity.fpvPanel)
        Log.d("TESTING", "AddObseversToCamera: camera " + activity.drone.camera)
        Log.d("TESTING", "AddObseversToCamera: mission executioner: " + activity.drone.missionExecutioner)
        activity.drone.camera.add(activity.drone.missionExecutioner)
        activity.drone.camera.add(activity.exposureSettingsView)
    }

    /**
     * Picks the follow-up. A loaded plan goes to the multi-lens or single-lens mission-plan state.
     * A multi-lens camera without a plan goes to CameraMultiLensSUState. Only a single-lens camera
     * without a plan continues here directly, with needsUpdate false. The sub-states receive this
     * state as a constructor argument.
     */
    private fun handleCameraMismatches() {
        val loadedPlan = activity.loadedMissionPlan
        if (loadedPlan != null) {
            if (activity.drone.camera.isMultipleLens) CameraMultiLensMissionPlanSUState(startUpMachine, activity, this, loadedPlan).go() else CameraMissionPlanSUState(startUpMachine, activity, this, loadedPlan).go()
        } else {
            if (activity.drone.camera.isMultipleLens) {
                CameraMultiLensSUState(startUpMachine, activity, this).go()
            } else {
                continueToPostMismatch(false)
            }
        }
    }

    /**
     * Does nothing when no drone is connected; setStorage is then not reached and the chain that
     * ends in goToNext does not start.
     */
    private fun initCameraControllerSettings() {
        val connectedDrone = activity.droneHandler?.getConnectedDrone()
        if (connectedDrone != null) {
            // Dual visual/thermal camera check; the result is currently not used further
            var thermal = false
            if (activity.drone.camera.settingsNumber == CameraSettingsNumberController.H20VisualCamera() || activity.drone.camera.settingsNumber == CameraSettingsNumberController.H20ThermalCamera() ||
                    activity.drone.camera.settingsNumber == CameraSettingsNumberController.mavic2EnterpriseDualVisualCamera() || activity.drone.camera.settingsNumber == CameraSettingsNumberController.mavic2EnterpriseDualThermalCamera() ||
                    activity.drone.camera.settingsNumber == CameraSettingsNumberController.XT2ThermalCamera() || activity.drone.camera.settingsNumber == CameraSettingsNumberController.XT2VisualCamera()
            ) {
                thermal = true
            }
            Log.d("TESTINGSURFACE", "initCameraControllerSettings")
            activity.fpvPanel.animateInitialShowing()
            // Settings are inherited only when the inheritCameraSettingsSetting flag is on and the
            // tier allows camera modes; if either is false, false is passed.
            connectedDrone.camera.loadSettings(activity.mmeUserDefaults.getBoolValue("inheritCameraSettingsSetting") && activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.CAMERA_MODES_FEATURE_TYPE))
            connectedDrone.camera.getSerialNumber_2()
            // Kept last because setStorage starts the callback chain that leads to the next state.
            setStorage()
        }
    }

    /**
     * Third-party cameras skip the SD card step. For other cameras, a storage error shows an alert
     * whose OK button still goes on to setWorkMode.
     */
    private fun setStorage() {
        if (activity.drone.camera.isThirdParty) {
            setWorkMode()
        } else {
            activity.drone.camera.setStorageToSDCard { errorAlertMessage: String? ->
                if (errorAlertMessage != null) {
                    val amp = MMEAlertMessagePackage(activity)
                    val title = activity.resources.getString(R.string.sus_camera_storage_error_title)
                    amp.title = title
                    amp.message = errorAlertMessage
                    amp.addOKButton { setWorkMode() }

                    activity.messageManager.present(amp, true)
                } else {
                    setWorkMode()
                }
            }
        }
    }

    /**
     * Stores the settings number twice: as an integer under settingCamera in mmeUserDefaults and,
     * on a background coroutine, as its decimal string under settingCameraStr in the default
     * shared preferences; 7 is saved as 7 and "7".
     */
    private fun updateCameraNumber(drone: Int) {
        activity.mmeUserDefaults.setIntegerValue(drone, "settingCamera")
        CoroutineScope(Dispatchers.Default).launch {
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            val editor = preferences.edit()
            editor.putString("settingCameraStr", drone.toString().toString())
            editor.apply()
        }
    }

    /**
     * Skipped while the drone is exporting. Otherwise it sizes the FPV and settings panels to the
     * space below the flight stats panel. It then waits for the next layout pass to set slide
     * distances and start the video preview.
     */
    private fun updateFPVPanel() {
        if (activity.drone.exportingDrone) return
        var infoViewWidth = 0

        // After 2000 ms, reads the exposure mode and refreshes the settings satellite view,
        // ignoring the values returned.
        MMETimer().startDelay(2000) {
            activity.drone.camera.getExposureMode { _, _ -> activity.settingsSatelliteView.adjustToCurrentState() }
        }

        activity.drone.camera.remove(activity.fpvPanel)
        val view = IntArray(2)
        activity.flightStatsPanel.getLocationOnScreen(view)
        val flightStatsPanelHeight = activity.flightStatsPanel.layoutParams.height
        val screenHeight = activity.resources.displayMetrics.heightPixels
        val fpvPanelLayout = activity.fpvPanel.layoutParams
        var height1 = screenHeight.toDouble()
        // Height is the screen height minus the stats panel's bottom edge (on-screen top plus
        // height) minus 1, capped at half the screen minus 1. A 1080 px screen with the panel at y
        // 40 and 100 px tall gives 939, which is capped to 539.
        var largestAllowableHeight = (height1 - (flightStatsPanelHeight + view[1])).toInt() - 1
        if (largestAllowableHeight > height1 * .5) largestAllowableHeight = (height1 * .5).toInt() - 1

        fpvPanelLayout.height = largestAllowableHeight
        val settingsPanelLayout = activity.settingsSatelliteView.layoutParams
        settingsPanelLayout.height = largestAllowableHeight
        activity.settingsSatelliteView.layoutParams = settingsPanelLayout

        // Width uses 4:3, or 3:2 when the camera reports it, less 25 px. A height of 539 gives 693
        // at 4:3 or 783 at 3:2, and the info view gets the same width.
        var multiplier = 4.0 / 3
        if (activity.drone.camera.aspectRatio == MMEAspectRatio.ASPECT3_2) multiplier = 1.5
        fpvPanelLayout.width = (largestAllowableHeight * multiplier).toInt() - 25
        infoViewWidth = fpvPanelLayout.width

        val infoViewParams = activity.fpvPanel.infoView.layoutParams
        infoViewParams.width = infoViewWidth
        activity.fpvPanel.infoView.layoutParams = infoViewParams

        activity.fpvPanel.layoutParams = fpvPanelLayout
        activity.fpvPanel.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            public override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // The listener removes itself first, so the rest runs once, on the first layout
                // after the new size is applied.
                v.removeOnLayoutChangeListener(this)
                activity.fpvPanel.translationX = (activity.fpvPanel.height - activity.fpvPanel.pullView.width).toFloat()
                // Converts the panel width from pixels to density-independent units by dividing by
                // densityDpi / 160, then subtracts 25. A 693 px panel at 320 dpi gives 321.5,
                // which becomes the slide distance for every panel and picker below.
                val settingsPanelWidth = activity.fpvPanel.width / (activity.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT) - 25
                activity.fpvPanel.changeDistance = settingsPanelWidth
                activity.settingsSatelliteView.changeDistance = settingsPanelWidth

                //update settings panel sizes
                activity.exposureSettingsView.changeDistance = settingsPanelWidth
                activity.focusSettingsView.changeDistance = settingsPanelWidth
                activity.gimbalSettingsView.changeDistance = settingsPanelWidth
                activity.whiteBalanceSettingsView.changeDistance = settingsPanelWidth

                //Other settings panel elements
                activity.exposureModePickerView.changeDistance = settingsPanelWidth
                activity.shutterSpeedPickerView.changeDistance = settingsPanelWidth
                activity.isoPickerView.changeDistance = settingsPanelWidth
                activity.aperturePickerView.changeDistance = settingsPanelWidth
                activity.fpvPanel.alpha = 1f
                Log.d("TESTINGSURFACE", "fpvInfoView animate initial showing! isVisible")
                activity.fpvPanel.animateInitialShowing()

                Firebase.crashlytics.log("update fpv panel initvideoprev");
                // The old preview is cleaned before a new one starts on the info view's surfaces
                // at its laid-out size; the completion block of initVideoPreview is empty.
                activity.drone.camera.cleanVideoPreview {
                    activity.drone.camera.initVideoPreview(activity.fpvPanel.infoView.surfaceView, activity.fpvPanel.infoView.textureView, activity.fpvPanel.infoView.availableSurfaceTexture, activity,
                            activity.fpvPanel.infoView.width, activity.fpvPanel.infoView.height) {
                    }
                }
            }
        })
    }

    /**
     * With needsUpdate true, the camera change is applied to the mission: virtual-control drones
     * get a speed clamp, the camera number is saved and the layout is redrawn. With false, the
     * layout is redrawn only when there is no loaded plan, no active plan and no locked flight
     * plan. Both paths then run panel, observer and controller setup, in that order.
     */
    fun continueToPostMismatch(needsUpdate: Boolean) {
        if (activity.drone.camera.isThirdParty) {
            activity.missionPlanner.mission.isLightAdjusted = false
        }
        Log.d("TESTINGDAMPING", "activity.drone.camera.settingsNumber = " + activity.drone.camera.settingsNumber)

        if (needsUpdate) {
            if (activity.drone.requiresVirtualControl) {
                activity.missionPlanner.setActiveConnect(true, false, false)
                // Clamps survey speed to the user maximum (15 and 12 give 12), then passes the new
                // values to the max-speed view.
                activity.missionPlanner.mission.surveySpeed = Math.min(activity.missionPlanner.mission.surveySpeed, activity.missionPlanner.mission.userMaximumSpeed)
                activity.optionsMenuPanel.maxSpeedStatelliteview.systemChangedUserMaximum(activity.missionPlanner.mission.userMaximumSpeed, activity.missionPlanner.mission.surveySpeed, activity.drone.maxSpeedInMS)
                activity.optionsMenuPanel.missionTypeSatelliteView.handleStopToImageToggle(false)
            }
            updateCameraNumber(activity.drone.camera.settingsNumber)
            updateLayoutForCameraMismatch()
        } else {
            if (activity.loadedMissionPlan == null && activity.missionPlanner.activeMissionPlan == null && !activity.missionPlanner.flightPlanIsLocked) {
                updateLayoutForCameraMismatch()
            }
        }
        // Runs whether or not needsUpdate is set, so with needsUpdate true on such a drone the
        // same call has already been made above.
        if (activity.drone.requiresVirtualControl) {
            activity.missionPlanner.setActiveConnect(true, false, false)
        }
        updateFPVPanel()
        addObserversToCamera()
        initCameraControllerSettings()
    }

    /**
     * When a connected drone's camera names a subscription feature that the tier does not allow,
     * this shows the mismatch alert and stops, and the alert's callbacks continue from there. With
     * no handler, no connected drone or no feature, mismatch handling starts right away.
     */
    override fun go() {
        Firebase.crashlytics.log("Start camera SUS State");
        val droneHandler = activity.droneHandler
        if (droneHandler != null) {
            val connectedDrone = droneHandler.getConnectedDrone()
            if (connectedDrone != null) {
                val feature = connectedDrone.camera.associatedFeature
                if (feature != null && !activity.subscriptionTierManager.doesTierAllow(feature.type)) {
                    ServiceLevelMismatchAlertManager(feature.type, this, activity, FlavorUtil().getAppVersion(activity.accountManager.application)).showServiceLevelMismatchAlert(false)
                    return
                }
            }
        }
        handleCameraMismatches()
    }

    /**
     * Every path of setWorkMode ends here, replacing this state with GimbalSUState and starting
     * it.
     */
    public override fun goToNext() {
        startUpMachine.state = GimbalSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }

    /**
     * Cancelling the subscription alert leaves the start-up sequence for the main menu; the other
     * three responses resume with mismatch handling.
     */
    override fun selectedCancel(feature: SubscriptionFeature) {
        startUpMachine.activity.goBackToMainMenu()
    }

    override fun selectedOK(feature: SubscriptionFeature) {
        handleCameraMismatches()
    }

    override fun selectedPreview(feature: SubscriptionFeature) {
        handleCameraMismatches()
    }

    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        handleCameraMismatches()
    }

    /**
     * Third-party cameras go straight on, and other cameras are set to photo mode. On error, a
     * product whose name contains Air 2 or Mini 2 goes on without an alert. Any other product
     * shows an alert whose OK button goes on.
     */
    fun setWorkMode() {
        if (activity.drone.camera.isThirdParty) goToNext() else activity.drone.camera.setTheCameraWorkMode(MMECameraWorkMode.SHOOT_PHOTO) { errorAlertMessage: String? ->
            if (errorAlertMessage != null) {
                if (activity.drone.productName.contains("Air 2") || activity.drone.productName.contains("Mini 2")) {
                    goToNext()
                } else {
                    val amp = MMEAlertMessagePackage(activity)
                    val title = activity.resources.getString(R.string.sus_camera_work_mode_error_title)
                    amp.title = title
                    amp.message = errorAlertMessage
                    amp.addOKButton { goToNext() }

                    activity.messageManager.present(amp, true)
                }
            } else {
                goToNext()
            }
        }
    }

    /**
     * Reapplies the survey altitude, then redraws the planner layout. A locked flight plan is
     * unlocked only around the updateLayout call and relocked right after, so the lock state is
     * unchanged on return.
     */
    fun updateLayoutForCameraMismatch() {
        activity.missionPlanner.setAltitude(activity.missionPlanner.mission.surveyAltitude, false)
        if (activity.missionPlanner.flightPlanIsLocked) {
            activity.missionPlanner.flightPlanIsLocked = false
            activity.missionPlanner.updateLayout()
            activity.missionPlanner.flightPlanIsLocked = true
        } else {
            activity.missionPlanner.updateLayout()
        }
    }
}
