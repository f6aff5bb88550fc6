/*
 * Checks the waypoint count produced by the drone's missionExecutioner before the flight continues
 * to CheckMaxFlightAltitudeState. An empty mission stops with an error alert and goToNeutralState.
 * Reaching the waypoint limit or a cut-off mission only warns, because that alert's OK button
 * still calls goToNext.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

class MaxWaypointCheckPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity) {

    override fun go() {



        // To pass, the count must be strictly below maxWaypoints and the mission must not be cut
        // off. With a maximum of 99, a count of 99 falls to the warning branch.
        if ((drone.missionExecutioner.waypointCount < drone.missionExecutioner.maxWaypoints) && !drone.missionExecutioner.isMissionCutOff) {

            if(drone.missionExecutioner.waypointCount != 0) {
                goToNext()  // only proceed if there is a nonzero waypoint count.
            } else {

                val mmeamp = MMEAlertMessagePackage(activity)
                mmeamp.title = "Upload Error"
                mmeamp.message = "Unable to generate any waypoints."
                mmeamp.addOKButton { goToNeutralState() }
                activity.messageManager.present(mmeamp, true)
            }
        } else {
            // A cut-off mission also lands here even when its waypoint count is zero, so that case
            // warns and proceeds instead of showing the upload error.
            val mmeamp = MMEAlertMessagePackage(activity)
            mmeamp.title = activity.resources.getString(R.string.maketerrainpfstate_maxwaypoints_alert_title)
            mmeamp.message = activity.resources.getString(R.string.maketerrainpfstate_maxwaypoints_alert_message)
            mmeamp.addOKButton { goToNext() }
            activity.messageManager.present(mmeamp, true)
        }
    }

    /**
     * Overrides the base class's goToNext, so the normal path and the warning's OK button both
     * lead to the same state.
     */
    override fun goToNext() {
        machine.state = CheckMaxFlightAltitudeState(machine, drone, activity)
        machine.state.go()
    }
}
