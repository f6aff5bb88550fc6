/*
 * Drives the pre-flight upload sequence by holding the current PreFlightState and swapping it as
 * steps advance. Construction puts it in NeutralPFState without running it.
 * startUploadSequenceForDrone needs at least three survey corners; it then installs
 * GridOverlapCheckPFState and calls go(). Otherwise it shows an alert whose OK button calls reset.
 * States read and overwrite the shared state field, as BatteryPFState does.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine

import androidx.activity.result.ActivityResult
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates.ExportPFState
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates.GridOverlapCheckPFState
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates.NeutralPFState
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class PreFlightStateMachine(activityInit: NewMissionActivity, droneInit: MMEDrone) {

    var state: PreFlightState
    var drone : MMEDrone
    var activity : NewMissionActivity


    init {

        activity = activityInit
        drone = droneInit
        state = NeutralPFState(this, droneInit, activity)
    }

    fun startUploadSequenceForDrone(droneInit: MMEDrone) {

        Firebase.crashlytics.log("pf startUploadSequence")

        drone = droneInit

        // Three corners is the fewest that can enclose an area, so with two corners the alert is
        // shown instead.
        if (activity.missionPlanner.surveyCornerLocations.size >= 3)  {

            state = GridOverlapCheckPFState(this, droneInit, activity)
            state.go()
        } else {

            //alert mission not ready
            val amp = MMEAlertMessagePackage(activity)
            amp.title = activity.resources.getString(R.string.preflightstatemachine_start_upload_error_alert_title)
            amp.message = activity.resources.getString(R.string.preflightstatemachine_start_upload_error_alert_message)
            amp.addOKButton { reset() }
            activity.messageManager.present(amp, true)
        }
    }

    fun reset() {

        // Uses the drone from the last startUploadSequenceForDrone call, or the constructor drone,
        // and unlike init it runs the neutral state.
        state = NeutralPFState(this, this.drone, this.activity)
        state.go()
    }

    /**
     * Only valid while the current state is ExportPFState; in any other state this cast throws
     * ClassCastException.
     */
    fun didSendDocument(result: ActivityResult) {
        (state as ExportPFState).documentPickerDidSendDocument(result)
    }
}
