/*
 * Logs the account out, then waits for the subscription tier logout callback to reset stored user
 * defaults to their logged-out values and hand control to FilesLogOutState.
 */
package com.pridevan.mappilotproandroid.activities.settings.logoutmachine

class SettingsLogOutState(override var machine: LogOutStateMachine): LogOutState{

    private fun goToNext(){
        machine.state = FilesLogOutState(machine)
        machine.state?.go()
    }

    override fun go(){

        machine.activity.accountManager.logOut()
        // The defaults reset and goToNext run only inside this callback, so FilesLogOutState does
        // not start until subscription logout reports back.
        machine.activity.subscriptionTierManager.logout {
            machine.activity.mmeUserDefaults.setStringValue("images", "dataCaptureFormat")
            machine.activity.mmeUserDefaults.setBoolValue(false, "settingMovableHomePoint")
            machine.activity.mmeUserDefaults.setBoolValue(false, "victoryLapSetting")
            machine.activity.mmeUserDefaults.setBoolValue(true, "settingFlightSync")
            machine.activity.mmeUserDefaults.setBoolValue(false, "MissionPlanSyncSetting")
            machine.activity.mmeUserDefaults.setBoolValue(false, "MMEBoundarySyncSetting")
            machine.activity.mmeUserDefaults.setIntegerValue(6, "settingCamera")

            goToNext()
        }

    }
}
