/*
 * Stores whether the mission flies horizontal (true) or vertical (false) image passes, shows the
 * matching choice in the options panel's orientation view, and re-lays the survey corners only
 * when the caller asks.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class  VerticalHorizontalImagePassesSurveyParameter(missionPlannerInit: MissionPlanner) {

    var missionPlanner = missionPlannerInit;

    fun set(horizontalPasses: Boolean, updateCornerLocations: Boolean) {
        missionPlanner.mission.verticalHorizontalImagePasses = horizontalPasses
        if (horizontalPasses) missionPlanner.activity.optionsMenuPanel.verticalOrientationSatelliteView.showHorizontalSelected() else missionPlanner.activity!!.optionsMenuPanel.verticalOrientationSatelliteView.showVerticalSelected()
        if (updateCornerLocations)  missionPlanner.updateSurveyCornerLocations()
    }

}
