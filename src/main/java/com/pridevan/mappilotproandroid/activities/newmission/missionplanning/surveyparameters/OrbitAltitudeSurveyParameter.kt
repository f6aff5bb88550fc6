/*
 * Sets the mission's orbit altitude and saves it under the "orbitAltitudeSurveyParameter"
 * preference key. It shows the value on the same altitude control that displays survey altitude,
 * then recomputes the survey corners only when asked.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class OrbitAltitudeSurveyParameter (missionPlannerInit: MissionPlanner){

    var missionPlanner = missionPlannerInit

    fun set(altitude: Double, updateCorners: Boolean){
        missionPlanner.mission.orbitAltitude = altitude
        // Both the stored and the displayed values are read back from the mission after the
        // assignment.
        MMEUserDefaults.getInstance().setDoubleValue(missionPlanner.mission.orbitAltitude, "orbitAltitudeSurveyParameter")
        missionPlanner.activity.optionsMenuPanel.altitudeSatelliteView.systemChangedValue(missionPlanner.mission.orbitAltitude)
        if (updateCorners){
            missionPlanner.updateSurveyCornerLocations()
        }
    }

}
