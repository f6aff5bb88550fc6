/*
 * Startup step for a camera with both a visual and a thermal lens, used when a mission plan is
 * loaded. It compares the plan's camera setting number with the camera's associated visual and
 * thermal numbers. A match switches the drone to that lens. No match shows a mismatch alert whose
 * update button leads to a visual-or-thermal choice. Every path that switches lenses calls
 * continueToPostMismatch(true) from the switch callback, while skip calls it with false, so
 * CameraSUState picks the next state and goToNext is empty.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.dronesus

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.mappilotproandroid.MappingKitBundleFactory
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class CameraMultiLensMissionPlanSUState(startUpStateMachineInit: StartUpStateMachine,
                               activityInit           : NewMissionActivity,
                               var cameraSUState      : CameraSUState,
                               var loadedMissionPlan  : MissionPlan)
    : CommonSUState(startUpStateMachineInit,
                    activityInit) {

    override fun go() {
        //switch to the lens the saved plan was made with, or show a mismatch if neither lens matches
        if (loadedMissionPlan.camera != activity.drone.camera.associatedVisualCameraSettingNumber  && loadedMissionPlan.camera != activity.drone.camera.associatedThermalCameraSettingNumber){
            showSavedMissionMismatch()
        }
        else if (loadedMissionPlan.camera == activity.drone.camera.associatedVisualCameraSettingNumber) {
            // Continuation happens only inside the callback given to switchToCamera, so the
            // machine does not move on unless that callback is invoked.
            activity.drone.switchToCamera(activity.drone.camera.associatedVisualCameraSettingNumber){
                cameraSUState.continueToPostMismatch(true)
            }
        }
        else {
            activity.drone.switchToCamera(activity.drone.camera.associatedThermalCameraSettingNumber){
                cameraSUState.continueToPostMismatch(true)
            }
        }
    }

    override fun goToNext() {
    }

    private fun showSavedMissionMismatch() {
        val savedMissionCamera = MappingKitBundleFactory.getCameraBasedOffUserSettingNumber(loadedMissionPlan.camera)
        val mmeamp              = MMEAlertMessagePackage(activity)
        mmeamp.title            = activity.resources.getString(R.string.detected_camera_mismatch_title)
        // The message names the connected camera and the plan's camera, looked up from the plan's
        // setting number.
        mmeamp.message          = activity.resources.getString(R.string.detected_camera_mismatch_message, activity.drone.camera.friendlyName, savedMissionCamera.friendlyName)

        mmeamp.addCustomButton(activity.resources.getString(R.string.skipButtonTitle)) {
            cameraSUState.continueToPostMismatch(false)
        }
        mmeamp.addCustomButton(activity.resources.getString(R.string.updateButtonTitle)){
            // Update does not continue directly here; it opens a second alert so the user picks
            // which lens to switch to.
            showMultipleLensSelection()
        }
        activity.messageManager.present(mmeamp,true)
    }

    private fun showMultipleLensSelection(){
        val mmeamp = MMEAlertMessagePackage(activity)
        mmeamp.title   = activity.resources.getString(R.string.visual_or_thermal_title)
        mmeamp.message = activity.resources.getString(R.string.visual_or_thermal_message)

        mmeamp.addCustomButton(activity.resources.getString(R.string.visualButtonTitle)) {
            choseVisual(activity.drone.camera)
        }
        mmeamp.addCustomButton(activity.resources.getString(R.string.thermalButtonTitle)){
            choseThermal(activity.drone.camera)
        }
        activity.messageManager.present(mmeamp,true)
    }

    private fun choseVisual(camera : MMECamera) {
        activity.drone.switchToCamera(camera.associatedVisualCameraSettingNumber){
            cameraSUState.continueToPostMismatch(true)
        }
    }

    private fun choseThermal(camera : MMECamera) {
        activity.drone.switchToCamera(camera.associatedThermalCameraSettingNumber){
            cameraSUState.continueToPostMismatch(true)
        }
    }
}
