/*
 * First step of the log-out chain. When mission plan sync is switched on and a token is stored, it
 * syncs the locally saved mission plans and waits for the delegate callback before moving on.
 * Otherwise it passes straight to FlightSyncLogOutState. Each step advances by replacing
 * machine.state and calling go() on the new state. A failed sync shows an alert that lets the user
 * either stop logging out or continue anyway.
 */
package com.pridevan.mappilotproandroid.activities.settings.logoutmachine

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanSyncDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R

class MissionPlanSyncLogOutState(override var machine: LogOutStateMachine): LogOutState,
    MissionPlanSyncDelegate {

    private fun goToErrorState() {
        val mmeamp = MMEAlertMessagePackage(machine.activity).apply {
            title =  machine.activity.resources.getString(R.string.mission_plans_sync_error_alert_title)
            message = machine.activity.resources.getString(R.string.mission_plans_sync_log_out_error_message)
            // OK ends the chain here: finished() runs the completion handler without reaching the
            // states that log the account out.
            addOKButton { machine.finished() }
            addCustomButton(machine.activity.resources.getString(R.string.continueToLogOutButtonTitle)){ goToNext() }
        }
        machine.activity.messageManager.present(mmeamp, true)
    }

    private fun goToNext(){
        machine.state = FlightSyncLogOutState(machine)
        machine.state?.go()
    }

    override fun go() {
        //if no mission plan sync is active then skip to next step
        if (!machine.activity.mmeUserDefaults.getBoolValue("MissionPlanSyncSetting") || machine.activity.accountManager.getStoredToken() == null) {
            goToNext()
        } else {
            // This must be set before the sync starts so that missionPlanSyncCompleted reaches
            // this state rather than a previous delegate.
            machine.activity.missionPlanSync.delegate = this
            MMEFileUtilities.readFromMissionPlansFile(machine.activity.accountManager.application){ localDicts ->
                machine.activity.missionPlanSync.syncLocalMissionDicts(localDicts, machine.activity.accountManager.getStoredToken()!!)
            }
        }

    }

    /**
     * Any non-null error routes to the choice alert instead of advancing, even if some plans came
     * back.
     */
    override fun missionPlanSyncCompleted(missionPlans : List<MissionPlan>,  error: MMEError?){
        if(error != null){
            goToErrorState()
        } else {
            goToNext()
        }
    }

    override fun missionPlanSyncUpdate(message: String, recentMissionPlanUUID: String?){

    }
}
