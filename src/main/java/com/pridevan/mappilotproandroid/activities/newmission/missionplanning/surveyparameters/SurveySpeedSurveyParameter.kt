/*
 * Clamps a requested survey speed to the user and drone limits, stores it on the mission,
 * refreshes the max-speed view, and recomputes the imaging interval from the stored speed. Spot
 * missions and video capture discard the clamped result and use the user maximum instead.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class SurveySpeedSurveyParameter (missionPlannerInit: MissionPlanner) {

    var missionPlanner: MissionPlanner = missionPlannerInit

    fun set(surveySpeed: Double, updateCorners: Boolean) {

        val activity = missionPlanner.activity
        var speed = surveySpeed

        // constrain speed to user maximum and drone maximum
        missionPlanner.mission.surveySpeed = Math.min(Math.min(speed, missionPlanner.mission.userMaximumSpeed), activity.drone.maxSpeedInMS)

        // For SPOT missions or video capture, the else branch stores the user maximum as it is,
        // dropping both the request and the drone maximum clamp.
        if (missionPlanner.mission.missionType != MMEMissionType.SPOT &&
                MMEUserDefaults.getInstance().getStringValue("dataCaptureFormat") != "video"
        ) {
            // enforce drone minimum speed
            if (missionPlanner.mission.surveySpeed < activity.drone.minSpeedInMS) {
                // This floor runs after the maximum clamp, so a drone minimum above the user
                // maximum wins: a user maximum of 1.5 with a minimum of 2 gives 2.
                missionPlanner.mission.surveySpeed = activity.drone.minSpeedInMS
            }

        } else {
            // surveySpeed matches the user maximum speed
            missionPlanner.mission.surveySpeed = missionPlanner.mission.userMaximumSpeed
        }

        activity.optionsMenuPanel.maxSpeedSatelliteView.systemChangedUserMaximum (
                missionPlanner.mission.userMaximumSpeed,
                missionPlanner.mission.surveySpeed,
                activity.drone.maxSpeedInMS
        )

        // get from SurveyParameters
        if (missionPlanner.mission.missionType == MMEMissionType.SAMPLING) {
            // Sampling missions take their overlap from alongSamplingRate and use
            // samplingAltitude; toInt truncates, so 2.9 seconds becomes 2.
            missionPlanner.mission.imagingInterval = SurveyParameters.getTimePerImage(
                    missionPlanner.mission.samplingAltitude,
                    SurveyParameters.overlapFrom(missionPlanner.mission.alongSamplingRate),
                    missionPlanner.mission.surveySpeed,
                    missionPlanner.activity.drone.camera
            ).toInt()
        } else {
            missionPlanner.mission.imagingInterval = SurveyParameters.getTimePerImage(
                    missionPlanner.mission.surveyAltitude,
                    missionPlanner.mission.alongTrackOverlap,
                    missionPlanner.mission.surveySpeed,
                    activity.drone.camera
            ).toInt()
        }

        if (updateCorners) {
            missionPlanner.updateSurveyCornerLocations()
        }
    }
}
