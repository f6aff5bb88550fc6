/*
 * Records a user-chosen maximum flight speed on the planner's mission, capped at the drone's top
 * speed. It then recomputes the survey speed from altitude, along-track overlap and camera,
 * refreshes the speed view in the options panel, saves the setting and, if asked, re-lays the
 * survey corners.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import android.util.Log

import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class  UserMaximumSpeedSurveyParameter(missionPlannerInit: MissionPlanner) {


    var missionPlanner = missionPlannerInit;

    fun set(speed: Double, updateCornerLocations: Boolean) {
        val activity = missionPlanner.activity
        // For example, a request of 20 with a drone top speed of 15 stores 15.
        missionPlanner.mission.userMaximumSpeed =  Math.min(speed, activity!!.drone!!.getMaxSpeedInMS())
        val surveySpeed: Double = SurveyParameters.getSurveySpeed(missionPlanner.mission.surveyAltitude,  missionPlanner.mission.alongTrackOverlap, activity.drone!!.camera)
        // Passes false so the survey speed parameter does not move the corners itself; this method
        // does that once at the end.
        if (missionPlanner.surveySpeedSP != null) missionPlanner.surveySpeedSP!!.set(
            surveySpeed,
            false
        )
        activity.optionsMenuPanel.maxSpeedSatelliteView.systemChangedUserMaximum(missionPlanner.mission.userMaximumSpeed, missionPlanner.mission.surveySpeed, activity.drone!!.getMaxSpeedInMS())
        MMEUserDefaults.getInstance().setDoubleValue(speed, "maximumFlightSpeedSetting")
        Log.d("testing", "maxspeed: $speed")
        if (updateCornerLocations)  missionPlanner.updateSurveyCornerLocations()
    }

}
