/*
 * Warns before flight when a grid mission's overlap is set too high; otherwise it passes the
 * pre-flight sequence on to ProductCompanyLoginPFState. go() either shows an alert with one
 * button, whose OK leads to goToNeutralState, or calls goToNextState, which replaces machine.state
 * and runs the new state's go().
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import android.util.Log
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

class GridOverlapCheckPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity) {

    override fun go() {
        Log.d("TESTINGLEAKCANARY", "gimbalReminderPFState go()")


        // Non-grid missions skip the check. A grid mission alerts if either overlap exceeds 75, so
        // along 80 with across 70 alerts, while exactly 75 on both passes.
        if ((activity.missionPlanner.mission.missionType == MMEMissionType.GRID) && (activity.missionPlanner.mission.alongTrackOverlap > 75 || activity.missionPlanner.mission.acrossTrackOverlap > 75)) {


            val mmeamp: MMEAlertMessagePackage = MMEAlertMessagePackage(activity)

            mmeamp.title = activity.resources.getString(R.string.grid_overlap_alert_title)
            mmeamp.message = activity.resources.getString(R.string.grid_overlap_alert_message)
            mmeamp.addOKButton { goToNeutralState() }
            activity.messageManager.present(mmeamp, true)

        } else {
            goToNextState()
        }
    }

    fun goToNextState() {
        // machine.state is assigned before go() runs, so the machine already holds the new state
        // while that state acts.
        machine.state = ProductCompanyLoginPFState(machine, drone, activity)
        machine.state.go()
    }
}
