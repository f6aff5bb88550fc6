/*
 * Startup step that asks the user whether to use a dual-lens camera in visual or thermal mode. go
 * only presents the alert. Each button switches the drone to the camera's associated visual or
 * thermal setting number, and the switch callback then calls
 * cameraSUState.continueToPostMismatch(true), which decides the next state, so goToNext is empty.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.dronesus

import android.util.Log
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class CameraMultiLensSUState(startUpStateMachineInit : StartUpStateMachine,
                               activityInit          : NewMissionActivity,
                               var cameraSUState     : CameraSUState)
    : CommonSUState(startUpStateMachineInit,
                    activityInit) {

    override fun go() {
        showMultipleLensSelection()
    }

    override fun goToNext() {
    }

    private fun showMultipleLensSelection(){
        val mmeamp = MMEAlertMessagePackage(activity)
        mmeamp.title   = activity.resources.getString(R.string.visual_or_thermal_title)
        // Unlike the alert in the mission-plan variant, this message is formatted with the drone's
        // product name.
        mmeamp.message = activity.resources.getString(R.string.visual_or_thermal_message, activity.drone.productName)

        mmeamp.addCustomButton(activity.resources.getString(R.string.visualButtonTitle)) {
            choseVisual(activity.drone.camera)
        }
        mmeamp.addCustomButton(activity.resources.getString(R.string.thermalButtonTitle)){
            choseThermal(activity.drone.camera)
        }
        // Only the two lens buttons are added, so this alert has no skip path like the one in the
        // mismatch alerts.
        activity.messageManager.present(mmeamp,true)

    }

    private fun choseVisual(camera : MMECamera) {
        Log.d("TESTINGALEX", "chose visual: curr camera = " + camera.friendlyName + " and assVisNum = " + camera.associatedVisualCameraSettingNumber )
        // The step advances only from this callback, after switchToCamera has been given the
        // chosen lens's setting number.
        activity.drone.switchToCamera(camera.associatedVisualCameraSettingNumber){
            cameraSUState.continueToPostMismatch(true)
        }
    }

    private fun choseThermal(camera : MMECamera) {
        Log.d("TESTINGALEX", "chose thermal: curr camera = " + camera.friendlyName + " and assThermalNum = " + camera.associatedThermalCameraSettingNumber )
        activity.drone.switchToCamera(camera.associatedThermalCameraSettingNumber){
            cameraSUState.continueToPostMismatch(true)
        }
    }
}
