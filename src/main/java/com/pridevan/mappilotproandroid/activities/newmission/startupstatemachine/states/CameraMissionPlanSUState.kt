/*
 * Checks whether the camera stored in a loaded mission plan matches the drone's detected camera,
 * and asks the user what to do when they differ. Both outcomes hand control back to the owning
 * CameraSUState through continueToPostMismatch. It passes false when the cameras match or the user
 * skips, and true when the user chooses update. goToNext is empty, so this state never moves the
 * machine forward itself.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.mappilotproandroid.MappingKitBundleFactory
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class CameraMissionPlanSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity, var cameraSUState: CameraSUState, var loadedMissionPlan: MissionPlan) :
    CommonSUState(startUpStateMachineInit, activityInit){

    /* START go */
    override fun go()
    {


        // The plan's camera value is converted with toInt and compared to the detected camera's
        // settingsNumber. For example, a plan value of 5 against a drone reporting 7 opens the
        // mismatch dialog.
        if(loadedMissionPlan.camera.toInt() != activity.drone.camera.settingsNumber)
        {

            showMissionMismatch(activity.drone.camera)

        }else{

            cameraSUState.continueToPostMismatch(false)

        }

    }
    /* END go */


    /* START showMissionMismatch */
    private fun showMissionMismatch(currentDetectedCamera: MMECamera)
    {

        // Only the first available drone handler is used. It builds a camera from the plan's
        // settings number, whose friendlyName fills the message. first() throws if no handler is
        // available.
        val firstMappingKitBundleFactory = MappingKitBundleFactory.getAvailableDroneHandlers(activity).first()

        val requiredCamera = firstMappingKitBundleFactory.makeCameraFromSettingsNumber(loadedMissionPlan.camera, activity)

        val mmeAlertMessagePackage = MMEAlertMessagePackage(activity)
        mmeAlertMessagePackage.title = activity.resources.getString(R.string.detected_camera_mismatch_title)
        mmeAlertMessagePackage.message = (activity.resources.getString(R.string.detected_camera_mismatch_message,
                                                                       currentDetectedCamera.friendlyName, requiredCamera.friendlyName))

        mmeAlertMessagePackage.addCustomButton(activity.resources.getString(R.string.skipButtonTitle))
        {

            cameraSUState.continueToPostMismatch(false)

        }


        // Update passes true where skip passes false. What each value leads to is decided in
        // CameraSUState.continueToPostMismatch.
        mmeAlertMessagePackage.addCustomButton(activity.resources.getString(R.string.updateButtonTitle))
        {

            cameraSUState.continueToPostMismatch(true)


        }


        // go returns once the dialog is shown, and the flow resumes only when one of the two
        // button callbacks runs.
        activity.messageManager.present(mmeAlertMessagePackage, true )

    }
    /* END showMissionMismatch */

    /* START goToNext */
    override fun goToNext()
    {

    }
    /* END goToNext */

}
