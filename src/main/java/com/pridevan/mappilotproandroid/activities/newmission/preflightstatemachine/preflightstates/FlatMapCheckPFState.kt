/*
 * Runs the pre-flight step that warns when a mapping mission with low image overlap is about to
 * fly with auto white balance, then moves on to GoHomeHeightCheckPFState. go skips the check for
 * exporting drones and for SPOT and SAMPLING missions. Otherwise it shows an alert when either
 * overlap is below 30 and white balance is AUTO. In that alert, cancel resets the machine, while
 * the sunny and cloudy buttons both continue the same way.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import android.util.Log
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEWhiteBalance
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

class FlatMapCheckPFState(
        machine: PreFlightStateMachine,
        drone: MMEDrone,
        activity: NewMissionActivity
) : CommonPFState(machine, drone, activity) {

    override fun go() {
        if (drone.exportingDrone) {
            goToNextState() //no white balance check when exporting
            return
        }
        //exclude checks if Spot or Sampling
        if (activity.missionPlanner.mission.missionType != MMEMissionType.SPOT &&
                activity.missionPlanner.mission.missionType != MMEMissionType.SAMPLING &&
                (activity.missionPlanner.mission.alongTrackOverlap < 30 || activity.missionPlanner.mission.acrossTrackOverlap < 30)
                && drone.camera.whiteBalanceSetting == MMEWhiteBalance.AUTO) {
            //low overlap with auto white balance: ask the user before continuing
            setWBWithAlert()
        } else {
            goToNextState()
        }
    }

    private fun setWBWithAlert() {
        val alertMessagePackage = MMEAlertMessagePackage(activity).apply {
            title = activity.resources.getString(R.string.flatmappfstate_white_balance_alert_title)
            message = activity.resources.getString(R.string.flatmappfstate_white_balance_alert_message)
        }
        // Cancel is the only way out of this step that does not advance; it calls machine.reset()
        // instead.
        alertMessagePackage.addCancelButton { machine.reset() }
        // The sunny and cloudy buttons both lead to goToNextState, and which one was picked is not
        // passed on.
        alertMessagePackage.addCustomButton(activity.resources.getString(R.string.flatmappfstate_sunny)) {
            goToNextState()
        }
        alertMessagePackage.addCustomButton(activity.resources.getString(R.string.flatmappfstate_cloudy)) {
            goToNextState()
        }
        activity.messageManager.present(alertMessagePackage, true)
    }

    /**
     * The new state replaces machine.state before go is called on it, so the machine always refers
     * to the state that is running.
     */
    fun goToNextState() {
        Log.d("TESTINGV5", "FlatMapCheckPFSTate: GoHomeHeightCheckPFState go! $this")
        val state = GoHomeHeightCheckPFState(machine, drone, activity)
        machine.state = state
        machine.state.go()
    }
}
