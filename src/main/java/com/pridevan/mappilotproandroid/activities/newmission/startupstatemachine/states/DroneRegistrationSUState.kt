/*
 * Runs the last startup step before the drone search. It hides both video views and stops on an
 * emulator. For one particular remote-controller device name, it may first show a dismissible
 * notice whose OK button starts the search. In every other case it asks the state machine to start
 * looking for the drone, and go() simply delegates to goToNext().
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import android.os.Build
import android.util.Log
import android.view.View
import com.pridevan.dronekitlibrary.alerts.donotshowalert.MMEAlertDoNoShowMessagePackage
import com.pridevan.dronekitlibrary.utilities.DeviceUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class DroneRegistrationSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity) :
    CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
        goToNext()
    }

    override fun goToNext() {
        // Both video views are hidden before any of the returns below, so they stay hidden even
        // when startup stops on an emulator.
        activity.bigTextureView.visibility = View.GONE
        activity.bigSurfaceView.visibility = View.GONE

        val device = Build.DEVICE
        val product = Build.PRODUCT

        Log.d("TESTING", "StartUpStateMachine device = $device, sdk = $product")

        // Both conditions must hold. On a match nothing further is called, so the state machine
        // stops here and no drone search begins.
        if (device.contains("emulator") && product.contains("sdk")) {
            Firebase.crashlytics.log("DroneRegistrationSUState - returning - EMULATED SDK")
            return
        }

        if (DeviceUtilities.deviceName == "DJIDJI RC Pro") {
            Firebase.crashlytics.log("startLookingForDrone - DJIDJI RC PRO ")
            // The same key is handed to the alert package below. Once this bool reads true, the
            // notice is skipped and the search starts through the final call.
            if (!activity.mmeUserDefaults.getBoolValue("RCPROForceStopShowAgain")) {
                val mmeadnsmp = MMEAlertDoNoShowMessagePackage("RCPROForceStopShowAgain", activity)
                mmeadnsmp.title = activity.resources.getString(R.string.sus_drone_registration_force_stop_title)
                mmeadnsmp.message = activity.resources.getString(R.string.sus_drone_registration_force_stop_message)
                mmeadnsmp.addCustomButton(activity.resources.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle)) {
                    startUpMachine.startLookingForDrone()
                }

                activity.messageManager.present(mmeadnsmp, true)
                // Returning here leaves the search to the OK button, so it is not started twice.
                return
            }
        } else {
            Firebase.crashlytics.log("startLookingForDrone")
        }

        startUpMachine.startLookingForDrone()
    }
}
