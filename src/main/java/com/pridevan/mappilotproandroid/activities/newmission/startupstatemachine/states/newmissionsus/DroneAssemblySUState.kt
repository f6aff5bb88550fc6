/*
 * Picks the drone bundle for the mission, stores it in activity.drone, and then always advances to
 * LocationSUState. The camera number comes from the user's saved "settingCamera" value, except
 * when a mission plan is loaded and that saved camera is not an exporting drone; then the plan's
 * camera number decides. When the chosen bundle is an exporting drone, the export UI is set up
 * before moving on.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.newmissionsus

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.MappingKitBundleFactory
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class DroneAssemblySUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity)
    : CommonSUState(startUpStateMachineInit, activityInit) {

    /**
     * Assemble the "Drone" instance that we will use based off of
     * the user's saved camera preference.
     */
    override fun go() {
        Log.d("TESTINGST", "drone assembly state")
        // This bundle is built even when a loaded plan will override it, because its
        // exportingDrone flag decides which branch runs.
        val droneKitBundle = MappingKitBundleFactory.getCameraBasedOffUserSettingNumber(
            MMEUserDefaults.instance.getIntegerValue("settingCamera")).defaultDrone()
        activity.loadedMissionPlan?.let { loadedMissionPlan ->
            if (droneKitBundle.exportingDrone) {
                activity.drone = droneKitBundle
                if (activity.drone.exportingDrone) {
                    handleExportingDrone()
                }
            } else {
                // The saved camera is not exporting, so the loaded plan's camera number picks the
                // bundle, and handleExportingDrone is not called on this path.
                val loadedDroneKitBundle = MappingKitBundleFactory.getCameraBasedOffUserSettingNumber(loadedMissionPlan.camera).defaultDrone()
                activity.drone = loadedDroneKitBundle
            }
        }?: run {
            // With no loaded mission plan, the saved camera setting is used as is.
            activity.drone = droneKitBundle
            if (activity.drone.exportingDrone) {
                handleExportingDrone()
            }
        }
        // go runs synchronously, so the next state is reached on every path, after any export
        // panel setup.
        goToNext()
    }

    /**
     * Reads activity.drone, so it must be called only after that field is assigned; it sets the
     * upload label to the export title and shows the flight control panels.
     */
    private fun handleExportingDrone() {
        activity.flightControlPanel.infoView.uploadLabel.text = "${activity.resources.getString(R.string.export_title)}"
        // The bundle's handler is given a reference back to the same bundle.
        activity.drone.handler.myDrone = activity.drone
        activity.panelPresenter.showFlightControlPanels()
    }

    override fun goToNext() {
        startUpMachine.state = LocationSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }
}
