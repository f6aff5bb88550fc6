/*
 * Asks the user whether to use the visual or the thermal lens of a dual-lens drone camera, with no
 * mission plan involved. go only presents the dialog. Each button switches the drone to that
 * lens's associated settings number and then calls cameraSUState.continueToPostMismatch(true).
 * goToNext is empty, so progress after a choice depends on CameraSUState.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class CameraMultiLensSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity, var cameraSUState: CameraSUState) :
    CommonSUState(startUpStateMachineInit, activityInit){

    /* START choseThermal */
    private fun choseThermal(camera: MMECamera)
    {

        // The switch comes first, so the new lens is active before CameraSUState continues.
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
        // The message is filled with the drone's productName as its format argument.
        mmeAlertMessagePackage.message = activity.resources.getString(R.string.visual_or_thermal_message, activity.drone.productName)

        mmeAlertMessagePackage.addCustomButton(activity.resources.getString(R.string.visualButtonTitle))
        {

            // The camera is read when the button is pressed, not when the dialog is built. Its
            // associated number is what switchToCamera receives.
            choseVisual(activity.drone.camera)

        }
        mmeAlertMessagePackage.addCustomButton(activity.resources.getString(R.string.thermalButtonTitle))
        {

            choseThermal(activity.drone.camera)

        }

        activity.messageManager.present(mmeAlertMessagePackage, true )


    }
    /* END showMultipleLensSelection */


    /* START go */
    override fun go()
    {

        // go returns right after presenting the dialog, and startup continues only inside a button
        // callback.
        showMultipleLensSelection()

    }
    /* END go */

    /* START goToNext */
    override fun goToNext()
    {

    }
    /* END goToNext */

}
