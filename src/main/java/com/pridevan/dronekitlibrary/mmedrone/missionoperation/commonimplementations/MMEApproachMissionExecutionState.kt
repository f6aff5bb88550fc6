/*
 * Drives the approach leg toward the first active waypoint. Each flight-controller update either
 * hands off to the go-home or neutral state, reports auto-landing to observers, or runs an
 * approach check against the executioner's green-dot location. The check fires once when the
 * aircraft is within four times its ground speed of that point: it starts video for video
 * missions, or otherwise applies an adjusted survey speed with an optional alert. Separately, it
 * starts camera imaging once the first active waypoint is targeted and reached. A new target index
 * past the first active waypoint hands control to the surveying state.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations

import android.util.Log
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mmedrone.SpeedController
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutioner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MMEApproachMissionExecutionState(executionerInit: MMEMissionExecutioner) :
    MMEMissionExecutionState {
    override var executioner: MMEMissionExecutioner = executionerInit
    override var prevFlightModeB: MMEFlightMode = MMEFlightMode.PROGRAMMED_FLIGHT
    override var prevFlightMode: MMEFlightMode = MMEFlightMode.PROGRAMMED_FLIGHT
    /**
     * Latches on the first update that comes within the threshold, so the video start or speed
     * adjustment runs once; after that, every later update goes to the exposure branch instead.
     */
    private var shownGroundSmearAdjustmentMessage: Boolean = false
    /**
     * Cleared when startCameraImaging is called, so imaging is started at most once per instance.
     */
    private var haveNotTurnedOnImaging = true


    init {
        this.executioner.isSurveying = true
    }

    override fun transition() {
        Log.d("TESTINGLIMIT", "transitioned to CommonApproachMissionState")
        for (observer in executioner.observers) {
            observer.missionExecutionUpdate("transitioned to Approach")
        }
        executioner.isSurveying = false
        // Restores the user's maximum speed on entry; checkApproach may later replace it with an
        // adjusted survey speed.
        executioner.setSpeed(executioner.mission.userMaximumSpeed, null)
    }


    override fun updateFromFC(state: MMEFlightControllerState) {
        // Order matters: GO_HOME is checked before isFlying, and the LANDING case only notifies
        // observers and then falls through to checkApproach.
        if (state.flightMode == MMEFlightMode.GO_HOME) {
            Log.d(
                "TESTINGALTERATION",
                "ApproachClassicMissionState: FlightController: approach transition to Go Home based on flight state: "
            )
            executioner.goToGoHomeState(false)
            return
        } else if (!state.isFlying) {
            Log.d("TESTINGALTERATION", "ApproachClassicMissionState landed")
            for (observer in executioner.observers) {
                observer.missionUpdateLanded(false)
            }
            executioner.goToNeutralState(false)
            return
        } else if (state.flightMode == MMEFlightMode.LANDING) {
            Log.d("TESTINGALTERATION", "ApproachClassicMissionState landing")
            for (observer in executioner.observers) {
                observer.missionUpdateAutoLanding()
            }
        }
        // checkApproach runs on every update, except after the go-home or neutral transitions
        // above, which return early.
        checkApproach(state)
    }

    /**
     * Does nothing until both the green-dot and aircraft locations are known; the distance is
     * compared with a threshold that scales with the current ground speed.
     */
    private fun checkApproach(state: MMEFlightControllerState) {
        val drone = executioner.drone
        val greenDotLoc = executioner.greenDotLocation
        val acLoc = state.acLocation

        if (greenDotLoc != null && acLoc != null) {
            val distance = acLoc.distance(greenDotLoc)

            // Example: groundSpeed 5 gives a threshold of 20; at groundSpeed 0 the threshold is 0,
            // so distance < thresholdDist can never hold while hovering.
            val thresholdDist = 4 * state.groundSpeed
            if (distance < thresholdDist && !shownGroundSmearAdjustmentMessage) {
                Log.d("TESTINGALTERATION", "ApproachClassicMissionState within threshold!")
                shownGroundSmearAdjustmentMessage = true
                var grondSmearAdjAlert: String? = null

                if (executioner.mission.isVideoMission) {
                    // The observer notification is posted to the main dispatcher, while
                    // startVideoCapture runs on the calling thread straight away.
                    CoroutineScope(Dispatchers.Main).launch {
                        for (observer in executioner.observers) {
                            observer.missionExecutionUpdate("start camera video called from check approach")
                        }
                    }
                    drone?.camera?.startVideoCapture()
                } else {
                    // With no drone, this branch changes no speed, yet the one-shot flag has
                    // already been set.
                    if (drone != null) {
                        val adjustedSpeed = SpeedController.getAdjustedSurveySpeed(
                            drone,
                            executioner.mission,
                            executioner.mission.mmeUserDefaults
                        )
                        // The alert text and setAdjustedSpeed apply only to light-adjusted
                        // missions whose adjusted speed differs from surveySpeed and that do not
                        // stop to image; setSpeed below runs either way, with a null alert
                        // otherwise.
                        if (executioner.mission.isLightAdjusted && adjustedSpeed != executioner.mission.surveySpeed && !executioner.mission.stopToImage) {
                            // microMissionIndex 1 selects the all-flights strings that include a
                            // GSD value; any other index selects the first-flight strings, which
                            // carry the speed only.
                            if (executioner.mission.microMissionIndex == 1) {
                                // Maps a gsdSetting n in 0..5 to 0.5 * (n + 1), so 2 gives 1.5;
                                // any other value falls back to 2.0, the same as setting 3.
                                val gsd = when (executioner.mission.gsdSetting) {
                                    0 -> 0.5
                                    1 -> 1.0
                                    2 -> 1.5
                                    3 -> 2.0
                                    4 -> 2.5
                                    5 -> 3.0
                                    else -> 2.0
                                }
                                grondSmearAdjAlert =
                                    if (executioner.mission.gsdSetting != 0 && executioner.mission.gsdSetting != 2 && executioner.mission.gsdSetting != 4) {
                                        if (executioner.mission.isMetric)
                                            drone.activity.resources.getString(
                                                R.string.adjusting_all_flights_metric_zero_decimal_place_for_gsd,
                                                adjustedSpeed,
                                                gsd
                                            )
                                        else drone.activity.resources.getString(
                                            R.string.adjusting_all_flights_imperial_zero_decimal_place_for_gsd,
                                            adjustedSpeed,
                                            gsd
                                        )
                                    } else {
                                        if (executioner.mission.isMetric)
                                            drone.activity.resources.getString(
                                                R.string.adjusting_all_flights_metric_one_decimal_place_for_gsd,
                                                adjustedSpeed,
                                                gsd
                                            )
                                        else drone.activity.resources.getString(
                                            R.string.adjusting_all_flights_imperial_one_decimal_place_for_gsd,
                                            adjustedSpeed,
                                            gsd
                                        )

                                    }
                            } else {
                                grondSmearAdjAlert =
                                    if (executioner.mission.isMetric)
                                        drone.activity.resources.getString(
                                            R.string.adjusting_first_flight_metric,
                                            adjustedSpeed
                                        )
                                    else drone.activity.resources.getString(
                                        R.string.adjusting_first_flight_imperial,
                                        adjustedSpeed
                                    )
                            }
                            Log.d(
                                "TESTINGALTERATION",
                                "ApproachClassicMissionState set speed to: $adjustedSpeed"
                            )
                            executioner.setAdjustedSpeed(adjustedSpeed, grondSmearAdjAlert)
                        }
                        executioner.setSpeed(adjustedSpeed, grondSmearAdjAlert)
                    }
                }
            } else {
                // Reached on every update outside the threshold, and on every update after the
                // one-shot branch has fired.
                drone?.camera?.incrementExposureTime()
            }
            // Checked on every update, apart from the one-shot branch, so imaging may start on a
            // later update once isWaypointReached turns true, provided the aircraft is still
            // within the threshold.
            if (executioner.targetWPIndex == executioner.firstActiveWPIndex && distance < thresholdDist && executioner.isWaypointReached && haveNotTurnedOnImaging) {
                Log.d("TESTING", "ApproachClassicMissionState start camera imaging")
                haveNotTurnedOnImaging = false
                drone?.startCameraImaging(executioner.mission)
            }
        }
    }

    override fun updateWithNewTargetIndex(targetIndexInit: Int) {
        Log.d(
            "TESTINGLIMIT",
            "CommonApproachMissionState: updateWithNewTargetIndex: $targetIndexInit. FirstActiveWPIndex = ${executioner.firstActiveWPIndex}"
        )
        // Strictly greater: with firstActiveWPIndex 2, index 2 keeps the approach state and index
        // 3 switches to surveying.
        if (targetIndexInit > executioner.firstActiveWPIndex) {
            // the AC is past the first active WP
            Log.d(
                "TESTINGLIMIT",
                "CommonApproachMissionState: updateWithNewTargetIndex: goToSurveyingState!"
            )
            executioner.goToSurveyingState(true)
        }
    }

}
