/*
 * Registers the map view as the location manager's sole observer, then moves straight on to
 * LoadFilesSUState.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.newmissionsus

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class LocationSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity)
    : CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
        // Clearing first drops any leftover observer and keeps the map view from being registered
        // twice if this state runs again.
        activity.locManager.removeAllObservers()
        activity.locManager.add(activity.mmeMapView)
        goToNext()
    }

    override fun goToNext() {
        startUpMachine.state = LoadFilesSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }
}
