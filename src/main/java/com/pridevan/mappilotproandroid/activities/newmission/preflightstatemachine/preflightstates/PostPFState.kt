/*
 * Runs the mission-upload step of the pre-flight state machine. When the drone is exporting, go()
 * hands control to ExportPFState. Otherwise it registers this state as an uploader observer, shows
 * a progress alert and starts uploading the activity's mission. The uploader callbacks below share
 * that progress alert: the start, completion and failure callbacks each close it. A successful
 * completion locks the flight plan and previews the uploaded waypoints. A failure restores the
 * planning UI and picks an alert based on the error code.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import android.util.Log
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionUploaderObserver
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

/**
 * The class acts both as a machine state and as its own upload observer, so every callback works
 * on the same machine, drone and activity the state was built with.
 */
class PostPFState : CommonPFState, MMEMissionUploaderObserver {

    constructor(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : super(machine, drone, activity)

    override fun go() {

        // An exporting drone skips the upload entirely: the machine's state is replaced and the
        // new state's go() runs at once, so no observer is registered and no alert is shown here.
        if (drone.exportingDrone) {
            machine.state = ExportPFState(machine,drone,activity)
            machine.state.go()
            return
        }

        Log.d("TESTINGV5","POSTPFSTATE go " + this)

        // Registering before startUpload lets callbacks fired during the upload reach this state.
        drone.missionExecutioner.addObserversToUploader(this)

        // The alert is stored in the inherited field so the later callbacks can mark it completed;
        // its cancel button has an empty action.
        uploadingProgressAlert = MMEAlertMessagePackage(activity)
        uploadingProgressAlert?.title = activity.resources.getString(R.string.postpfstate_uploading_title)
        uploadingProgressAlert?.message = activity.resources.getString(R.string.postpfstate_uploading_message)
        uploadingProgressAlert?.addCancelButton {}

        Log.d("TESTINGVICTORY","postpfstate: mission victory lap = " + activity.missionPlanner.mission.isVictoryLap)

        uploadingProgressAlert?.let { activity.messageManager.present(it,true) }

        // The mission's unit flag is copied from the activity right before the upload, so the
        // uploaded mission carries the activity's current setting.
        activity.missionPlanner.mission.isMetric = activity.isMetric

        // This is turned off for the upload; uploadStarted and uploadFailed set it back to true,
        // while uploadCompleted leaves it unchanged.
        activity.droneHandler?.setConnectionWhenEnteringBackground(false);

        Log.d("TESTINGV5","POSTPFSTATE: mission executioner start upload")

        drone.missionExecutioner.startUpload(activity.missionPlanner.mission)

    }

    override fun uploadCompleted(error: MMEError?) {

        // This removes all uploader observers, not just this one, before any UI work.
        drone.missionExecutioner.removeAllUploaderObservers()

        Log.d("TESTINGV5","POSTPFSTATE: upload completed")

        // The progress alert is closed once and the field cleared, so a repeated completion finds
        // null and skips this block.
        uploadingProgressAlert?.let {
            activity.messageManager.completed(it)
            uploadingProgressAlert = null
        }

        // With an error, only an error alert is shown, and the panels and flight plan are left
        // untouched.
        if (error != null) {

            val errorAlert = MMEAlertMessagePackage(activity)
            errorAlert.title = activity.resources.getString(R.string.postpfstate_uploading_error_title)
            errorAlert.message = activity.resources.getString(R.string.postpfstate_uploading_error_message,error.message)
            errorAlert.addOKButton {}
            activity.messageManager.present(errorAlert,true)

        }
        else {

            // The panel, plan and map changes are posted with runOnUiThread. The map preview uses
            // the waypoints the executioner reports as uploaded, not the planner's own list.
            activity.runOnUiThread {
                activity.flightControlPanel.infoView.readyForTakeOff()
                activity.missionPlanner.lockFlightPlan()
                activity.mmeMapView.overlayPresenter.makeFlightPreview(drone.missionExecutioner.uploadedWaypointsAsLocations)
                val verificationAlert = MMEAlertMessagePackage(activity)
                verificationAlert.title = activity.resources.getString(R.string.postpfstate_path_verification_title)
                verificationAlert.message = activity.resources.getString(R.string.postpfstate_path_verification_message)
                // After the user confirms the path, a mission with a movable home point gets an
                // extra notice, and the terrain panel closes in both cases.
                verificationAlert.addOKButton {
                    if (activity.missionPlanner.mission.movableHomePoint) {
                        val alert = MMEAlertMessagePackage(activity)
                        alert.title = activity.resources.getString(R.string.movable_home_point_title)
                        alert.message = activity.resources.getString(R.string.postpfstate_movable_homepoint_message)
                        alert.addOKButton {}
                        activity.messageManager.present(alert, true)
                    }
                    activity.terrainPanel.animateClosed()
                }
                activity.messageManager.present(verificationAlert, true)

            }

        }
    }

    /**
     * This overload is deliberately empty; only the one-argument completion drives this state.
     */
    override fun uploadCompleted(error: MMEError?, outputPath: String?) {

    }

    override fun uploadFailed(error: MMEError?) {
        Log.d("TESTINGV5","POSTPFSTATE: upload failed")
        // After removing observers, failure undoes the upload UI: the info view returns to
        // upload-ready, the preview is removed, the terrain panel goes back to its planning frame
        // and closes, and the unlock button reappears.
        drone.missionExecutioner.removeAllUploaderObservers()

        activity.runOnUiThread{
            activity.flightControlPanel.infoView.readyForUpload()
            activity.mmeMapView.overlayPresenter.removeFlightPreview()
            activity.terrainPanel.infoView.goToPlanningFrame()
            activity.terrainPanel.animateClosed()
            activity.layoutDetailPanel.showUnlockButton()

        }

        activity.droneHandler?.setConnectionWhenEnteringBackground(true);
        uploadingProgressAlert?.let { activity.messageManager.completed(it)}

        if (error != null) {

            val alert: MMEAlertMessagePackage

            // The alert is chosen by error code. Only the waypoint-distance case offers a choice,
            // and any other code falls back to a generic title showing the error's own message.
            if (error.code == MMEErrorCode.NO_CONNECTION_TO_DRONE) {
                alert = MMEAlertMessagePackage(activity)
                alert.title = activity.resources.getString(R.string.postpfstate_sdk_error_title)
                alert.message = activity.resources.getString(R.string.postpfstate_sdk_error_message)
                alert.addOKButton {}
            }

            else if (error.code == MMEErrorCode.FLIGHT_MODE_SWITCH) {
                // When there is no remote, or it returns null, the alert message is an empty
                // string.
                val flightModeSwitchErrorMessage = drone.remote?.getFlightModeSwitchErrorMessage() ?: ""

                alert = MMEAlertMessagePackage(activity)
                alert.title = activity.resources.getString(R.string.postpfstate_flight_mode_switch_title)
                alert.message = flightModeSwitchErrorMessage
                alert.addOKButton {}
            }

            else if (error.code == MMEErrorCode.WAYPOINT_DISTANCE_LIMIT) {
                alert = MMEAlertMessagePackage(activity)
                alert.title = activity.resources.getString(R.string.postpfstate_waypoint_distance_limit_title)
                alert.message = activity.resources.getString(R.string.postpfstate_waypoint_distance_limit_message)
                alert.addCustomButton(activity.resources.getString(com.pridevan.dronekitlibrary.R.string.noButtonTitle)) {}
                alert.addCustomButton(activity.resources.getString(R.string.yesButtonTitle)) {
                    // Choosing yes builds a fresh HomePointCheckPFState only to call
                    // setDroneHomePointToPurpleDot; the machine's current state is not changed.
                    HomePointCheckPFState(machine, drone, activity).setDroneHomePointToPurpleDot()
                }
            }
            else if (error.code == MMEErrorCode.UPLOAD_TIME_OUT) {
                alert = MMEAlertMessagePackage(activity)
                alert.title = activity.resources.getString(R.string.postpfstate_waypoint_uploading_timeout_title)
                alert.message = activity.resources.getString(R.string.postpfstate_waypoint_uploading_timeout_message)
                alert.addOKButton {}
            }
            else if (error.code == MMEErrorCode.FLYZONE_ERROR) {
                alert = MMEAlertMessagePackage(activity)
                alert.title = activity.resources.getString(R.string.postpfstate_waypoint_flyzone_error_title)
                alert.message = activity.resources.getString(R.string.postpfstate_waypoint_flyzone_error_message)
                alert.addOKButton {}
            }
            else {
                alert = MMEAlertMessagePackage(activity)
                alert.title = activity.resources.getString(R.string.postpfstate_attempt_failed_title)
                alert.message = error.message
                alert.addOKButton {}
            }
            activity.messageManager.present(alert, true)

        }
    }

    override fun uploadStarted(error: MMEError?) {
        Log.d("TESTINGV5","POSTPFSTATE: upload started")

        // The background-connection setting is re-enabled and the progress alert closed whether or
        // not an error is passed in.
        activity.droneHandler?.setConnectionWhenEnteringBackground(true);

        activity.runOnUiThread {
            activity.flightControlPanel.infoView.readyForUpload()
        }

        uploadingProgressAlert?.let { activity.messageManager.completed(it)}

        if (error != null) {

            val alert: MMEAlertMessagePackage
            // INVALID_DRONE_LOACTION gets its own title, and every other code uses the
            // prepare-failure title; both show the error's message.
            if (error.code == MMEErrorCode.INVALID_DRONE_LOACTION) {
                alert = MMEAlertMessagePackage(activity)
                alert.title = activity.resources.getString(R.string.postpfstate_invalid_drone_location_title)
                alert.message = error.message
            }
            else {
                alert = MMEAlertMessagePackage(activity)
                alert.title = activity.resources.getString(R.string.postpfstate_prepare_mission_failure)
                alert.message = error.message
            }

            alert.addOKButton {}
            activity.messageManager.present(alert,true)
        }
    }

    override fun uploadUpdate(progress: Int) {
        Log.d("TESTINGV5","POSTPFSTATE: upload update " + progress)
        // Progress is shown as a whole-number percentage, so 42 becomes "42%", written into
        // whichever alert the message manager currently holds.
        activity.messageManager.updateCurrentAlert(progress.toString() + "%")
    }
}
