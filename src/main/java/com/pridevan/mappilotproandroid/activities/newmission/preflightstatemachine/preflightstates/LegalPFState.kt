/*
 * Checks the planned survey altitude against a fixed ceiling before the flight proceeds. Both the
 * no-warning path and accepting the warning continue through goToHomePointCheckStateWithNextState,
 * handing it a new OverlapCheckPFState to follow. Declining the warning moves the machine to
 * NeutralPFState instead.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

class LegalPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity) {

    override fun go() {

        // The test is strictly greater than 121.92, so an altitude of exactly 121.92 skips the
        // alert and 122 shows it.
        if(activity.missionPlanner.mission.surveyAltitude > 121.92) {
            val mmeamp: MMEAlertMessagePackage = MMEAlertMessagePackage(activity)

            mmeamp.title = activity.resources.getString(R.string.legalpfstate_altitude_warning_alert_title)
            mmeamp.message = activity.resources.getString(R.string.legalpfstate_altitude_warning_alert_message)
            // Declining sets NeutralPFState directly and runs it, rather than calling
            // goToNeutralState.
            mmeamp.addCustomButton(activity.resources.getString(com.pridevan.dronekitlibrary.R.string.noButtonTitle)) {
                machine.state = NeutralPFState(machine, drone, activity)
                machine.state.go()
            }
            // Accepting continues the same way as the branch with no warning below.
            mmeamp.addCustomButton(activity.resources.getString(R.string.yesButtonTitle)) {
                val os: OverlapCheckPFState = OverlapCheckPFState(machine, drone, activity)
                goToHomePointCheckStateWithNextState(os) }
            activity.messageManager.present(mmeamp, true)
        } else {
            val os = OverlapCheckPFState(machine, drone, activity)
            goToHomePointCheckStateWithNextState(os)
        }

    }
}
