/*
 * Contract for one pre-flight step: each step holds its machine, drone and activity, and go() runs
 * it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine

import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

interface PreFlightState {

    var machine: PreFlightStateMachine

    var drone: MMEDrone

    var activity: NewMissionActivity

    fun goToNext()

    fun go()
}
