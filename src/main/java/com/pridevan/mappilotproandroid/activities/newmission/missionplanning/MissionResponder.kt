/*
 * Turns mission-execution and drone-connection callbacks into actions on the new-mission screen:
 * map annotations, panels, alerts, analytics and crash logs, and follow-up drone commands. One
 * instance is bound to a NewMissionActivity and reaches every view, the mission planner and the
 * drone through it. Eight of the nine mission callbacks move their work onto the activity's
 * lifecycleScope or runOnUiThread before touching views; surveyingEnded and the connection
 * callbacks run where they are called. A photo count and a 1-based flight number persist across
 * flights. missionUpdateLanded resets or advances the flight number, and flightStarted and
 * droneAutoAdjusted read it to choose first-flight setup and alert wording.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.alerts.donotshowalert.MMEAlertDoNoShowMessagePackage
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandlerObserver
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandlerStatus
import com.pridevan.dronekitlibrary.mmedrone.MMEMissionExitEvent
import com.pridevan.dronekitlibrary.mmedrone.MMEMissionExitType
import com.pridevan.dronekitlibrary.mmedrone.components.remoteid.MMERemoteIDWorkingStatus
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionerObserver
import com.pridevan.mappilotproandroid.MapProcessAdvertisementState
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.launch

/**
 * Registered both as a mission-executioner observer and as a drone-handler observer. All state it
 * changes lives in the activity passed in, apart from the counters and flag declared below.
 */
class MissionResponder(activityInit: NewMissionActivity) :
    MMEMissionExecutionerObserver,
    MMEDroneHandlerObserver {
    /**
     * Dismissed by droneHandlerConnected through messageManager.completed, but only when it is
     * non-null and the connected camera's settings number matches.
     */
    private var air2sAlert: MMEAlertMessagePackage? = null

    /**
     * Backing values for the four observer accessors below. The responder starts flagged as a UI
     * observer and named "MissionResponder".
     */
    private var isUIObserver = true
    private var observerName: String? = "MissionResponder"

    var activity: NewMissionActivity = activityInit
    /**
     * Incremented once per missionUpdatePhotoTaken and multiplied by the camera's imageFileSize /
     * 1000.0 for the stats label. For example, 120 photos with a size of 25 gives 3.0.
     */
    var photoCount = 0
    /**
     * Starts at 1. It returns to 1 when a landing completes the mission and goes up by one when a
     * landing leaves flights remaining, so the second flight of a split mission sees 2.
     */
    var flightNumber = 1
    /**
     * Set when a landing leaves more flights needed and cleared at the next flightStarted. In this
     * class it is only read when logging an aircraft reconnect.
     */
    private var finishedAMissionWithMoreFlightsNeeded = false

    //MMEObserver methods.
    override fun isUIObserver(): Boolean {
        return isUIObserver
    }

    override fun setUIObserver(isUIObserver: Boolean) {
        this.isUIObserver = isUIObserver
    }

    override fun getObserverName(): String? {
        return observerName
    }

    override fun setObserverName(observerName: String?) {
        this.observerName = observerName
    }

    //MMEMissionExecutionerObserver methods
    override fun flightStarted(error: MMEError?) {
        // Cleared synchronously, before the launched block runs, so the flag is already false when
        // the coroutine starts.
        finishedAMissionWithMoreFlightsNeeded = false

        activity.lifecycleScope.launch {
            // The flight preview overlay is removed whether the start succeeded or failed.
            activity.mmeMapView.overlayPresenter.removeFlightPreview()
            if (error == null) {
                Firebase.crashlytics.log("flight started successfully")
                FirebaseAnalytics.getInstance(activity).logEvent("flight_start_success", null)
                if (activity.missionPlanner.mission.batteryTimerEnabled) {
                    // maxDurationByBattery is truncated by toInt before being multiplied by 60, so
                    // a value of 22.7 starts the timer with 1320.
                    activity.drone.missionExecutioner.startBatteryTimer(
                        activity.missionPlanner.mission.maxDurationByBattery.toInt() * 60
                    )
                }

                // Keeps the screen awake for the flight. It is switched off again on a failed
                // start and in missionUpdateLanded.
                activity.layoutDetailPanel.setKeepScreenOn(true)
                // First-flight setup only. It resets the stored storage baseline and drops a
                // take-off annotation at the current aircraft location. The !! chain requires
                // flightController, state and acLocation to be non-null at this point.
                if (flightNumber == 1) {
                    MMEUserDefaults.getInstance().setDoubleValue(0.0, "previousStorageAmount")
                    activity.mmeMapView.annotationPresenter.makeTakeOffPointAnnotation(activity.drone.flightController?.state?.acLocation!!)
                }
                activity.mmeMapView.annotationPresenter.lockSurveyAreaBoundaryAnnotations()

                // Background connection is disabled on a successful start and re-enabled on the
                // error path below, so the two paths always leave it in opposite states.
                activity.drone.handler.setConnectionWhenEnteringBackground(false)
            } else {
                Log.d(
                    "TESTINGFLYZONE",
                    "MissionPlanner: flightStarted with Error: " + error.message + " "
                )
                Firebase.crashlytics
                    .log(
                        "flight started with error " + activity.drone.camera.friendlyName +
                            ", on " + activity.drone.productName
                    )

                activity.drone.handler.setConnectionWhenEnteringBackground(true)
                activity.layoutDetailPanel.setKeepScreenOn(false)

                //Build the error message...

                var errorMessage = error.message
                // For a product name containing "300", the library's error text is replaced
                // outright by the RTK home point message rather than appended to it.
                if (activity.drone.productName.contains("300")) {
                    errorMessage =
                        activity.resources
                            .getString(R.string.mission_planner_flight_start_error_message_rtk_home_point_error)
                }

                // The Remote ID suffix is added only when a controller exists, has received a
                // status, and that status is neither WORKING nor IDLE. It is appended to whichever
                // message was chosen above.
                if (activity.drone.remoteIDController != null && activity.drone.remoteIDController!!
                        .hasRecievedStatus &&
                    activity.drone.remoteIDController!!
                        .status != MMERemoteIDWorkingStatus.WORKING &&
                    activity.drone.remoteIDController!!.status != MMERemoteIDWorkingStatus.IDLE
                ) {
                    errorMessage += activity.resources
                        .getString(
                            R.string.mission_planner_flight_start_error_message_rid_status_error,
                            activity.drone.remoteIDController!!
                                .getStatusDescription(activity.drone.remoteIDController!!.status)
                        )
                }
                val mmeamp: com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage = MMEAlertMessagePackage(activity)
                // The title is the resource text, two spaces, then the product name.
                mmeamp.setTitle(
                    activity.resources
                        .getString(R.string.mission_planner_flight_start_error_alert_title) +
                        "  " + activity.drone.productName
                )
                mmeamp.setMessage(errorMessage)
                mmeamp.addOKButton {}

                activity.messageManager.present(mmeamp, true)
            }
        }
    }

    override fun missionUpdatePhotoTaken() {
        // Counted on the calling thread. The launched block reads the field when it runs, so
        // several quick photos may show only the latest total.
        photoCount = photoCount + 1
        activity.lifecycleScope.launch {
            activity.flightStatsPanel.updateImageCountLabel(
                photoCount,
                photoCount * activity.drone.camera.imageFileSize / 1000.0
            )
        }
    }

    /**
     * Runs without hopping to lifecycleScope, unlike most handlers here. It shows the completion
     * alert first and then, for a movable home point mission, commands go-home.
     */
    override fun surveyingEnded() {
        val mmeamp: com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage = MMEAlertMessagePackage(activity)

        val title =
            activity.resources.getString(R.string.mission_planner_mission_complete_alert_title)
        mmeamp.setTitle(title)

        val message =
            activity.resources.getString(R.string.mission_planner_mission_complete_alert_message)
        mmeamp.setMessage(message)

        // The only alert in this class that calls setRequired(false).
        mmeamp.setRequired(false)
        mmeamp.addOKButton { }

        activity.messageManager.present(mmeamp, true)

        // Force GoHome at the end of a movable Survey.
        if (activity.missionPlanner.mission.movableHomePoint) {
            val flightController = activity.drone.flightController
            // A null flightController skips both go-home and the toasts. The callback reports the
            // outcome through activity.showToast, not this class's showToast.
            flightController?.startGoHome { error ->
                if (error != null) {
                    activity.showToast(
                        activity.resources
                            .getString(R.string.mission_planner_toast_error_movable_goHome)
                    )
                } else {
                    activity.showToast(
                        activity.resources
                            .getString(R.string.mission_planner_toast_movable_gohome)
                    )
                }
            }
        }
    }

    override fun missionUpdateLanded(missionCompleted: Boolean) {
        activity.lifecycleScope.launch {
            activity.layoutDetailPanel.setKeepScreenOn(false)
            activity.orbitPanel.removeFlightSpecificAnnotations()
            activity.verticalPanel.removeFlightSpecificAnnotations()

            // true means the whole mission is done and the planner state is reset. false means the
            // mission needs another flight and the counters advance.
            if (missionCompleted) {
                Firebase.crashlytics.log("missionUpdateLanded missionCompleted")

                Log.d(
                    "TESTER",
                    "MissionResponder missionUpdateLanded() flightNumber now equals = $flightNumber"
                )
                // Resetting to 1 makes the next mission's flightStarted run the first-flight setup
                // again.
                flightNumber = 1
                MMEUserDefaults.getInstance().setDoubleValue(0.0, "previousStorageAmount")

                // Clears the resume point and restarts at corner 0. These are the same two values
                // that missionExited stores when a survey is interrupted.
                activity.missionPlanner.setFlightPathAbandonedPoint(null)
                activity.missionPlanner.mission.setSurveyCornerStartIndex(0)

                Log.d(
                    "TESTING",
                    "VirtualStick: MissionPlanner: Mission update landed: tell active archive surveying ended"
                )
                activity.activeFlightArchiver.surveyingEnded()

                // A loaded plan stays locked behind an unlock button; an unsaved plan is unlocked
                // directly.
                if (activity.loadedMissionPlan != null) {
                    activity.layoutDetailPanel.showUnlockButton()
                } else {
                    activity.missionPlanner.unlockFlightPlan()
                }

                MapProcessAdvertisementState(activity.drone, activity).go()
            } else {
                // For example, after the first flight lands short, flightNumber becomes 2, and 2
                // is formatted into the battery-change alert title.
                finishedAMissionWithMoreFlightsNeeded = true
                flightNumber = flightNumber + 1
                Log.d(
                    "TESTINGJOSH",
                    "MissionResponder: ->missionUpdateLanded(). finishedAMissionWithMoreFlightsNeeded = $finishedAMissionWithMoreFlightsNeeded $this"
                )
                Firebase.crashlytics.log("missionUpdateLanded more flights required")

                // An incomplete mission always leaves the plan locked behind the unlock button,
                // whatever the loaded-plan state.
                activity.layoutDetailPanel.showUnlockButton()

                val mmeamp: com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage = MMEAlertMessagePackage(activity)

                mmeamp.setTitle(
                    activity.resources
                        .getString(
                            R.string.mission_planner_battery_change_alert_title,
                            flightNumber
                        )
                )
                mmeamp.setMessage("More flights are required to complete this mission.")
                mmeamp.addOKButton { }

                activity.messageManager.present(mmeamp, true)
            }
        }
    }

    /**
     * Starts the loading symbol, which missionStartVirtualControlCompleted stops whether the start
     * succeeded or failed.
     */
    override fun missionStartingVirtualControl() {
        activity.lifecycleScope.launch {
            activity.startLoadingSymbol(
                activity.resources
                    .getString(com.pridevan.dronekitlibrary.R.string.initiating_virtual_sticks_loading_label)
            )
        }
    }

    override fun missionStartVirtualControlCompleted(errorMessage: String?) {
        activity.lifecycleScope.launch {
            activity.stopLoadingSymbol()
            // A non-null errorMessage signals failure, but its text is not shown; the alert uses
            // fixed resource strings. Pressing OK sends the executioner to its manual state with
            // goToManualState(true).
            if (errorMessage != null) {
                activity.flightLogger.addNewAppWarning("Virtual Start Failed")
                val mmeamp: com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage = MMEAlertMessagePackage(activity)
                mmeamp.setTitle(
                    activity.resources
                        .getString(com.pridevan.dronekitlibrary.R.string.initiating_virtual_sticks_error_title)
                )
                mmeamp.setMessage(
                    activity.resources
                        .getString(com.pridevan.dronekitlibrary.R.string.initiating_virtual_sticks_error_message)
                )
                mmeamp.addOKButton {
                    activity.drone.missionExecutioner.goToManualState(true)
                }

                activity.messageManager.present(mmeamp, true)
            } else {
                activity.flightLogger.addNewAppWarning("Virtual Start Successful")
            }
        }
    }

    /**
     * Long-duration toast on the activity. The handlers in this class call activity.showToast
     * instead of this method.
     */
    fun showToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    override fun missionExited(event: MMEMissionExitEvent) {
        // Each return@runOnUiThread ends the block after a single alert. The in-air restart check
        // therefore takes priority over the exit type, and exit types other than the three handled
        // show no alert at all.
        activity.runOnUiThread {
            activity.orbitPanel.removeFlightSpecificAnnotations()
            activity.verticalPanel.removeFlightSpecificAnnotations()

            // Only survey exits record the target corner index and exit location in the planner.
            // missionUpdateLanded clears both when a mission completes.
            if (event.surveying) {
                activity.missionPlanner.mission.setSurveyCornerStartIndex(event.surveyCornerTargetIndex)
                activity.missionPlanner.setFlightPathAbandonedPoint(event.exitLocation)
            }

            // Both conditions are needed: the subscription tier must allow in-air restart and the
            // mission must be isActiveConnect. When they hold, the info view is marked ready for
            // upload and the type-specific alerts below are skipped.
            if (MMEApplication.getInstance().subscriptionTierManager
                .doesTierAllow(SubscriptionFeatureType.IN_AIR_RESTART_FEATURE_TYPE) &&
                activity.missionPlanner.mission.isActiveConnect
            ) {
                activity.flightControlPanel.infoView.readyForUpload()

                val mmeamp: com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage = MMEAlertMessagePackage(activity)
                mmeamp.setTitle(
                    activity.resources
                        .getString(R.string.mission_planner_mission_exit_title)
                )
                mmeamp.setMessage(
                    activity.resources.getString(R.string.mission_planner_mission_exit_in_air_restart_message)
                )
                mmeamp.addOKButton { }

                activity.messageManager.present(mmeamp, true)

                return@runOnUiThread
            }

            // Placeholders only; each branch below assigns its own title and message before
            // presenting.
            var title = "" //MMeamp Title
            var message: String? = "" //MMeamp Message.

            if (event.type == MMEMissionExitType.GO_HOME) {
                title =
                    activity.resources
                        .getString(R.string.mission_planner_aircraft_returning_home_alert_title)
                message = activity.resources.getString(
                    R.string.mission_planner_aircraft_returning_home_alert_message,
                    activity.drone.remote?.landManuallyMessage
                )

                // A known charge under 25 percent switches to the almost-dead wording, so 24 uses
                // it and 25 does not. A null charge keeps the standard message.
                if (activity.drone.battery?.chargeRemainingInPercent != null && activity.drone.battery?.chargeRemainingInPercent!! < 25) {
                    message = activity.resources
                        .getString(
                            R.string.mission_planner_aircraft_battery_almost_dead_returning_home_alert_message,
                            activity.drone.remote?.landManuallyMessage
                        )
                }

                val mmeamp: com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage = MMEAlertMessagePackage(activity)
                mmeamp.setTitle(title)
                mmeamp.setMessage(message)
                mmeamp.addOKButton { }

                activity.messageManager.present(mmeamp, true)

                return@runOnUiThread
            } else if (event.type == MMEMissionExitType.MANUAL_TAKE_OVER) {
                title =
                    activity.resources
                        .getString(R.string.mission_planner_aircraft_exited_programmed_flight_alert_title)
                // Taken from the remote object rather than from resources. It is passed through
                // toString before setMessage.
                message = activity.drone.remote?.exitedProgrammedFlightMessage
                val mmeamp: com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage = MMEAlertMessagePackage(activity)
                mmeamp.setTitle(title)
                mmeamp.setMessage(message.toString())
                mmeamp.addOKButton { }

                activity.messageManager.present(mmeamp, true)

                return@runOnUiThread
            } else if (event.type == MMEMissionExitType.BATTERY_TIMER) {
                // The tip is logged before the alert. This alert has a title and an empty message.
                activity.flightLogger.addNewAppTip("GoHomeSuccess. Flight Timer.")

                title =
                    activity.resources
                        .getString(R.string.mission_planner_aircraft_going_home_flight_timer_title)

                val mmeamp: com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage = MMEAlertMessagePackage(activity)
                mmeamp.setTitle(title)
                mmeamp.setMessage("")
                mmeamp.addOKButton { }

                activity.messageManager.present(mmeamp, true)

                return@runOnUiThread
            }
        }
    }

    /**
     * When the "doNotShowLightSpeedWarning" default is set, the adjusted speed is accepted without
     * asking. Otherwise the deny and accept buttons pass false or true to
     * continueWithAdjustedSpeed.
     */
    override fun droneStoppedForAutoAdjustment() {
        activity.lifecycleScope.launch {
            if (!MMEUserDefaults
                .getInstance().getBoolValue("doNotShowLightSpeedWarning")
            ) {
                // The package is built with the same defaults key that is checked above.
                val mmeadnsmp: com.pridevan.dronekitlibrary.alerts.donotshowalert.MMEAlertDoNoShowMessagePackage = MMEAlertDoNoShowMessagePackage(
                    "doNotShowLightSpeedWarning",
                    activity
                )

                val title =
                    activity.resources
                        .getString(R.string.mission_planner_adjusted_speed_alert_title)
                mmeadnsmp.setTitle(title)

                val message =
                    activity.resources
                        .getString(R.string.mission_planner_adjusted_speed_alert_for_enterprise_message)
                mmeadnsmp.setMessage(message)

                mmeadnsmp.addCustomButton(
                    activity.resources.getString(R.string.denyButtonTitle)
                ) { activity.drone.missionExecutioner.continueWithAdjustedSpeed(false) }

                mmeadnsmp.addCustomButton(
                    activity.resources.getString(R.string.acceptButtonTitle)
                ) { activity.drone.missionExecutioner.continueWithAdjustedSpeed(true) }

                activity.messageManager.present(mmeadnsmp, true)
            } else {
                activity.drone.missionExecutioner.continueWithAdjustedSpeed(true)
            }
        }
    }

    /**
     * An error shows an alert with its message. Without an error, an alert appears only when all
     * of these hold: the adjustment is for the approach, the mission is light adjusted, the speed
     * differs exactly from surveySpeed, and stopToImage is off.
     */
    override fun droneAutoAdjusted(speed: Double, error: MMEError?, forApproach: Boolean) {
        Log.d(
            "testingSpeed",
            "MissionResponder: droneAutoAdjusted called. forApproach = " + forApproach + ". surveySpeed (" + activity.missionPlanner.mission.surveySpeed + "), speed (" + speed + ")"
        )
        activity.lifecycleScope.launch {
            if (error != null) {
                val mmeamp: com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage = MMEAlertMessagePackage(activity)
                mmeamp.setTitle(
                    activity.resources
                        .getString(R.string.mission_planner_adjusted_speed_error_alert_title)
                )
                mmeamp.setMessage(error.message)
                mmeamp.addOKButton { }

                activity.messageManager.present(mmeamp, true)
            } else {
                if ((forApproach && activity.missionPlanner.mission.isLightAdjusted) && speed != activity.missionPlanner.mission.surveySpeed) {
                    if (activity.missionPlanner.mission.stopToImage) {
                        return@launch
                    }

                    Log.d(
                        "testingSpeed",
                        "MissionResponder: droneAutoAdjusted called. surveySpeed (" + activity.missionPlanner.mission.surveySpeed + ") != speed (" + speed + ")"
                    )

                    val message: String?
                    if (flightNumber == 1) {
                        // The default of 2.0 is kept for any setting outside 0 to 5. Inside that
                        // range the factor is 0.5 times (setting + 1), so setting 4 gives 2.5.
                        var speedFactor = 2.0

                        when (MMEUserDefaults.getInstance().getIntegerValue("gsdFactorSetting")) {
                            0 -> speedFactor = 0.5
                            1 -> speedFactor = 1.0
                            2 -> speedFactor = 1.5
                            3 -> speedFactor = 2.0
                            4 -> speedFactor = 2.5
                            5 -> speedFactor = 3.0
                        }

                        // Settings 0, 2 and 4 give the factors 0.5, 1.5 and 2.5, which need the
                        // one-decimal strings. Settings 1, 3, 5 and any unknown value give whole
                        // factors, which use the zero-decimal strings.
                        if (MMEUserDefaults
                                .getInstance().getIntegerValue("gsdFactorSetting") == 0 ||
                            MMEUserDefaults
                                .getInstance().getIntegerValue("gsdFactorSetting") == 2 ||
                            MMEUserDefaults
                                .getInstance().getIntegerValue("gsdFactorSetting") == 4
                        ) {
                            // isMetric chooses between the metric and imperial string variants.
                            // The same speed and factor arguments go to either.
                            message = if (activity.isMetric) {
                                activity.resources.getString(
                                    com.pridevan.dronekitlibrary.R.string.adjusting_all_flights_metric_one_decimal_place_for_gsd,
                                    speed,
                                    speedFactor
                                )
                            } else {
                                activity.resources.getString(
                                    com.pridevan.dronekitlibrary.R.string.adjusting_all_flights_imperial_one_decimal_place_for_gsd,
                                    speed,
                                    speedFactor
                                )
                            }
                        } else {
                            message = if (activity.isMetric) {
                                activity.resources.getString(
                                    com.pridevan.dronekitlibrary.R.string.adjusting_all_flights_metric_zero_decimal_place_for_gsd,
                                    speed,
                                    speedFactor
                                )
                            } else {
                                activity.resources.getString(
                                    com.pridevan.dronekitlibrary.R.string.adjusting_all_flights_imperial_zero_decimal_place_for_gsd,
                                    speed,
                                    speedFactor
                                )
                            }
                        }
                    } else {
                        message = if (activity.isMetric) {
                            activity.resources.getString(com.pridevan.dronekitlibrary.R.string.adjusting_first_flight_metric, speed)
                        } else {
                            activity.resources
                                .getString(com.pridevan.dronekitlibrary.R.string.adjusting_first_flight_imperial, speed)
                        }
                    }

                    val mmeamp: com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage = MMEAlertMessagePackage(activity)
                    val title =
                        activity.resources
                            .getString(R.string.mission_planner_adjusted_speed_alert_title)

                    mmeamp.setTitle(title)
                    mmeamp.setMessage(message)
                    mmeamp.addOKButton { }

                    activity.messageManager.present(mmeamp, true)
                }
            }
        }
    }

    //MMEDroneHandlerObserver methods.
    override fun droneHandlerConnected(droneInit: MMEDrone, handler: MMEDroneHandler) {
        // The alert is completed only when the connected drone's camera settings number equals the
        // value returned by mavicAir2SCamera(). The property is copied to a local val so the null
        // check smart-casts.
        val air2sSettingsNumber = CameraSettingsNumberController.mavicAir2SCamera()
        if (droneInit.camera.settingsNumber == air2sSettingsNumber) {
            val air2sAlert = this.air2sAlert
            if (air2sAlert != null) {
                activity.messageManager.completed(air2sAlert)
            }
        }
    }

    /**
     * Aircraft disconnects need no action here.
     */
    override fun droneHandlerDisconnectedFromAircraft() {}

    override fun droneHandlerReconnectedToAircraft() {
        Log.d(
            "TESTINGJOSH",
            "MissionResponder: ->droneHandlerReconnectedToAircraft(). SettingNumber = " + activity.drone.camera.settingsNumber + " finishedAMissionWithMoreFlightsNeeded = " + finishedAMissionWithMoreFlightsNeeded + " " + this
        )
        // A reconnect to the aircraft restarts the activity's start-up state machine straight
        // away.
        activity.startUpStateMachine.startDroneSUS()
    }

    override fun droneHandlerDisconnectedFromRemote() {
        // A remote disconnect waits 5000 ms before restarting the start-up state machine. Each
        // call creates its own MMETimer.
        MMETimer().startDelay(5000) {
            activity.startUpStateMachine.startDroneSUS()
        }
    }

    /**
     * Handler status changes are ignored by this responder.
     */
    override fun droneHandlerChangedStatus(
        status: MMEDroneHandlerStatus,
        handler: MMEDroneHandler,
        statusMessage: String?
    ) {
    }
}
