/*
 * Sets the mission's stop-to-image flag and checks or unchecks the activity's toggle to match,
 * optionally recomputing survey corners; unlike some sibling setters, it saves nothing to user
 * defaults.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class StopToImageSurveyParameter(missionPlannerInit: MissionPlanner) {

    var missionPlanner: MissionPlanner = missionPlannerInit

    fun set(stopToImage: Boolean, updateCorners: Boolean) {
        missionPlanner.mission.stopToImage = stopToImage
        missionPlanner.activity.stopToImageToggleView.stopToImageToggle.isChecked = stopToImage
        if (updateCorners) {
            missionPlanner.updateSurveyCornerLocations()
        }
    }
}
