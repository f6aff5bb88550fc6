/*
 * Applies a new survey altitude, checking first that the current along-track overlap would give a
 * survey speed of at least 2 at that altitude. If not, a private fallback changes the overlap and
 * possibly the altitude. The applied altitude is then saved to user defaults, shown in the options
 * menu, and used to recompute the imaging interval. Related values are changed through the
 * planner's sibling setters with their corner updates off, so set's own updateCorners flag decides
 * whether the corners are recalculated.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class AltitudeSurveyParameter(missionPlannerInit: MissionPlanner) {
    var missionPlanner: MissionPlanner = missionPlannerInit

    /**
     * Requires alongTrackOverlap to be set: a null overlap leaves surveySpeed null, and the !!
     * below throws.
     */
    fun set(altitude: Double, updateCorners: Boolean) {
        val surveySpeed = missionPlanner.mission.alongTrackOverlap?.let {
            SurveyParameters.getSurveySpeed(
                altitude, it,
                missionPlanner.activity.drone.camera
            )
        }

        // A speed of exactly 2.0 takes the else branch. A speed of 1.5 goes to the fallback, which
        // assigns surveyAltitude itself.
        if (surveySpeed!! < 2.0) {
            findAdjustedOverlapToSatisfy(altitude)
        }
        else {
            missionPlanner.surveySpeedSP?.set(surveySpeed, false)
            missionPlanner.mission.surveyAltitude = altitude
        }

        // Saved after any adjustment, so the stored value is the altitude actually applied, which
        // may differ from the argument.
        MMEUserDefaults.getInstance().setDoubleValue(missionPlanner.mission.surveyAltitude, "surveyAltitudeSurveyParameter")

        missionPlanner.activity.optionsMenuPanel.altitudeSatelliteView.systemChangedValue(missionPlanner.mission.surveyAltitude)
        // The ground offset value is not changed; it is passed back through its setter with corner
        // updates off.
        missionPlanner.groundOffsetSP?.set(missionPlanner.mission.targetGroundLevelOffset, false)
        // Reads surveySpeed from the mission after the setters above have run. If altitude,
        // overlap or speed is null, the chain yields null and the !! below throws.
        val timePerImage =
            missionPlanner.mission.surveyAltitude?.let {
                missionPlanner.mission.alongTrackOverlap?.let { it1 ->
                    missionPlanner.mission.surveySpeed?.let { it2 ->
                        SurveyParameters.getTimePerImage(
                            it,
                            it1, it2,
                            missionPlanner.activity.drone.camera
                        )
                    }
                }
            }
        // toInt truncates, so 2.8 becomes an interval of 2.
        missionPlanner.mission.imagingInterval = timePerImage!!.toInt()
        if (updateCorners) {
            missionPlanner.updateSurveyCornerLocations()
        }
    }

    /**
     * Runs only when the requested altitude gives a speed below 2. It first tries a reduced
     * along-track overlap. Failing that, it clamps the overlap to the view's minimum and, if the
     * speed is still too slow, switches to the altitude from findIncreasedAltitude.
     */
    private fun findAdjustedOverlapToSatisfy(altitude: Double) {
        var hasBeenFixed = false

        val reducedAlongTrack =
            missionPlanner.mission.alongTrackOverlap?.let {
                SurveyParameters.findReducedAlongTrack(
                    it,
                    altitude,
                    missionPlanner.activity.optionsMenuPanel.overlapSatelliteView.minAlongTrackOverlap,
                    missionPlanner.activity.drone
                )
            }
        // The reduction is accepted only if it stays strictly above the overlap view's minimum. A
        // value equal to the minimum falls through to the second stage.
        if (reducedAlongTrack?.getValue()!! > missionPlanner.activity.optionsMenuPanel.overlapSatelliteView.minAlongTrackOverlap){
            // Highlights the overlap button so the user can see that the overlap was changed.
            missionPlanner.activity.optionsMenuPanel.infoView.overlapButton.startAnimatedHighlighted(750)
            val newSurveySpeed = SurveyParameters.getSurveySpeed(
                altitude,
                reducedAlongTrack.getValue(), missionPlanner.activity.drone.camera
            )


            // The across-track overlap is passed through unchanged; only the along-track value is
            // reduced.
            missionPlanner.overlapSP?.set(reducedAlongTrack.getValue(), missionPlanner.mission.acrossTrackOverlap, false)
            missionPlanner.surveySpeedSP?.set(newSurveySpeed, false)
            missionPlanner.mission.surveyAltitude = altitude
            hasBeenFixed = true
        }

        if (!hasBeenFixed) {
            // Second stage: the along-track overlap is set straight to the minimum the overlap
            // view allows.
            missionPlanner.mission.alongTrackOverlap = missionPlanner.activity.optionsMenuPanel.overlapSatelliteView.minAlongTrackOverlap
            val newSurveySpeed =
                missionPlanner.mission.alongTrackOverlap?.let {
                    SurveyParameters.getSurveySpeed(
                        altitude,
                        it,
                        missionPlanner.activity.drone.camera
                    )
                }
            // Uses the same 2.0 threshold as set. Below it, the altitude is changed as well as the
            // overlap.
            if (newSurveySpeed!! < 2.0) {
                // findIncreasedAltitude receives the altitude view's maxValue along with the
                // clamped overlap and the drone.
                val reducedAltitude = SurveyParameters.findIncreasedAltitude(
                    altitude,
                    missionPlanner.mission.alongTrackOverlap,
                    missionPlanner.activity.optionsMenuPanel.altitudeSatelliteView.maxValue,
                    missionPlanner.activity.drone
                )
                // The speed is recomputed for the altitude returned above, with the clamped
                // overlap.
                val updatedNewSurveySpeed = SurveyParameters.getSurveySpeed(
                    reducedAltitude.getValue(),
                    missionPlanner.mission.alongTrackOverlap, missionPlanner.activity.drone.camera
                )
                missionPlanner.surveySpeedSP?.set(
                    updatedNewSurveySpeed,
                    false
                )
                missionPlanner.overlapSP?.set(
                    missionPlanner.mission.alongTrackOverlap,
                    missionPlanner.mission.acrossTrackOverlap,
                    false
                )
                // The mission altitude becomes the returned altitude rather than the requested
                // one, so set later saves and displays this value.
                missionPlanner.mission.surveyAltitude = reducedAltitude.getValue()
            } else {
                missionPlanner.surveySpeedSP?.set(newSurveySpeed, false)
                missionPlanner.overlapSP?.set(
                    missionPlanner.mission.alongTrackOverlap,
                    missionPlanner.mission.acrossTrackOverlap,
                    false
                )
                missionPlanner.mission.surveyAltitude = altitude
            }

            // The options menu stays disabled until OK is pressed, which re-enables it.
            missionPlanner.activity.optionsMenuPanel.setEnabled(false)
            val mmeamp = MMEAlertMessagePackage(missionPlanner.activity)
            mmeamp.title = missionPlanner.activity.resources.getString(R.string.mission_planner_aircraft_cant_fly_slow_enough_alert_title)
            mmeamp.setMessage(missionPlanner.activity.resources.getString(R.string.mission_planner_aircraft_cant_fly_slow_enough_alert_previous_altitude_message))
            mmeamp.addOKButton {
                missionPlanner.activity.optionsMenuPanel.setEnabled(true)
                // After OK, at most one subscription alert is shown. Extended overlap is checked
                // first, and standard overlap only when extended is allowed.
                if (!MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(
                        SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE)) {
                    val serviceLevelMismatchAlertManager = ServiceLevelMismatchAlertManager(SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE,
                            missionPlanner,
                            missionPlanner.activity, FlavorUtil().appVersion)
                    serviceLevelMismatchAlertManager.showServiceLevelMismatchAlert (false)
                } else if (!MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(
                        SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE)) {
                    val serviceLevelMismatchAlertManager = ServiceLevelMismatchAlertManager(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE,
                            missionPlanner,
                            missionPlanner.activity, FlavorUtil().appVersion)
                    serviceLevelMismatchAlertManager.showServiceLevelMismatchAlert (false)
                }
            }
            // The alert appears only on the second-stage path; a successful first-stage reduction
            // only highlights the button.
            missionPlanner.activity.messageManager!!.present(mmeamp, true)
        }
    }
}
