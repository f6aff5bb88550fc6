/*
 * Runs once the drone reports as connected. go() registers the activity's panels, logger and
 * planner as listeners on the drone's controllers, picks which mission to load, and then shows an
 * aircraft-detected alert. From there, alert buttons drive progress: OK leads to
 * checkComponentErrors, whose path leads to checkDrone. checkDrone either advances to
 * ProductCompanyLoginSUState or opens a service-level mismatch alert with this object as its
 * delegate, and the delegate callbacks then advance the machine or return to the main menu.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.content.ContextCompat
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

/**
 * This state is reached when the drone product is indicated as connected.
 * The drone's initialization is then checked and configured.
 */
class ProductConnectedSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity):
    CommonSUState(startUpStateMachineInit, activityInit), ServiceLevelMismatchResponseDelegate
{
    // Shows a missing-components alert only when the drone handler reports a non-null string. A
    // null handler also yields null through the safe call, so it goes straight to checkDrone.
    // Either way the path ends in checkDrone, which the alert's OK button calls after dismissal.
    private fun checkComponentErrors() {
        val missingComponentsStr = activity.droneHandler?.missingComponentsStrForAlert
        if (activity.droneHandler != null &&
            missingComponentsStr != null) {
            val builder = MMEAlertMessagePackage(activity)
            builder.title = activity.resources.getString(R.string.sus_missing_components_alert_title)
            builder.message = activity.resources.getString(R.string.sus_missing_components_alert_message,
                missingComponentsStr)
            builder.addOKButton { checkDrone() }
            activity.messageManager.present(builder, true)
        }
        else {
            checkDrone()
        }
    }

    private fun checkDrone() {
        // If there is no drone handler, no connected drone or no associated feature, the
        // subscription check is skipped: goToNext runs, and the early return keeps the code below
        // from seeing a null feature.
        val feature =
            activity.droneHandler?.getConnectedDrone()?.associatedFeature ?: run {
                goToNext()
                return
            }

        // If the current tier disallows the feature type, the user's answer to the mismatch alert
        // decides the outcome through the delegate methods at the end of this class; otherwise
        // startup continues at once.
        if (!activity.subscriptionTierManager.doesTierAllow(feature.type)) {
            ServiceLevelMismatchAlertManager(feature.type, this, activity, FlavorUtil().getAppVersion(activity.accountManager.application))
                .showServiceLevelMismatchAlert(false)
        }
        else
        {
            goToNext()
        }
    }


    private fun showAircraftDetectedAlert() {
        Log.d("TESTINGTUTORIAL", "showAircraft")
        // Nothing is shown and no button callback is set while the activity is not active, so the
        // chain toward the next state starts here only when it is.
        if(activity.isActive) {
            if(activity.drone.productName.contains("Mini3")){
            }

            val builder: MMEAlertMessagePackage
            var okLambda:(() -> Unit)
            // Export-only drones get a different connection label and alert text, plus a help
            // button; both branches route OK to checkComponentErrors.
            if (activity.drone.exportingDrone) {
                activity.optionsMenuPanel.pullView.connectionLabel.setText(activity.resources.getString(R.string.export_only_title))
                builder = MMEAlertMessagePackage(activity)
                builder.title = activity.drone.productName
                builder.message = activity.resources.getString(R.string.export_drone_found)
                Firebase.crashlytics.log("aircraft connected: " + activity.drone.productName)
                val customButtonName =
                    activity.resources.getString(com.pridevan.dronekitlibrary.R.string.helpButtonTitle)
                builder.addCustomButton(customButtonName) {
                    // open the help article, then continue with the component checks
                    val intent = Intent("android.intent.action.VIEW",
                        Uri.parse("https://support.example/hc/en-us/articles/27535483490964-Service-Level-Mismatch"))
                    // A failure to start a viewer for the link is caught and reported with a
                    // toast, so checkComponentErrors still runs afterwards.
                    try {
                        ContextCompat.startActivity(activity, intent, null)
                    } catch (e: Throwable) {
                        activity.showToast(activity.resources.getString(com.pridevan.dronekitlibrary.R.string.noappfoundtolink))
                    }
                    checkComponentErrors()
                }
                okLambda =         { checkComponentErrors() }
            } else {
                activity.optionsMenuPanel.pullView.connectionLabel.setText(
                    activity.resources.getString(R.string.options_menu_connection_label_aircraft_detected)
                )
                builder = MMEAlertMessagePackage(activity)
                builder.title = activity.resources.getString(R.string.sus_product_connected_alert_title)
                builder.message = activity.drone.productName
                Firebase.crashlytics.log("aircraft connected: " + activity.drone.productName)
                okLambda =         { checkComponentErrors() }
            }

            builder.addOKButton(okLambda)
            activity.messageManager.present(builder, true)
        }
    }

    override fun go() {
        Firebase.crashlytics.log("ProductConnectedSUState go!")
        // The safe calls skip an absent flight controller, diagnostic controller, simulator or
        // communicator without error, while the mission executioner and the drone itself are used
        // directly.
        val controller = activity.drone.flightController
        controller?.add(activity.drone)

        Log.d("TESTINGV5", "SUS ProductConnectedSUState activity = " + activity + ", drone = " + activity.drone)
        activity.drone.missionExecutioner.add(activity.missionPlanner)
        activity.drone.missionExecutioner.add(activity.flightControlPanel)
        activity.drone.missionExecutioner.add(activity.flightStatsPanel)
        activity.drone.missionExecutioner.add(activity.flightControlPanel)
        activity.drone.missionExecutioner.add(activity.terrainPanel)
        activity.drone.missionExecutioner.add(activity.layoutDetailPanel)
        activity.drone.missionExecutioner.add(activity.terrainManager)
        activity.drone.missionExecutioner.add(activity.optionsMenuPanel)
        activity.drone.missionExecutioner.add(activity.mmeMapView)
        activity.drone.missionExecutioner.add(activity.flightLogger)
        activity.drone.missionExecutioner.add(activity.activeFlightArchiver)

        activity.drone.diagnosticController?.add(activity.flightLogger)
        activity.drone.diagnosticController?.add(activity.aircraftErrorPanel)
        activity.drone.diagnosticController?.add(activity.flightControlPanel)
        activity.drone.simulator?.add(activity.flightControlPanel.infoView)

        activity.drone.add(activity.flightLogger)
        activity.drone.add(activity.flightStatsPanel)

        activity.drone.communicator?.add(activity.flightLogger)
        activity.drone.communicator?.add(activity.optionsMenuPanel.pullView)
        // The request is made after the logger and pull view are registered on the communicator.
        activity.drone.communicator?.requestRecentUploinkQuality()


        // if neither a mission plan nor a linear KML boundary is loaded, load the normal mission..
        if (activity.loadedMissionPlan == null &&
            activity.missionPlanner.activeMissionPlan == null &&
            (activity.selectedKMLBoundary?.type ?: 0) == 0 &&
            !activity.startUpStateMachine.isRestarting
        ) {
            // A missing KML boundary counts as type 0. For example, no plan, no boundary and no
            // restart loads the normal mission, while a boundary of type 1 sends control to
            // readyForUpload instead.
            Log.d("TESTINGFlightPATH", "SUS ProductConnectedSUState loadmissionPlan and activemissionplan is null and we are not restartying...")
            activity.optionsMenuPanel.missionTypeSatelliteView.goToNormalMission()
        }
        else {
            // see what's in the flight plan loaded...
            activity.flightControlPanel.infoView.readyForUpload()
        }

        // The aircraft alert is shown last, after all listeners and the mission view are set up.
        startUpMachine.activity.optionsMenuPanel.maxSpeedStatelliteview.load()
        showAircraftDetectedAlert()
    }

        override fun goToNext() {
        // The new state is set before its go() is called, so the machine already points at
        // ProductCompanyLoginSUState while that state runs.
        startUpMachine.state = ProductCompanyLoginSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }

    // Cancel and OK on the mismatch alert both abandon startup and return to the main menu.
    override fun selectedCancel(feature: SubscriptionFeature) {
        activity.goBackToMainMenu()
    }

    override fun selectedOK(feature: SubscriptionFeature) {
        activity.goBackToMainMenu()
    }

    override fun selectedPreview(feature: SubscriptionFeature) {
        // continue on with the startup machine.
        goToNext()
    }

    // Defers to the interface's default implementation; this state adds no transition of its own.
    override fun selectedWhitelist(feature: SubscriptionFeature) {
        super<ServiceLevelMismatchResponseDelegate>.selectedWhitelist(feature)
    }

    // Treated like preview: once the mismatch is no longer present, startup continues.
    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        goToNext()
    }
}
