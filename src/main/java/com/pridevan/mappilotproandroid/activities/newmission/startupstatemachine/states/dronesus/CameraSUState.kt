/*
 * Runs the camera step of the new-mission startup sequence. If the drone's camera has an
 * associated subscription feature that the current tier does not allow, it shows a service-level
 * mismatch alert, and the delegate callbacks decide whether to continue. Continuing picks a
 * sub-state by two tests, whether a mission plan is loaded and whether the camera has multiple
 * lenses, and passes this state to that sub-state. The single-lens case with no plan goes straight
 * to continueToPostMismatch, which adjusts speed and layout, sizes the FPV panel and loads camera
 * settings. Only the settings loader's callback advances the machine to GimbalSUState.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.dronesus

import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import androidx.preference.PreferenceManager
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.activities.newmission.CameraSettingsLoader
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.min

class CameraSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity): CommonSUState(startUpStateMachineInit, activityInit), ServiceLevelMismatchResponseDelegate {
    override fun go() {
        Firebase.crashlytics.log("Start camera SUS State")

        // A null feature means the camera is not gated by any tier, so the alert is skipped.
        val feature = activity.drone.camera.associatedFeature
        if (feature != null && !MMEApplication.instance.subscriptionTierManager.doesTierAllow(feature.type)) {
            ServiceLevelMismatchAlertManager(feature.type, this, activity, FlavorUtil().getAppVersion()).showServiceLevelMismatchAlert(false)
        } else {
            handleCameraMismatches()
        }
    }

    /**
     * OK, preview and a cleared mismatch all resume the same path as when no mismatch was found.
     */
    override fun selectedOK(feature: SubscriptionFeature) {
        handleCameraMismatches()
    }

    override fun selectedCancel(feature: SubscriptionFeature) {
        // Cancel leaves the startup sequence entirely, so goToNext is never reached.
        startUpMachine.activity.goBackToMainMenu()
    }

    override fun selectedPreview(feature: SubscriptionFeature) {
        handleCameraMismatches()
    }

    /**
     * Uses the interface's default behaviour rather than resuming the camera flow.
     */
    override fun selectedWhitelist(feature: SubscriptionFeature) {
        super<ServiceLevelMismatchResponseDelegate>.selectedWhitelist(feature)
    }

    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        handleCameraMismatches()
    }

    private fun handleCameraMismatches() {
        // The four branches are chosen by loaded plan × lens count. For example, a plan with a
        // single-lens camera goes to CameraMissionPlanSUState, and no plan with a single lens goes
        // directly to continueToPostMismatch(false).
        val loadedMissionPlan = activity.loadedMissionPlan
        if (loadedMissionPlan != null) {
            if (activity.drone.camera.isMultipleLens) {
                CameraMultiLensMissionPlanSUState(
                    startUpMachine,
                    activity,
                    this,
                    loadedMissionPlan
                ).go()
            } else {
                CameraMissionPlanSUState(startUpMachine, activity, this, loadedMissionPlan).go()
            }
        } else {
            if (activity.drone.camera.isMultipleLens) {
                CameraMultiLensSUState(startUpMachine, activity, this).go()
            } else {
                continueToPostMismatch(false)
            }
        }
    }

    fun continueToPostMismatch(wasMatch: Boolean) {
        // Third-party cameras always have the light-adjusted flag cleared, whatever the match
        // result.
        if (activity.drone.camera.isThirdParty())
            activity.missionPlanner.mission.lightAdjusted = false

        Log.d("TESTINGDAMPING", "activity.drone.camera.settingsNumber = ${activity.drone.camera.settingsNumber}")

        if (wasMatch) {
            if (activity.drone.requiresVirtualControl) {
                activity.missionPlanner.activeConnectSP?.set(true, false, false, false)
                // Clamps the survey speed to the user maximum before the speed view is told. For
                // example, a survey speed of 12 with a maximum of 10 becomes 10, while 8 stays 8.
                activity.missionPlanner.mission.surveySpeed = min(activity.missionPlanner.mission.surveySpeed, activity.missionPlanner.mission.userMaximumSpeed)
                activity.optionsMenuPanel.maxSpeedSatelliteView.systemChangedUserMaximum(activity.missionPlanner.mission.userMaximumSpeed, activity.missionPlanner.mission.surveySpeed, activity.drone.maxSpeedInMS)
                activity.optionsMenuPanel.missionTypeSatelliteView.handleStopToImageToggle(false)
            }
            // Stores the camera number before the layout is recomputed from the mission's
            // altitude.
            updateCameraNumber(activity.drone.camera.settingsNumber)
            updateLayoutForCameraMismatch()
        } else {
            // On a mismatch, survey geometry is only recomputed when no plan is loaded or active
            // and the flight plan is not locked, so an existing plan's altitude and corners are
            // left alone.
            if (activity.loadedMissionPlan == null && activity.missionPlanner.activeMissionPlan == null && !activity.missionPlanner.flightPlanIsLocked) {
                updateLayoutForCameraMismatch()
            }
        }

        // Applied on both match and mismatch paths. For a match it repeats the call made above.
        if (activity.drone.requiresVirtualControl) {
            activity.missionPlanner.activeConnectSP?.set(true, false, false, false)
        }
        updateFPVPanel()
        addObserversToCamera()
        initCameraControllerSettings()
    }

    private fun initCameraControllerSettings() {
        if(activity.drone.camera.settingsNumber == CameraSettingsNumberController.H20VisualCamera() || activity.drone.camera.settingsNumber == CameraSettingsNumberController.H20ThermalCamera() || activity.drone.camera.settingsNumber == CameraSettingsNumberController.mavic2EnterpriseDualVisualCamera() || activity.drone.camera.settingsNumber == CameraSettingsNumberController.mavic2EnterpriseDualThermalCamera() || activity.drone.camera.settingsNumber == CameraSettingsNumberController.XT2ThermalCamera() || activity.drone.camera.settingsNumber == CameraSettingsNumberController.XT2VisualCamera()) {
        }

        Log.d("TESTINGSURFACE", "initCameraControllerSettings")
        activity.fpvPanel.animateInitialShowing()

        // Settings are inherited only when the user preference is on and the tier allows camera
        // modes. Either one being false loads without inheriting.
        val shouldInheritSettings = MMEUserDefaults.getInstance().getBoolValue("inheritCameraSettingsSetting") && MMEApplication.instance.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.CAMERA_MODES_FEATURE_TYPE)
        // goToNext runs inside the loader's completion block, so the machine advances only after
        // settings have loaded.
        CameraSettingsLoader(activity).loadSettings(shouldInheritSettings) {
            activity.drone.camera.serialNumber
            goToNext()
        }
    }

    fun updateFPVPanel() {
        // While the drone is exporting, the panel sizing and video preview are skipped, but
        // continueToPostMismatch still goes on to load settings and advance.
        if (activity.drone.exportingDrone) {
            return
        }

        // Waits 2000 ms, then queries the exposure mode and ignores the returned values. The query
        // is used only as a trigger to refresh the settings view.
        MMETimer().startDelay(2000) {
            activity.drone.camera.getExposureMode { _, _ ->
                activity.settingsSatelliteView.adjustToCurrentState()
            }
        }

        activity.drone.camera.removeCameraObserver(activity.fpvPanel)

        val arr = IntArray(2)
        // arr[1] receives the panel's on-screen y coordinate. Adding the panel's layout height
        // gives the pixel row where the FPV area can begin.
        activity.flightStatsPanel.getLocationOnScreen(arr)
        val tabHeight = activity.flightStatsPanel.layoutParams.height
        val dm = activity.resources.displayMetrics
        val screenHeight = dm.heightPixels

        val fpvPanelLP = activity.fpvPanel.layoutParams
        // Space below the flight stats panel, capped at half the screen height
        var availableHeight = screenHeight - (tabHeight + arr[1]) - 1
        // Example: with a screen height of 1080, a panel at y 100 and a height of 80, available is
        // 1080 − 180 − 1 = 899. That exceeds 540, so it becomes 539.
        if (availableHeight > 0.5 * screenHeight) {
            availableHeight = (0.5 * screenHeight).toInt() - 1
        }
        fpvPanelLP.height = availableHeight
        activity.settingsSatelliteView.let {
            val lp = it.layoutParams
            lp.height = availableHeight
            it.layoutParams = lp
        }
        // Only ASPECT3_2 uses 1.5; every other ratio uses 4:3. With 539 px available, 4:3 gives
        // 718 − 25 = 693 px wide and 3:2 gives 808 − 25 = 783 px.
        val m = if (activity.drone.camera.aspectRatio == MMEAspectRatio.ASPECT3_2) 1.5 else 4.0 / 3.0
        fpvPanelLP.width = ((availableHeight * m).toInt()) - 25
        // The info view is given the same width so that the video surface inside it matches the
        // panel.
        activity.fpvPanel.infoView.let {
            val lp = it.layoutParams
            lp.width = fpvPanelLP.width
            it.layoutParams = lp
        }

        activity.fpvPanel.layoutParams = fpvPanelLP

        activity.fpvPanel.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The listener removes itself first, so this block runs on the first layout after
                // the new size is applied, not on every later layout.
                v?.removeOnLayoutChangeListener(this)

                // Shifts the panel sideways by its laid-out height minus the pull view's width, a
                // value known only after layout.
                activity.fpvPanel.translationX = (activity.fpvPanel.height - activity.fpvPanel.pullView.width).toFloat()

                // Converts the panel width from pixels to density-independent units and subtracts
                // 25. For example, 693 px at 480 dpi is 693 / 3 = 231, giving 206.
                val changeDistance = (activity.fpvPanel.width / (activity.resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())) - 25f

                // All camera setting views share one slide distance so that they move in step with
                // the FPV panel.
                activity.fpvPanel.changeDistance = changeDistance
                activity.settingsSatelliteView.changeDistance = changeDistance
                activity.exposureSettingsView.changeDistance = changeDistance
                activity.focusSettingsView.changeDistance = changeDistance
                activity.whiteBalanceSettingsView.changeDistance = changeDistance
                activity.exposureModePickerView.changeDistance = changeDistance
                activity.shutterSpeedPickerView.changeDistance = changeDistance
                activity.isoPickerView.changeDistance = changeDistance
                activity.aperturePickerView.changeDistance = changeDistance

                activity.fpvPanel.alpha = 1f
                Log.d("TESTINGSURFACE", "fpvInfoView animate initial showing! isVisible")
                activity.fpvPanel.animateInitialShowing()

                Firebase.crashlytics.log("update fpv panel initvideoprev")
                // A second one-shot listener waits for the next layout, so the preview starts with
                // the info view's final measured width and height.
                activity.fpvPanel.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v?.removeOnLayoutChangeListener(this)
                        // The existing preview is cleaned first, and initialisation starts only in
                        // its completion, so two previews are never set up on the same surface at
                        // once.
                        activity.drone.camera.cleanVideoPreview {
                            activity.drone.camera.initVideoPreview(activity.fpvPanel.infoView.surfaceView, activity.fpvPanel.infoView.textureView, activity.fpvPanel.infoView.availableSurfaceTexture, activity, activity.fpvPanel.infoView.width, activity.fpvPanel.infoView.height) {

                            }
                        }
                    }

                })
            }

        })
    }

    private fun updateCameraNumber(newCameraNumber: Int) {
        // The camera number is written twice: as an integer in MMEUserDefaults immediately, and as
        // a string in the default SharedPreferences.
        MMEUserDefaults.getInstance().setIntegerValue(newCameraNumber, "settingCamera")
        // This is a fire-and-forget scope that is not tied to the activity's lifecycle. apply()
        // itself also commits to disk asynchronously.
        CoroutineScope(Dispatchers.Default).launch {
            val prefs =
                PreferenceManager.getDefaultSharedPreferences(activity)
            val editor = prefs.edit()
            editor.putString("settingCameraStr", newCameraNumber.toString())
            editor.apply()
        }
    }

    private fun updateLayoutForCameraMismatch() {
        // Re-applies the mission's survey altitude to its selector, then recomputes the survey
        // corners for the current camera.
        activity.missionPlanner.altitudeSP?.set(activity.missionPlanner.mission.surveyAltitude, false)
        activity.missionPlanner.updateSurveyCornerLocations()
    }

    private fun addObserversToCamera() {

    }

    override fun goToNext() {
        // The new state is assigned before go() runs, so the machine already reports GimbalSUState
        // while that state's work executes.
        startUpMachine.state = GimbalSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }
}
