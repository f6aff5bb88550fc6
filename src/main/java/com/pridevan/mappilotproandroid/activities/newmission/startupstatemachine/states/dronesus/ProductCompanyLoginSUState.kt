/*
 * Decides whether the user must sign in to the drone maker's company account before the camera
 * step. Drones that do not require it go straight to CameraSUState; otherwise the drone is asked
 * whether a new login is needed, and if so an alert offers Later or Login, both of which lead on
 * to the camera state once chosen. Each outcome is logged to Crashlytics with the account state as
 * text.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.dronesus

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.components.MMEDroneAccountStateHelper
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class ProductCompanyLoginSUState(startUpStateMachineInit: StartUpStateMachine,
                                 activityInit: NewMissionActivity
) : CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
        if (activity.drone.requiresDroneCompanyLogin) {
            handleLoginLogic()
        } else {
            goToNext()
        }
    }

    private fun handleLoginLogic() {
        // The callback picks the path: when needToLogIn is true the alert is shown and the machine
        // waits for a button, otherwise it advances at once.
        activity.drone.doesUserNeedToReLogIn() { needToLogIn, currState ->
            if (needToLogIn) {
                Firebase.crashlytics.log("ProductCompanyLoginSUState: drone needs login " + MMEDroneAccountStateHelper.getStringFrom(currState))
                val titleString = activity.resources.getString(
                    R.string.company_account_required,
                    activity.drone.handler.companyName
                )
                val messageString = activity.resources.getString(
                    R.string.company_account_startup_required,
                    activity.drone.handler.companyName
                )
                MMEAlertMessagePackage(activity).apply {
                    setTitle(titleString)
                    setMessage(messageString)
                    addCustomButton(activity.resources.getString(R.string.later_button_title)) {
                        Firebase.crashlytics.log("ProductCompanyLoginSUState: logged in later " + MMEDroneAccountStateHelper.getStringFrom(currState))
                        goToNext()
                    }
                    addCustomButton(activity.resources.getString(com.pridevan.dronekitlibrary.R.string.loginButtonTitle)) {
                        // goToNext runs whatever loginToCompany reports, since loggedIn is not
                        // checked, so the machine moves on after any login result.
                        activity.drone.loginToCompany(activity) { loggedIn, currState2 ->
                            Firebase.crashlytics.log("ProductCompanyLoginSUState: logged in new state " + MMEDroneAccountStateHelper.getStringFrom(currState2))
                            goToNext()
                        }
                    }
                    activity.messageManager.present(this, true)
                }
            } else {
                Firebase.crashlytics.log("ProductCompanyLoginSUState: drone is logged in " + MMEDroneAccountStateHelper.getStringFrom(currState))
                goToNext()
            }
        }
    }

    override fun goToNext() {
        startUpMachine.state = CameraSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }

}
