/*
 * Ends the pre-flight sequence without choosing a further state. go() calls readyForUpload on the
 * flight control panel's info view, returns the terrain panel's info view to its planning frame
 * and animates the panel closed.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

class NeutralPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity) {

    override fun go() {
        activity.flightControlPanel.infoView.readyForUpload()
        activity.terrainPanel.infoView.goToPlanningFrame()
        activity.terrainPanel.animateClosed()
    }
}
