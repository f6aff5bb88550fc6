/*
 * Runs the camera step of the preflight checks. It loads the camera settings, then takes one of
 * three paths by camera kind: a Ninja-based third-party camera, any other third-party camera, or a
 * built-in camera whose SD card is checked. A failed check shows an alert through the activity's
 * message manager and returns. The alert's buttons decide what happens next: goToNeutralState,
 * goToNextState, or another check. Passing every check installs GimbalReminderPFState on the
 * shared machine and starts it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

/**
 * Registers itself as the delegate for the subscription mismatch alert, so that alert's selected*
 * and no-longer-present callbacks decide whether this step moves on.
 */
class CameraPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity), ServiceLevelMismatchResponseDelegate {

    override fun go() {
        // An exporting drone skips settings loading and every camera check and goes straight to
        // the next state.
        if (drone.exportingDrone) {
            goToNextState()
            return
        }

        // loadSettings gets true only when the user default is set and the tier allows camera
        // modes; if either is missing it gets false.
        if (activity.mmeUserDefaults.getBoolValue("inheritCameraSettingsSetting")
            && activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.CAMERA_MODES_FEATURE_TYPE)) {
            drone.camera.loadSettings(true)
        } else {
            drone.camera.loadSettings(false)
        }

        if (drone.camera.isThirdParty) {
            if (drone.camera.usesNinja) {
                // A null ninja makes the safe call yield null, and null != true, so a missing
                // Ninja is treated the same as one that is not communicating.
                if (drone.ninja?.isCommunicatingWithOBSDK != true) {
                    val alertPackage = MMEAlertMessagePackage(activity)
                    alertPackage.title = activity.resources.getString(R.string.camerapfstate_on_board_computer_alert_title)
                    alertPackage.message = activity.resources.getString(R.string.camerapfstate_on_board_computer_alert_message)
                    alertPackage.addOKButton { goToNeutralState() }
                    activity.messageManager.present(alertPackage, true)
                    return
                }
            } else {
                // A third-party camera without Ninja needs the custom camera tier. Otherwise the
                // mismatch alert is shown and the flow continues only through the delegate
                // callbacks below.
                if ( !activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.CUSTOM_CAMERA_FEATURE_TYPE)) {
                    val manager = ServiceLevelMismatchAlertManager(SubscriptionFeatureType.CUSTOM_CAMERA_FEATURE_TYPE, this, activity, FlavorUtil().getAppVersion(activity.accountManager.application))
                    manager.showServiceLevelMismatchAlert(false)
                    return
                }
            }
        } else {
            // checkCamera advances on its own when its checks pass, so this return stops the state
            // from advancing twice.
            checkCamera()
            return
        }
        goToNextState()
    }

    /**
     * Runs the SD card checks in order, and the first one that fails shows its alert and stops.
     * Only an unreadable card state offers Continue; the other failures return to the neutral
     * state or offer formatting.
     */
    private fun checkCamera() {

        val sdCardState = drone.camera.sdCardState

        if (sdCardState == null) {
            val alertPackage = MMEAlertMessagePackage(activity)
            alertPackage.title = activity.resources.getString(R.string.camerapfstate_sd_card_error_title)
            alertPackage.message = activity.resources.getString(R.string.camerapfstate_sd_card_state_not_read)
            alertPackage.addCustomButton(activity.resources.getString(R.string.continueButtonTitle)) { goToNextState() }
            activity.messageManager.present(alertPackage, true)
            return
        }
        else if ( !sdCardState.isInserted ) {
            showErrorAlertWith(activity.resources.getString(R.string.camerapfstate_sd_card_error_title),
                               activity.resources.getString(R.string.camerapfstate_sd_card_not_found_message))
            return
        }
        else if ( !sdCardState.storageIsSDCard && (drone.camera.settingsNumber != CameraSettingsNumberController.mini3())) {
            showErrorAlertWith(activity.resources.getString(R.string.camerapfstate_sd_card_error_title),
                               activity.resources.getString(R.string.camerapfstate_sd_card_state_not_sd_card))
            return
        }
        else if (sdCardState.remainingSpaceInMB < (activity.missionPlanner.estimatedNumberOfImagesForPartialFlight * drone.camera.imageFileSize)
            && activity.droneHandler?.getCompanyName()?.contains("DJI") == true
            && (drone.camera.settingsNumber != CameraSettingsNumberController.mini3())) {
            val alertPackage = MMEAlertMessagePackage(activity)
            alertPackage.title = activity.resources.getString(R.string.camerapfstate_sd_card_error_title)
            alertPackage.message = activity.resources.getString(R.string.camerapfstate_you_need_more_space, sdCardState.remainingSpaceInMB)
            alertPackage.addCancelButton { goToNeutralState() }
            // Formatting is never started from here directly; the user must first confirm in a
            // second alert.
            alertPackage.addCustomButton(activity.resources.getString(R.string.camerapfstate_format_sd_card_button)) { showAreYouSureAlert(drone.camera) }
            activity.messageManager.present(alertPackage, true)
            return
        }
        else if (sdCardState.hasError && (drone.camera.settingsNumber != CameraSettingsNumberController.mini3())) {
            showErrorAlertWith(activity.resources.getString(R.string.camerapfstate_sd_card_error_title),
                activity.resources.getString(R.string.camerapfstate_sd_card_has_error))
            return
        }
        else if (sdCardState.isReadOnly && (drone.camera.settingsNumber != CameraSettingsNumberController.mini3())) {
            showErrorAlertWith(activity.resources.getString(R.string.camerapfstate_sd_card_error_title),
                activity.resources.getString(R.string.camerapfstate_sd_card_is_read_only))
            return            
        }
        else if ((activity.missionPlanner.mission.isActiveConnect) && drone.camera.isThirdParty) {
            drone.requiresTimedImages
        }

        goToNextState()
    }

    /**
     * Asks the user to confirm formatting: Cancel returns to the neutral state, and OK starts
     * formatting.
     */
    private fun showAreYouSureAlert(camera: MMECamera?) {
        val alertPackage = MMEAlertMessagePackage(activity)
        alertPackage.title = activity.resources.getString(R.string.format_sd_card_are_you_sure)
        alertPackage.message = ""
        alertPackage.addCancelButton { goToNeutralState() }
        alertPackage.addOKButton { startFormatting(camera) }
        activity.messageManager.present(alertPackage, true)
    }

    /**
     * Shared alert for failures the user cannot act on here; OK returns to the neutral state.
     */
    private fun showErrorAlertWith(title: String, message: String) {
        val alertPackage = MMEAlertMessagePackage(activity)
        alertPackage.title = title
        alertPackage.message = message
        alertPackage.addOKButton { goToNeutralState() }
        activity.messageManager.present(alertPackage, true)
    }

    /**
     * Shows a progress alert and then asks the drone camera to format its card. The result arrives
     * in a callback that completes the progress alert and shows either the error or a success
     * notice.
     */
    private fun startFormatting(camera: MMECamera?) {
        // Present alert.
        val alertPackage = MMEAlertMessagePackage(activity)
        alertPackage.title = activity.resources.getString(R.string.camerapfstate_currently_formatting_title)
        alertPackage.message = activity.resources.getString(R.string.camerapfstate_currently_formatting_message)
        alertPackage.addCancelButton { goToNeutralState() }
        activity.messageManager.present(alertPackage, true)

        // Tell the drone to start formatting.
        drone.camera.formatSDCard { error ->
            activity.runOnUiThread {
                activity.messageManager.completed(alertPackage)

                // If there is an error upon formatting.
                if (error != null) {
                    val errorPackage = MMEAlertMessagePackage(activity)
                    errorPackage.title = activity.resources.getString(R.string.camerapfstate_currently_formatting_error_title)
                    errorPackage.message = error
                    errorPackage.addOKButton { goToNeutralState() }
                    activity.messageManager.present(errorPackage, true)
                }
                else { // If formatting was successful, then check the card again so it goes through all the checks again
                    val formattingDonePackage = MMEAlertMessagePackage(activity)
                    formattingDonePackage.title = activity.resources.getString(R.string.camerapfstate_currently_formatting_completed_title)
                    formattingDonePackage.message = activity.resources.getString(R.string.camerapfstate_currently_formatting_completed_message)
                    // After a successful format, OK runs checkCamera again from the top, so the
                    // freshly formatted card must pass every check before the step advances.
                    formattingDonePackage.addOKButton { checkCamera() }
                    activity.messageManager.present(formattingDonePackage, true)
                }
            }
        }
    }

    fun goToNextState() {
        // Exposure compensation is reset only when previousFlightSurveyCornerTargetIndex is 0; any
        // other index keeps the current compensation.
        if (activity.missionPlanner.mission.previousFlightSurveyCornerTargetIndex == 0) {
            drone.camera.resetExposureCompensation()
        }

        // The new state is stored on the machine before go runs, so the machine already points to
        // it while it works.
        machine.state = GimbalReminderPFState(machine, drone, activity)
        machine.state.go()
    }

    /**
     * Cancel, OK, Preview and Whitelist all return to the neutral state; only the
     * no-longer-present callback lets the step proceed.
     */
    override fun selectedCancel(feature: SubscriptionFeature) {
        goToNeutralState()
    }

    override fun selectedOK(feature: SubscriptionFeature) {
        goToNeutralState()
    }

    override fun selectedPreview(feature: SubscriptionFeature) {
        goToNeutralState()
    }

    override fun selectedWhitelist(feature: SubscriptionFeature) {
        goToNeutralState()
    }

    /**
     * Called once the mismatch no longer applies, so the third-party camera path carries on to the
     * next state without repeating the earlier checks.
     */
    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        goToNextState()
    }
}
