/*
 * Runs the company-account login step of the new-mission startup sequence, then hands off to the
 * camera step. go asks whether the connected drone needs a company login; if not, goToNext
 * installs CameraSUState on the shared state machine and starts it. When the drone reports that
 * the user must log in again, an alert offers to defer or to log in, and both choices advance.
 * Each path through the login check logs the current account state to Crashlytics first.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.components.MMEDroneAccountStateHelper
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class ProductCompanyLoginSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity):
        CommonSUState(startUpStateMachineInit , activityInit) {

    override fun go() {
        if (activity.drone.requiresDroneCompanyLogin){
            handleLoginLogic()
        }else{
            goToNext()
        }
    }

    override fun goToNext() {
        // The new state is assigned before its go runs, so the machine already points at the
        // camera step while that step executes.
        startUpMachine.state = CameraSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }

    /**
     * Waits for the drone's asynchronous re-login check, then either advances at once or shows the
     * alert and leaves advancing to the user's button.
     */
    private fun handleLoginLogic() {
        // We are on a drone that requires a special companyLogin.
        // Check to see if we are already logged in.
        activity.drone.doesUserNeedToReLogIn{ doesNeedToLogin,currentState  ->
            if (doesNeedToLogin){
                Firebase.crashlytics.log("ProductCompanyLoginSUState: drone needs login ${MMEDroneAccountStateHelper.getStringFrom(currentState)}")
                val title = activity.resources.getString(R.string.company_account_required, activity.droneHandler?.getCompanyName())
                val message = activity.resources.getString(R.string.company_account_startup_required, activity.droneHandler?.getCompanyName())
                val mmeamp = MMEAlertMessagePackage(activity)
                mmeamp.title = title
                mmeamp.message = message
                mmeamp.addCustomButton(activity.resources.getString(R.string.later_button_title)) {
                            Firebase.crashlytics.log("ProductCompanyLoginSUState: logged in later ${MMEDroneAccountStateHelper.getStringFrom(currentState)}")
                            goToNext()
                        }
                mmeamp.addCustomButton(activity.resources.getString(R.string.loginButtonTitle)) {
                            // The first callback value is ignored, so startup continues to the
                            // camera step whatever the login outcome; only the new state is
                            // logged.
                            activity.drone.loginToCompany { _, newState ->
                                Firebase.crashlytics.log("ProductCompanyLoginSUState: logged in new state ${MMEDroneAccountStateHelper.getStringFrom(newState)}")
                                goToNext()
                            }
                        }
                // Nothing advances until a button is pressed.
                activity.messageManager.present(mmeamp, true)
            }else{
                Firebase.crashlytics.log("ProductCompanyLoginSUState: drone is logged in ${MMEDroneAccountStateHelper.getStringFrom(currentState)}")
                goToNext()
            }
        }
    }
}
