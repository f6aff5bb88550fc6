/*
 * Sets the mission's gimbal angle, saves the value the mission holds under the
 * "gimbalAngleSurveyParameter" preference key, and shows it on the options menu control. Unlike
 * the other setters here, it takes no corner-update flag.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class GimbalAngleSurveyParameter(missionPlannerInit: MissionPlanner) {

    var missionPlanner = missionPlannerInit


    fun set(gimbalAngle: Int) {
        val activity = missionPlanner.activity
        missionPlanner.mission.gimbalAngle = gimbalAngle
        MMEUserDefaults.getInstance().setIntegerValue(missionPlanner.mission.gimbalAngle, "gimbalAngleSurveyParameter")
        activity.optionsMenuPanel.gimbalAngleSatelliteView.systemChangedValue(gimbalAngle)
    }

}
