/*
 * Picks the active drone for the new-mission startup and then moves to LocationSUState. go()
 * builds a default drone from the first drone handler's camera settings. With a loaded mission
 * plan and a non-exporting default, the drone is built from the plan's camera number instead. An
 * exporting drone takes the export path.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class DroneAssemblySUState(
    startUpStateMachineInit: StartUpStateMachine,
    activityInit: NewMissionActivity
) : CommonSUState(startUpStateMachineInit, activityInit) {

    /**
     * This is called only from inside the loop in go(), so droneHandlers has at least one element
     * and first() cannot throw here.
     */
    private fun handleExportingDrone() {
        activity.flightControlPanel.infoView.uploadLabel.text =
            activity.resources.getString(R.string.export_title)
        activity.droneHandlers.first().myDrone = activity.drone

        // Flight control panels appear only when a mission plan is loaded; otherwise only the
        // label and handler drone change.
        if(activity.loadedMissionPlan != null) {
            activity.panelPresenter.showFlightControlPanels()
        }

    }

    override fun go() {
        // only the first drone handler is used
        for( droneHandler in activity.droneHandlers) {
            val defaultDrone = droneHandler.makeCameraFromSettings(activity).
            defaultDrone(activity)

            val loadedMissionPlan = activity.loadedMissionPlan
            if( loadedMissionPlan != null) {
                // With a plan loaded and a non-exporting default, the drone comes from the plan's
                // camera. An exporting default ignores the plan's camera and keeps the default
                // drone.
                if( !defaultDrone.exportingDrone) {
                    val camera = droneHandler.makeCameraFromSettingsNumber(loadedMissionPlan.camera, activity)
                    val loadDrone = camera.defaultDrone(activity)
                    activity.drone = loadDrone
                } else {
                    activity.drone = defaultDrone
                    if (activity.drone.exportingDrone) {
                        this.handleExportingDrone()
                    }
                }
            } else {
                activity.drone = defaultDrone
                if (activity.drone.exportingDrone) {
                    this.handleExportingDrone()
                }
            }
            break
        }
        goToNext()
    }

    override fun goToNext() {
        startUpMachine.state = LocationSUState(startUpMachine,activity)
        startUpMachine.state.go()
    }
}
