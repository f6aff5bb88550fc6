package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import android.util.Log
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.gimbal.MMEGimbalMode
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

/**
 * Concrete class PreFlightState.
 *
 */
class GimbalReminderPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity) {
    private fun showGimbalReminderAlert() {
        // if it's a non-dji gimbal, show a message before continuing and remind user to
        // point the camera down.
        if (drone.camera.isThirdParty) {
            val mmeAMP = MMEAlertMessagePackage(activity)
            mmeAMP.title = activity.resources.getString(R.string.gimbalpfstate_remember_to_point_alert_title)
            mmeAMP.message = activity.resources.getString(R.string.gimbalpfstate_remember_to_point_alert_message)
            // The machine waits here until the pilot dismisses the alert.
            mmeAMP.addOKButton { goToNextState() }
            activity.messageManager.present(mmeAMP, true)
        } else {
            goToNextState()
        }
    }

    /**
     *
     * command the state machine to move forward, with possible side effects
     */
    override fun go() {
        // exception to the normal course of events: if we opened this mission via the export feature we have a locally
        // created drone. No gimbal interaction should occur here. Instead just move forward with the state machine.
        if (drone.exportingDrone) {
            goToNextState()
            // Returning here keeps an exporting drone from reaching any gimbal call or alert.
            return
        }
        /*
        The non-DJI gimbal reminder is such an important point of use ("Why are my photos showing the camera gimbal and aircraft?")
        that we generate the alert even if we don't recognize the gimbal.
         */
        Log.d("TESTINGLEAKCANARY", "gimbalReminderPFState go()")
        if (drone.camera.isThirdParty) { // show tip and move on. No gimbal interaction
            showGimbalReminderAlert()
        } else {
            val gimbal = drone.gimbal
            if (gimbal != null) {
                gimbal.set(MMEGimbalMode.YAWFOLLOW) { errorMessage: String? ->
                    activity.runOnUiThread {
                        if (errorMessage != null) {
                            val mmeAMP = MMEAlertMessagePackage(activity)
                            mmeAMP.title = activity.resources.getString(R.string.gimbalpfstate_error_alert_title)
                            mmeAMP.message = errorMessage
                            // The error text from the gimbal is shown as is, and OK continues as
                            // on success.
                            mmeAMP.addOKButton { goToNextState() }
                            activity.messageManager.present(mmeAMP, true)
                        } else {
                            goToNextState()
                        }
                    }
                }
            } else { // there is no gimbal detected. This is less then ideal. Advise the pilot.
                val mmeAMP = MMEAlertMessagePackage(activity)
                mmeAMP.title = activity.resources.getString(R.string.gimbalpfstate_error_not_detected_alert_title)
                mmeAMP.message = activity.resources.getString(R.string.gimbalpfstate_error_not_detected_alert_message)
                // A missing gimbal only warns the pilot; OK still moves on.
                mmeAMP.addOKButton { goToNextState() }
                activity.messageManager.present(mmeAMP, true)
            }
        }
    }

    fun goToNextState() {
        // Every path through go() ends here, either directly or from an alert's OK button, so a
        // gimbal error never stops preflight.
        val nextState = WaypointMissionCoordinatorPFState(machine, drone, activity)
        // The new state is set before go() is called, so machine.state already refers to it.
        machine.state = nextState
        machine.state.go()
    }
}
