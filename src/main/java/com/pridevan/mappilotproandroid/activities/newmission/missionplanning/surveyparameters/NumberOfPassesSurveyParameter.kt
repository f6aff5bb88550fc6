/*
 * Sets the mission's number of passes, saves it as the "defaultNumberOfPasses" preference, and
 * updates the options menu control. When updateCorners is true, it also recomputes the survey
 * corners.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class NumberOfPassesSurveyParameter(missionPlannerInit: MissionPlanner) {

    var missionPlanner = missionPlannerInit

    fun set(numberOfPasses: Int, updateCorners: Boolean) {
        missionPlanner.mission.setNumberOfPasses(numberOfPasses)
        // The preference receives the raw argument, not a value read back from the mission.
        MMEUserDefaults.getInstance().setIntegerValue(numberOfPasses, "defaultNumberOfPasses")
        missionPlanner.activity.optionsMenuPanel.numberOfPassesSatelliteView.systemChangedValue(numberOfPasses)
        if (updateCorners) {
            missionPlanner.updateSurveyCornerLocations()
        }
    }

}
