/*
 * Warns when either overlap of the mission falls below a minimum and lets the user choose whether
 * to fly anyway. LegalPFState passes it as the state to follow the home point check. Continuing
 * leads to CheckSidewaysFlightPFState, and declining leads to goToNeutralState.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

class OverlapCheckPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity) {

    override fun go() {
        // Both values must reach 60, so across 60 with along 59 shows the alert. Unlike
        // GridOverlapCheckPFState, this check applies to every mission type.
        if (activity.missionPlanner.mission.acrossTrackOverlap >= 60 && activity.missionPlanner.mission.alongTrackOverlap >= 60) {
            goToNextState()
        } else {
            val mmeamp: MMEAlertMessagePackage = MMEAlertMessagePackage(activity)
            mmeamp.title = activity.resources.getString(R.string.overlapcheckpfstate_alert_title)
            mmeamp.message = activity.resources.getString(R.string.overlapcheckpfstate_alert_message)
            mmeamp.addCustomButton(activity.resources.getString(com.pridevan.dronekitlibrary.R.string.noButtonTitle)) { goToNeutralState() }
            mmeamp.addCustomButton(activity.resources.getString(R.string.yesButtonTitle)) { goToNextState() }
            activity.messageManager.present(mmeamp, true)
        }
    }

    fun goToNextState() {
        machine.state = CheckSidewaysFlightPFState(machine, drone, activity)
        machine.state.go()
    }
}
