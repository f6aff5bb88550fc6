/*
 * Pre-flight step that warns about missing drone components before moving on. go reads a text from
 * the activity's drone handler; when it is present, an alert is shown and its OK button advances,
 * and otherwise the step advances at once. Both paths end in goToNextState, which installs a
 * PostPFState and runs it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import android.util.Log
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

internal class ComponentCheckPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity)  {
    override fun go() {
        var missingComponentsStrForAlert = activity.droneHandler?.missingComponentsStrForAlert
        // A null text means there is nothing to report, so the flow never pauses; any non-null
        // value, even an empty one, brings up the alert.
        if(missingComponentsStrForAlert != null){
            var exportAlert = MMEAlertMessagePackage(activity)
            exportAlert.title = activity.resources!!.getString(R.string.componentcheckpfstate_issue_alert_title)
            exportAlert.message = activity.resources!!.getString(R.string.componentcheckpfstate_issue_alert_message, missingComponentsStrForAlert)
            // On the alert path the next state starts only when OK is pressed, after go has
            // already returned.
            exportAlert!!.addOKButton{
                goToNextState()
            }
            activity.messageManager.present(exportAlert, true)
        }else{
            goToNextState()
        }
    }

    fun goToNextState() {
        Log.d("TESTINGV5", "ComponentCheckPFState: PostPFState go! " + this)
        val ps = PostPFState(machine, drone, activity)
        // The machine is pointed at the new state before its go runs, so the machine already holds
        // PostPFState while that state executes.
        machine.state = ps
        machine.state!!.go()
    }
}
