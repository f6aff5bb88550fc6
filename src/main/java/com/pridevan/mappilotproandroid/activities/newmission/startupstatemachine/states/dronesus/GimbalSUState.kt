/*
 * Checks for a gimbal before moving the start-up machine on to BatterySUState. Every branch
 * advances, so the only effect is a toast when a drone that is not being exported and has no
 * third-party camera also has no gimbal.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.dronesus

import com.pridevan.dronekitlibrary.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class GimbalSUState(startUpStateMachineInit: StartUpStateMachine,
    activityInit: NewMissionActivity): CommonSUState(
    startUpStateMachineInit, activityInit
) {

    override fun go() {
        if (activity.drone.exportingDrone) {
            goToNext()
            return
        }
        if (activity.drone.camera.isThirdParty) {
            goToNext()
            return
        }
        // Reached only after the export and third-party camera checks, which skip this warning.
        if (activity.drone.gimbal == null) {
            activity.showToast(activity.resources.getString(R.string.gimbal_not_found_message))
            goToNext()
            return
        }
        goToNext()
    }

    override fun goToNext() {
        startUpMachine.state = BatterySUState(startUpMachine, activity)
        startUpMachine.state.go()
    }
}
