/*
 * Recomputes the survey speed when the along-track and across-track overlaps change, then stores
 * the overlaps and the imaging interval on the planner's mission. Speed comes from the altitude,
 * the along-track overlap and the camera, and video capture replaces it with the user maximum.
 * Below 2 it looks for a higher altitude under the altitude view's maximum. If it finds one, it
 * pushes the new altitude and speed through the planner's other parameter setters; otherwise it
 * shows an alert. Either way the overlaps are saved to user defaults and shown in the overlap
 * view.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.dronekitlibrary.SurveyParameterDoubleReturn
import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class OverlapSurveyParameter(missionPlannerInit: MissionPlanner) {

    /**
     * Planner whose mission, activity views and sibling parameter setters each call reads and
     * writes; it can be replaced after construction.
     */
    var missionPlanner: MissionPlanner = missionPlannerInit

    fun set(alongTrackOverlap: Int, acrossTrackOverlap: Int, updateCorners: Boolean) {

        val activity = missionPlanner.activity
        // Local value only: the mission's surveySpeed changes only through surveySpeedSP below,
        // and the interval at the end reads the mission value.
        var speed = SurveyParameters.getSurveySpeed(missionPlanner.mission.surveyAltitude,
                alongTrackOverlap,
                activity.drone.camera)

        // keep speed as user max if capturing video
        if (MMEUserDefaults.getInstance().getStringValue("dataCaptureFormat") == "video") {
            // If the user maximum is under 2, the altitude search below still runs in video mode.
            speed = missionPlanner.mission.userMaximumSpeed
        }

        // if speed is less than 2, may need to increase altitude,
        if (speed < 2) {
            // see how high we can go
            val spdr: SurveyParameterDoubleReturn =
                    SurveyParameters.findIncreasedAltitude(missionPlanner.mission.surveyAltitude,
                        alongTrackOverlap,
                        activity.optionsMenuPanel.altitudeSatelliteView.maxValue,
                        activity.drone
            )

            // Strict comparison: an altitude equal to the view maximum counts as too high and
            // takes the alert branch.
            if (spdr.value < activity.optionsMenuPanel.altitudeSatelliteView.maxValue) {

                // highlight altitude value
                activity.optionsMenuPanel.infoView.altitudeButton.startAnimatedHighlighted(750)

                missionPlanner.mission.surveyAltitude = spdr.value
                val newSpeed = SurveyParameters.getSurveySpeed(missionPlanner.mission.surveyAltitude,
                        alongTrackOverlap,
                        activity.drone.camera)
                // Passing false leaves the corner update to this call's own flag, so corners are
                // recomputed at most once per call.
                missionPlanner.surveySpeedSP?.set(newSpeed, false)

                // and reflect the change to the user:
                missionPlanner.altitudeSP?.set(missionPlanner.mission.surveyAltitude, false)

            } else {

                // disable overlapSatView while the alert is shown
                activity.optionsMenuPanel.overlapSatelliteView.isEnabled = false

                // In this branch neither altitude nor speed changes, yet the new overlaps are
                // still stored below.
                val mmeamp = MMEAlertMessagePackage(missionPlanner.activity)
                mmeamp.title = missionPlanner.activity.resources.getString(R.string.mission_planner_aircraft_cant_fly_slow_enough_alert_title)
                mmeamp.message = missionPlanner.activity.resources.getString(R.string.mission_planner_aircraft_cant_fly_slow_enough_alert_message)

                // re-enable overlapSatView when the user hits 'ok'
                mmeamp.addOKButton{ activity.optionsMenuPanel.overlapSatelliteView.isEnabled = true }

                activity.messageManager.present(mmeamp, true)
            }
        } else {
            missionPlanner.surveySpeedSP?.set(speed, false)
        }

        // Must come before getTimePerImage, which reads alongTrackOverlap from the mission rather
        // than from the argument.
        missionPlanner.mission.alongTrackOverlap = alongTrackOverlap
        missionPlanner.mission.acrossTrackOverlap = acrossTrackOverlap

        // store values in user defaults
        var mmeud = MMEUserDefaults.getInstance()
        mmeud.setIntegerValue(missionPlanner.mission.alongTrackOverlap, "alongTrackOverlapSurveyParameter")
        mmeud.setIntegerValue(missionPlanner.mission.acrossTrackOverlap, "acrossTrackOverlapSurveyParameter")

        activity.optionsMenuPanel.overlapSatelliteView.systemChangedValue(alongTrackOverlap, acrossTrackOverlap)

        // get from SurveyParameters - report sec/image required
        missionPlanner.mission.imagingInterval = SurveyParameters.getTimePerImage(
            missionPlanner.mission.surveyAltitude,
            missionPlanner.mission.alongTrackOverlap,
            missionPlanner.mission.surveySpeed,
            activity.drone.camera).toInt()

        if (updateCorners) {
            missionPlanner.updateSurveyCornerLocations()
        }
    }
}
