/*
 * Sets up the gimbal during startup, unless the drone is being exported. It either makes the
 * flight logger the connected drone's only gimbal observer or shows a toast when a non-third-party
 * camera has no gimbal. It then hands over to the battery state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import com.pridevan.dronekitlibrary.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class GimbalSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity) :
    CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
        if (activity.drone.exportingDrone) {
            goToNext()
            return
        }

        // If there is no handler or no connected drone, goToNext is never called and startup does
        // not advance past this state.
        activity.droneHandler?.getConnectedDrone()?.let { mmeDrone ->
            if (!mmeDrone.camera.isThirdParty) {
                if (mmeDrone.gimbal == null) {
                    activity.showToast(activity.resources.getString(R.string.gimbal_not_found_message))
                } else {
                    // Clearing the observers first keeps the logger from being registered more
                    // than once when this state runs again.
                    mmeDrone.gimbal?.removeAllObservers()
                    mmeDrone.gimbal?.add(activity.flightLogger)
                }
            }
            goToNext()
        }
    }

    override fun goToNext() {
        startUpMachine.state = BatterySUState(startUpMachine, activity)
        startUpMachine.state.go()
    }
}
