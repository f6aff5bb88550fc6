/*
 * Reconciles a loaded mission plan's camera with a drone camera that has separate visual and
 * thermal lenses. go checks whether the plan's camera number equals either lens's associated
 * settings number. If it does, go switches the drone to that lens and continues with true. If not,
 * a mismatch dialog offers skip, which continues with false, or update, which opens a second
 * dialog where the user picks a lens. That choice switches the drone and continues with true, and
 * every path ends in cameraSUState.continueToPostMismatch.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.mappilotproandroid.MappingKitBundleFactory
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class CameraMultiLensMissionPlanSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity, var cameraSUState: CameraSUState, var loadedMissionPlan: MissionPlan) :
    CommonSUState(startUpStateMachineInit, activityInit){
    /* START choseThermal */
    private fun choseThermal(camera: MMECamera)
    {

        // The switch happens before continuing, so the camera has already changed when
        // CameraSUState resumes. The lens the user picked is used, not the plan's number.
        activity.drone.switchToCamera(camera.associatedThermalCameraSettingNumber)
        cameraSUState.continueToPostMismatch(true)

    }
    /* END choseThermal */

    /* START choseVisual */
    private fun choseVisual(camera: MMECamera)
    {

        activity.drone.switchToCamera(camera.associatedVisualCameraSettingNumber)
        cameraSUState.continueToPostMismatch(true)

    }
    /* END choseVisual */


    /* START showMultipleLensSelection */
    private fun showMultipleLensSelection()
    {

        val mmeAlertMessagePackage = MMEAlertMessagePackage(activity)
        mmeAlertMessagePackage.title = activity.resources.getString(R.string.visual_or_thermal_title)
        mmeAlertMessagePackage.message = activity.resources.getString(R.string.visual_or_thermal_message)

        mmeAlertMessagePackage.addCustomButton(activity.resources.getString(R.string.visualButtonTitle))
        {

            choseVisual(activity.drone.camera)

        }
        mmeAlertMessagePackage.addCustomButton(activity.resources.getString(R.string.thermalButtonTitle))
        {

            choseThermal(activity.drone.camera)

        }

        activity.messageManager.present(mmeAlertMessagePackage, true )

    }
    /* END showMultipleLensSelection */


    /* START showSavedMissionMismatch */
    private fun showSavedMissionMismatch()
    {

        // The required camera is built only to show its friendlyName, using the first available
        // drone handler. first() throws if no handler is available.
        val firstMappingKitBundleFactory = MappingKitBundleFactory.getAvailableDroneHandlers(activity).first()

        val requiredCamera = firstMappingKitBundleFactory.makeCameraFromSettingsNumber(loadedMissionPlan.camera, activity)

        val mmeAlertMessagePackage = MMEAlertMessagePackage(activity)
        mmeAlertMessagePackage.title = activity.resources.getString(R.string.detected_camera_mismatch_title)
        mmeAlertMessagePackage.message = (activity.resources.getString(R.string.detected_camera_mismatch_message,
                                                                       activity.drone.camera.friendlyName, requiredCamera.friendlyName))

        mmeAlertMessagePackage.addCustomButton(activity.resources.getString(R.string.skipButtonTitle))
        {

            cameraSUState.continueToPostMismatch(false)

        }


        mmeAlertMessagePackage.addCustomButton(activity.resources.getString(R.string.updateButtonTitle))
        {

            // Update does not continue directly. It opens the lens choice, so the drone ends up on
            // whichever lens the user picks, even one that differs from the plan.
            showMultipleLensSelection()


        }


        activity.messageManager.present(mmeAlertMessagePackage, true )

    }
    /* END showSavedMissionMismatch */

    /* START go */
    override fun go()
    {


        // For example, if the visual lens maps to settings number 3 and the thermal lens to 4, a
        // plan camera of 4 takes this branch and switches to thermal. A plan camera of 5 falls
        // through to the mismatch dialog.
        if(loadedMissionPlan.camera.toInt() == activity.drone.camera.associatedVisualCameraSettingNumber ||
            loadedMissionPlan.camera.toInt() == activity.drone.camera.associatedThermalCameraSettingNumber)
        {

            if(loadedMissionPlan.camera.toInt() == activity.drone.camera.associatedVisualCameraSettingNumber)
            {

                activity.drone.switchToCamera(activity.drone.camera.associatedVisualCameraSettingNumber)

            }else
            {

                activity.drone.switchToCamera(activity.drone.camera.associatedThermalCameraSettingNumber)

            }

            // After the switch this path continues with true, the same value passed after a lens
            // is picked by hand.
            cameraSUState.continueToPostMismatch(true)



        }else{

            // No dialog is shown on the matching path, so only a mismatch needs user input.
            showSavedMissionMismatch()

        }

    }
    /* END go */

    /* START goToNext */
    override fun goToNext()
    {

    }
    /* END goToNext */

}
