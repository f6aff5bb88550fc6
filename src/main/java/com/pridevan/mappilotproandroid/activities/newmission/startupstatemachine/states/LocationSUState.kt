/*
 * Clears the location manager's observers, registers the map view, then moves straight on to
 * LoadFilesSUState.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class LocationSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity): CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
        // Clearing first leaves the map view as the only observer added by this step.
        activity.locManager.removeAllObservers()
        activity.locManager.add(activity.mmeMapView)
        goToNext()
    }

    override fun goToNext() {
        //go to to next in state machine
        startUpMachine.state = LoadFilesSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }
}
