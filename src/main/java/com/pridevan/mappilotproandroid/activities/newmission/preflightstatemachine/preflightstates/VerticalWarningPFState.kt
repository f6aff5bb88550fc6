/*
 * Preflight step that warns before vertical and orbit missions. Any other mission type moves
 * straight on to the solar-noon check. For the two covered types an alert is shown: OK continues
 * to the solar-noon state and Cancel drops the machine back to its neutral state, so the chain
 * only advances on confirmation.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

class VerticalWarningPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity) {
    public override fun go() {
        if (activity.missionPlanner.mission.missionType != MMEMissionType.VERTICAL && activity.missionPlanner.mission.missionType != MMEMissionType.ORBIT) {
            goToNextState()
            return
        }
        val mmeamp = MMEAlertMessagePackage(activity)
        var s = activity.getString(R.string.vertical_mission_type_name_full)
        mmeamp.title = s
        // The title set above is replaced for orbit missions; the warning text is the same for
        // both types.
        if (activity.missionPlanner.mission.missionType == MMEMissionType.ORBIT) {
            s = activity.getString(R.string.orbit_mission_type_name)
            mmeamp.title = s
        }
        s = activity.getString(R.string.vertical_mission_preflight_warning_message)
        mmeamp.message = s
        mmeamp.addOKButton { goToNextState() }
        mmeamp.addCancelButton { goToNeutralState() }
        activity.messageManager.present(mmeamp, true)
    }

    /**
     * Swaps the machine's current state for a new solar-noon step and runs it at once.
     */
    fun goToNextState() {
        val solarNoonState = SolarNoonPFState(machine, drone, activity)
        machine.state = solarNoonState
        machine.state.go()
    }
}
