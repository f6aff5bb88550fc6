/*
 * A pre-flight step that checks whether the user must log in to a company account. It does so only
 * when requiresDroneCompanyLogin is true, and if a login is needed it shows an alert offering to
 * continue without logging in or to try logging in. go is the entry point that the state machine
 * calls, and handleLoginLogic runs only in that login-required case. Every path ends in
 * goToNextState, which moves the machine to LegalPFState. Each branch writes the account state to
 * Crashlytics or the flight logger.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import android.util.Log
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class ProductCompanyLoginPFState (machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity) {

    private fun handleLoginLogic() {
        // The query answers through a callback. requiresLogin chooses between showing the alert
        // and moving straight on, while currState is only turned into text for logging.
        activity.drone.doesUserNeedToReLogIn { requiresLogin, currState ->
            if(requiresLogin) {
                com.google.firebase.ktx.Firebase.crashlytics.log("ProductCompanyLoginPFState: drone needs login ${com.pridevan.dronekitlibrary.mmedrone.components.MMEDroneAccountStateHelper.getStringFrom(currState)}")
                val logInTitle = activity.resources.getString(R.string.company_account_required, activity.droneHandler?.getCompanyName())
                val logInMessage = activity.resources.getString(R.string.company_account_preflight_required, activity.droneHandler?.getCompanyName())
                val customAlert = com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage(activity)
                customAlert.title = logInTitle
                customAlert.message = logInMessage
                val customButtonTitle = activity.resources.getString(R.string.i_understand_button_title)
                // Both buttons end in goToNextState, so this alert can never stop the pre-flight
                // sequence; it only gives the user a chance to log in first.
                customAlert.addCustomButton(customButtonTitle) {
                    activity.flightLogger.addNewAppTip("DroneAcctState postRefusal: ${com.pridevan.dronekitlibrary.mmedrone.components.MMEDroneAccountStateHelper.getStringFrom(currState)}")
                    goToNextState()
                }
                val loginButtonTitle = activity.resources.getString(R.string.loginButtonTitle)
                customAlert.addCustomButton(loginButtonTitle) {
                    // loggedIn is never read, so the next state is entered whether or not the
                    // login succeeded; loginState is only written to the flight logger.
                    activity.drone.loginToCompany { loggedIn, loginState ->
                        Log.d("TESTINGLogin", "login to company PF returned, go toNext STate()")
                        activity.flightLogger.addNewAppTip("DroneAcctState postLogin: ${com.pridevan.dronekitlibrary.mmedrone.components.MMEDroneAccountStateHelper.getStringFrom(loginState)}")
                        goToNextState()
                    }
                }
                // The transition happens only inside the button handlers, so the sequence waits
                // here until the user taps one.
                activity.messageManager.present(customAlert, true)
            }
                else {
                    com.google.firebase.ktx.Firebase.crashlytics.log("ProductCompanyLoginPFState: drone does not need login ${com.pridevan.dronekitlibrary.mmedrone.components.MMEDroneAccountStateHelper.getStringFrom(currState)}")
                    activity.flightLogger.addNewAppTip("DroneAcctState noLoginReq: ${com.pridevan.dronekitlibrary.mmedrone.components.MMEDroneAccountStateHelper.getStringFrom(currState)}")
                    goToNextState()
                }
            }
    }

    override fun go() {
        Firebase.crashlytics.log("ProductCompanyLoginPFState: querying for log in state")
        if(activity.drone.requiresDroneCompanyLogin) {
            handleLoginLogic()
        }
        else {
            goToNextState()
        }
    }

    /**
     * The new state is assigned to the machine before its go is called, so machine.state already
     * points at LegalPFState while that state runs.
     */
    fun goToNextState() {
        val newState = LegalPFState(machine, drone, activity)
        machine.state = newState
        machine.state.go()
    }

}
