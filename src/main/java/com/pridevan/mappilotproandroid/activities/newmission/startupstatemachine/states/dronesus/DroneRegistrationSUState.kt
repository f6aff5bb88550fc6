/*
 * Prepares the new-mission screen for drone discovery and starts the search for a connected drone.
 * go hands straight to goToNext, which hides the two large video views, stops on an emulator
 * build, and on a device named "DJIDJI RC Pro" may first show a force-stop notice that can be
 * opted out of. Every other path reaches continueOn, which can kill other drone apps' background
 * processes and then registers the activity, its options pull view and its mission responder as
 * drone handler observers. goToNext sets no next state itself.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.dronesus

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.View
import com.pridevan.dronekitlibrary.alerts.donotshowalert.MMEAlertDoNoShowMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandlerObserver
import com.pridevan.dronekitlibrary.utilities.DeviceUtilities
import com.pridevan.mappilotproandroid.MappingKitBundleFactory
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class DroneRegistrationSUState(startUpStateMachineInit: StartUpStateMachine,
                               activityInit: NewMissionActivity,): CommonSUState(
    startUpStateMachineInit, activityInit) {

    override fun go() {
        goToNext()
    }

    override fun goToNext() {
        // The views are hidden before any early return, so they are gone even on the emulator
        // path.
        activity.bigTextureView.visibility = View.GONE
        activity.bigSurfaceView.visibility = View.GONE

        val deviceName = Build.DEVICE
        val sdkName = Build.PRODUCT
        Log.d("TESTING", "StartUpStateMachine device = " + deviceName + ", sdk = " + sdkName)
        // Both checks must match: a device "generic_emulator" with product "sdk_phone" returns
        // here and never starts the drone search, while an emulator whose product lacks "sdk"
        // carries on.
        if (deviceName.contains("emulator")) {
            if (sdkName.contains("sdk")) {
                Firebase.crashlytics.log("DroneRegistrationSUState - returning - EMULATED SDK")
                return
            }
        }

        val name = DeviceUtilities.getDeviceName()
        if (name == "DJIDJI RC Pro") {
            Firebase.crashlytics.log("startLookingForDrone - DJIDJI RC PRO ")
            // The same key is handed to the alert; while the stored flag is false the notice is
            // shown and the search starts only from the OK button.
            if (!MMEUserDefaults.instance.getBoolValue("RCPROForceStopShowAgain")) {
                MMEAlertDoNoShowMessagePackage("RCPROForceStopShowAgain", activity).apply {
                    setTitle(activity.resources.getString(R.string.sus_drone_registration_force_stop_title))
                    setMessage(activity.resources.getString(R.string.sus_drone_registration_force_stop_message))
                    addCustomButton(activity.resources.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle)) {
                        continueOn()
                    }
                    activity.messageManager.present(this, true)
                }
            } else {
                continueOn()
            }
        } else {
            continueOn()
        }
    }

    private fun continueOn() {
        // Closing other drone apps is opt-in through the stored "closeConnectedDroneApps" flag and
        // always runs before the search is started.
        if (MMEUserDefaults.instance.getBoolValue("closeConnectedDroneApps")) {
            killDroneApps()
        } else {
            Firebase.crashlytics.log("closing connecting apps is OFF")
        }
        Log.d("TESTINGKIM", "DroneRegistrationSUState: continueOn() -> startLookingForDrone:")
        Firebase.crashlytics.log("DroneRegistrationSUState: startLookingForDrone")
        // With no mission responder the method returns here, so no drone search starts and no
        // observer is registered.
        val missionResponder = activity.missionResponder ?: return
        // The list names the three observers that receive drone handler events from the search.
        MappingKitBundleFactory.startLookingForDrone(mutableListOf<MMEDroneHandlerObserver>(activity,
            activity.optionsMenuPanel.pullView, missionResponder))
    }

    // Kills the background processes of other installed drone apps
    private fun killDroneApps() {
        // Any exception, such as a failing cast or package query, is swallowed, so continueOn
        // still goes on to the drone search.
        try {
            val am: ActivityManager =
                activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val packages = activity.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)

            for (packageInfo in packages) {
                // Matching is by substring of the process name, so a process named "com.dji.go"
                // would match on "dji"; the kill itself uses the package name.
                if (packageInfo.processName.contains("dji")
                    || packageInfo.processName.contains("dronedeploy")
                    || packageInfo.processName.contains("dronelink")
                    || packageInfo.processName.contains("litchi")
                    || packageInfo.processName.contains("pix4d")
                    )
                {
                    Log.d("TESTING", "Closing app: " + packageInfo.processName)
                    am.killBackgroundProcesses(packageInfo. packageName)
                    Firebase.crashlytics.log("killed " + packageInfo.packageName)
                }
            }
        } catch (e: Exception) {
            // failures while closing apps are ignored
        }
    }
}
