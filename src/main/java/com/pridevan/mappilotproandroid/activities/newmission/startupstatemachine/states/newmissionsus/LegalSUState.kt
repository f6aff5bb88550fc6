/*
 * Handles the legal step of the new mission start-up state machine. On the first run it offers the
 * tutorial video, and on every run it may show a liability alert before moving on to
 * CheckSubscriptionStatusSUState. go picks the path from a stored flag. showTheTutorialRequest
 * sets that flag and shows a watch-or-later alert. presentLegalInformation shows the liability
 * alert unless a mission plan is loaded or the alert's stored key is already true.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.newmissionsus

import android.content.Intent
import android.util.Log

import com.pridevan.dronekitlibrary.alerts.donotshowalert.MMEAlertDoNoShowMessagePackage
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.TutorialVideoActivity
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class LegalSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity) : CommonSUState(startUpStateMachineInit, activityInit) {
    override fun go() {
        Log.d("TESTINGTUTORIAL","LegalSUState: go! " + this)

        // The flag is false until the tutorial request has been presented once, so a fresh install
        // always gets the request first.
        val haveShownRequest = MMEUserDefaults.getInstance().getBoolValue("haveShownTutorialRequest")

        if (haveShownRequest) {
            presentLegalInformation()
        } else {
            showTheTutorialRequest()
        }
    }

    private fun showTheTutorialRequest() {

        // The activity is marked as showing the tutorial before the alert appears, whichever
        // button is later pressed.
        activity.setShowingTutorial(true)

        val messagePackage = MMEAlertMessagePackage(activity)
        messagePackage.setTitle(activity.resources.getString(R.string.tutorial_show_alert_title))
        messagePackage.setMessage(activity.resources.getString(R.string.tutorial_show_alert_message))
        // The watch button only launches TutorialVideoActivity. It calls neither
        // presentLegalInformation nor goToNext, so this state does not advance on that path.
        messagePackage.addCustomButton(activity.resources.getString(R.string.tutorial_show_alert_watch_button)) {
            val intent = Intent(activity, TutorialVideoActivity::class.java)
            intent.putExtra("Message", "called from main activity")
            activity.startActivity(intent)
        }
        messagePackage.addCustomButton(activity.resources.getString(R.string.tutorial_show_alert_later_button)) {
            presentLegalInformation()
        }

        // The flag is stored before the alert is presented, so the request is never repeated, even
        // if no button is pressed.
        MMEUserDefaults.getInstance().setBoolValue(true,"haveShownTutorialRequest")

        activity.messageManager.present(messagePackage, true)
    }

    private fun presentLegalInformation() {
        Log.d("TESTINGTUTORIAL","LegalSUState: present legal information: " + this)
        // No liability alert when a mission plan is already loaded
        if (startUpMachine.activity.getLoadedMissionPlan() != null) {
            goToNext()
        } else {
            // The alert below is created with this same key, so the value read here is the one
            // stored under that alert's key.
            if (MMEUserDefaults.getInstance().getBoolValue("doNotShowImportantAgain")) {
                goToNext()
            } else {
                val messagePackage = MMEAlertDoNoShowMessagePackage("doNotShowImportantAgain", activity)
                messagePackage.setTitle(activity.resources.getString(R.string.sus_important_liability_alert_title))
                messagePackage.setMessage(activity.resources.getString(R.string.sus_important_liability_alert_message))
                // The button label is a literal rather than a string resource, and its only action
                // is advancing the machine.
                messagePackage.addCustomButton("OK") {
                    goToNext()
                }
                activity.messageManager.present(messagePackage, true)
            }
        }
    }

    override fun goToNext() {
        // Both the skip paths and the OK button arrive here, so the subscription check always
        // follows this state once it advances.
        startUpMachine.state = CheckSubscriptionStatusSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }
}
