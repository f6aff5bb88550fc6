/*
 * Announces a newly connected aircraft, then checks its components and subscription before handing
 * off to ProductCompanyLoginSUState. go shows one of two alerts, chosen by drone.exportingDrone.
 * Every button on either alert leads to checkComponentErrors, which may show a missing-components
 * alert before checkDrone compares the drone's associated feature with the subscription tier. When
 * the tier disallows it, this object becomes the ServiceLevelMismatchAlertManager delegate, and
 * the user's response decides whether the sequence continues or the activity returns to the main
 * menu. Each step advances from a button callback, so the machine waits on the user between
 * alerts.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.dronesus

import android.content.Intent
import android.net.Uri
import android.util.Log

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class ProductConnectedSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity) : CommonSUState(startUpStateMachineInit, activityInit),
    ServiceLevelMismatchResponseDelegate {

    override fun go() {
        Firebase.crashlytics.log("ProductConnectedSUState go!")
        showAircraftDetectedAlert()
    }

    /**
     * Sets the machine's state before calling go on it, so the new state is current while it runs;
     * reached from checkDrone and from the Preview and mismatch-cleared delegate responses.
     */
    override fun goToNext() {
        startUpMachine.state = ProductCompanyLoginSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }

    private fun showAircraftDetectedAlert() {
        Log.d("TESTINGTUTORIAL", "showAircraft")
        // If the activity is not active, no alert is shown and no transition is made, so the
        // start-up sequence stops in this state.
        if (!activity.isActive) return

        val isMini3 = activity.drone.productName.contains("Mini3")

        // Export-only drones get their own label, the product name as title and a help button
        // besides OK; other drones get the generic detected title with the product name as
        // message.
        if (activity.drone.exportingDrone) {
            activity.optionsMenuPanel.pullView.connectionLabel.text = activity.resources.getString(R.string.export_only_title)
            val alertMessage = MMEAlertMessagePackage(activity)
            alertMessage.setTitle(activity.drone.productName)
            val title = activity.resources.getString(R.string.export_drone_found)
            alertMessage.setMessage(title)

            Firebase.crashlytics.log("aircraft connected: " + activity.drone.productName)

            val buttonTitle = activity.resources.getString(com.pridevan.dronekitlibrary.R.string.helpButtonTitle)
            alertMessage.addCustomButton(
                buttonTitle,
            ) {
                val url =
                    "https://support.example/hc/en-us/articles/27535483490964-Service-Level-Mismatch"
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                // The link opens in whatever app handles ACTION_VIEW; if none can, any Throwable
                // becomes a toast, and the sequence still moves on to the component check.
                try {
                    activity.startActivity(i)
                } catch (e: Throwable) {
                    activity.showToast(activity.resources.getString(com.pridevan.dronekitlibrary.R.string.noappfoundtolink))
                }
                checkComponentErrors()
            }

            alertMessage.addOKButton {
                checkComponentErrors()
            }
            activity.messageManager.present(alertMessage, true)

        } else {
            activity.optionsMenuPanel.pullView.connectionLabel.text =
                activity.resources.getString(R.string.options_menu_connection_label_aircraft_detected)

            val alertMessage = MMEAlertMessagePackage(activity)
            val title = activity.resources.getString(R.string.sus_product_connected_alert_title)
            alertMessage.setTitle(title)
            alertMessage.setMessage(activity.drone.productName)
            Firebase.crashlytics.log("aircraft connected: " + activity.drone.productName)
            alertMessage.addOKButton {
                checkComponentErrors()
            }
            activity.messageManager.present(alertMessage, true)
        }
    }


    /**
     * A non-null missing-components description from the drone handler is put into the alert
     * message, and checkDrone runs only once OK is tapped; with nothing missing it runs at once.
     */
    private fun checkComponentErrors() {
        val missingComponentStr = activity.drone.handler.missingComponentsStrForAlert
        if (missingComponentStr != null) {
            val alertMessage = MMEAlertMessagePackage(activity)
            val missingComponentsTitle = activity.resources.getString(R.string.sus_missing_components_alert_title)
            alertMessage.setTitle(missingComponentsTitle)

            val message = activity.resources.getString(R.string.sus_missing_components_alert_message, missingComponentStr)
            alertMessage.setMessage(message)

            alertMessage.addOKButton {
                checkDrone()
            }
            activity.messageManager.present(alertMessage, true)
        } else {
            checkDrone()
        }
    }

    private fun checkDrone() {
        val associatedFeature = activity.drone.associatedFeature

        // A drone with no associated feature skips the subscription check. A feature the tier
        // allows also goes to goToNext, while a disallowed one opens the mismatch alert and leaves
        // the next step to the delegate methods below.
        if (associatedFeature != null) {
            val tierManager = MMEApplication.getInstance().subscriptionTierManager
            val allowed = tierManager.doesTierAllow(associatedFeature.type)

            if (!allowed) {
                val flavorUtil = FlavorUtil()
                val alertManager = ServiceLevelMismatchAlertManager(associatedFeature.type, this, activity, flavorUtil.appVersion)
                alertManager.showServiceLevelMismatchAlert(false)
            } else {
                goToNext()
            }
        } else {
            goToNext()
        }
    }

    /**
     * OK and Cancel both abandon the new mission and return to the main menu; Preview, or the
     * mismatch clearing, continues the start-up sequence.
     */
    override fun selectedOK(feature: SubscriptionFeature) {
        activity.goBackToMainMenu()
    }

    override fun selectedCancel(feature: SubscriptionFeature) {
        activity.goBackToMainMenu()
    }

    override fun selectedPreview(feature: SubscriptionFeature) {
        goToNext()
    }

    override fun selectedWhitelist(feature: SubscriptionFeature) {
        super.selectedWhitelist(feature)
    }

    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        goToNext()
    }
}
