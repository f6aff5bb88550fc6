/*
 * Runs the startup step that may offer the tutorial and may show a liability notice, then hands
 * off to CheckSubscriptionStatusSUState. go reads a stored flag to decide whether the tutorial
 * request has been shown before; if it has not, the request alert is shown, and its later button
 * leads into presentLegalInformation. presentLegalInformation skips the notice when a mission plan
 * is already loaded or the do-not-show flag is set, and otherwise waits for its OK button.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import android.content.Intent
import android.util.Log

import com.pridevan.dronekitlibrary.alerts.donotshowalert.MMEAlertDoNoShowMessagePackage
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.TutorialVideoActivity
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class LegalSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity): CommonSUState(startUpStateMachineInit, activityInit) {

    private fun presentLegalInformation() {

        Log.d("TESTINGTUTORIAL", "LegalSUState: present legal information: "+this)

        val activityScopeLoadedMissionPlan = startUpMachine.activity.loadedMissionPlan
        // With a mission plan already loaded, the notice is skipped and the machine advances at
        // once.
        if (activityScopeLoadedMissionPlan != null) {
            goToNext()
        } else {

            // The same key is handed to the alert below, so keep the two strings identical.
            val shownAlready = activity.mmeUserDefaults.getBoolValue("doNotShowImportantAgain")
            if (shownAlready) {
                goToNext()
            } else {
                val mmeadnsmp =
                    MMEAlertDoNoShowMessagePackage("doNotShowImportantAgain", activity)
                mmeadnsmp.title = activity.resources.getString(R.string.sus_important_liability_alert_title)
                mmeadnsmp.message = activity.resources.getString(R.string.sus_important_liability_alert_message)

                // Only this button advances the machine from the notice.
                mmeadnsmp.addCustomButton(
                    "OK"
                ) {
                    goToNext()
                }

                activity.messageManager.present(
                    mmeadnsmp, true
                )
            }
        }
    }


    private fun showTheTutorialRequest() {
        activity.isShowingTutorial = true
        val mmeamp = MMEAlertMessagePackage(activity)
        mmeamp.title = activity.resources.getString(R.string.tutorial_show_alert_title)
        mmeamp.message = activity.resources.getString(R.string.tutorial_show_alert_message)

        mmeamp.addCustomButton(
            activity.resources.getString(R.string.tutorial_show_alert_watch_button)
        ) {
            // The watch button only opens the tutorial screen; it does not call
            // presentLegalInformation or goToNext, so this state does not advance on that path.
            val intent = Intent(activity, TutorialVideoActivity::class.java)
            intent.putExtra("Message", "called from main activity")
            activity.startActivity(intent)
        }

        mmeamp.addCustomButton(
            activity.resources.getString(R.string.tutorial_show_alert_later_button)
        ) {
            presentLegalInformation()
        }

        // The flag is written before the alert appears, so on a later start go skips the request
        // even if no button was tapped.
        activity.mmeUserDefaults.setBoolValue(true,"haveShownTutorialRequest")

        activity.messageManager.present(mmeamp, true)
    }

    override fun go() {

        Log.d("TESTINGTUTORIAL", "LegalSUState: go! "+this)

        // True means the tutorial request was shown on an earlier start.
        val ugh = activity.mmeUserDefaults.getBoolValue("haveShownTutorialRequest")
        if (ugh) {
            presentLegalInformation()
        } else {
            showTheTutorialRequest()

        }
    }

    override fun goToNext() {
        //go to to next in state machine
        startUpMachine.state = CheckSubscriptionStatusSUState(startUpMachine, activity)
        // The new state is stored before its go runs, so the machine already points at it during
        // that call.
        startUpMachine.state.go()
    }
}
