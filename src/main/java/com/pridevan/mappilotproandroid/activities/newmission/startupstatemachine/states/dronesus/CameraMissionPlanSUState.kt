/*
 * Startup step that checks a loaded mission plan against the connected camera. When the plan's
 * camera setting number differs from the drone camera's setting number, it shows an alert naming
 * both cameras and offering skip or update; when they match, it continues without an update. Every
 * path ends in cameraSUState.continueToPostMismatch, with true only for the update button, so the
 * owning CameraSUState decides what runs next and goToNext stays empty here.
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

class CameraMissionPlanSUState(startUpStateMachineInit: StartUpStateMachine,
                               activityInit           : NewMissionActivity,
                               cameraSUStateInit      : CameraSUState,
                               loadedMissionPlanInit  : MissionPlan)
    : CommonSUState(startUpStateMachineInit,
                    activityInit) {

    var cameraSUState     : CameraSUState = cameraSUStateInit
    var loadedMissionPlan : MissionPlan   = loadedMissionPlanInit

    override fun go() {
        //warn if the saved plan was made for another camera, otherwise continue
        if (loadedMissionPlan.camera != activity.drone.camera.settingsNumber){
            showMissionMismatch(activity.drone.camera)
        }
        else{
            cameraSUState.continueToPostMismatch(false)
        }
    }

    override fun goToNext() {
    }

    private fun showMissionMismatch(camera : MMECamera) {
        // Looks up the camera the plan was made for from its stored setting number, so the message
        // can show its friendly name beside the connected camera's name.
        val savedMissionComponent = MappingKitBundleFactory.getCameraBasedOffUserSettingNumber(loadedMissionPlan.camera)
        val mmeamp              = MMEAlertMessagePackage(activity)
        mmeamp.title            = activity.resources.getString(R.string.detected_camera_mismatch_title)
        mmeamp.message          = activity.resources.getString(R.string.detected_camera_mismatch_message, camera.friendlyName, savedMissionComponent.friendlyName)

        mmeamp.addCustomButton(activity.resources.getString(R.string.skipButtonTitle)) {
            cameraSUState.continueToPostMismatch(false)
        }
        mmeamp.addCustomButton(activity.resources.getString(R.string.updateButtonTitle)){
            cameraSUState.continueToPostMismatch(true)
        }
        // Nothing continues until the user presses one of the two buttons added above.
        activity.messageManager.present(mmeamp,true)
    }
}
