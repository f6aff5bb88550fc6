/*
 * Checks the mission's survey altitude before flight and asks the user to confirm when it is below
 * 5.00. If they proceed, or the altitude is high enough, the machine's state becomes
 * FlatMapCheckPFState and its go() runs at once. Cancelling returns the machine to its neutral
 * state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

class CheckLowMissionAltitudePFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity) {

    override fun go() {
        // For example, 4.7 triggers the alert and is shown as 4, because toInt truncates.
        if (activity.missionPlanner.mission.surveyAltitude < 5.00) {

            var message = activity.resources.getString(R.string.checklowaltitudepfstate_low_message_metric, activity.missionPlanner.mission.surveyAltitude.toInt())
            // The metric text is built first and replaced only when the activity is not metric.
            if (!activity.isMetric) {
                message = activity.resources.getString(R.string.checklowaltitudepfstate_low_message_imperial, activity.missionPlanner.mission.surveyAltitude.toInt())
            }
            val alert = MMEAlertMessagePackage(activity)
            alert.title = activity.resources.getString(R.string.checklowaltitudepfstate_low_title)
            alert.message = message
            alert.addCancelButton {goToNeutralState()}
            alert.addCustomButton (activity.resources.getString(R.string.proceedButtonTitle)) { goToNextState() }
            activity.messageManager.present(alert, true)


        } else {
            goToNextState()
        }
    }

    fun goToNextState() {
        // The state is assigned before go() is called, so the machine holds the new state while it
        // runs.
        machine.state = FlatMapCheckPFState(machine, drone, activity)
        machine.state.go()
    }

}
