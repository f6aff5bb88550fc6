/*
 * Records which side the camera faces as a flag on the mission, shows the matching hand as
 * selected in the vertical orientation view, and optionally recomputes survey corners.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class SurfacePointingDirectionSurveyParameter(missionPlannerInit: MissionPlanner) {

    var missionPlanner: MissionPlanner = missionPlannerInit

    //true == right hand
    fun set(rightHand: Boolean, updateCorners: Boolean) {
        // Each call shows one of the two selections, following the stored flag.
        missionPlanner.mission.cameraFacingAzimuthRHR = rightHand
        if (rightHand) {
            missionPlanner.activity.optionsMenuPanel.verticalOrientationSatelliteView.showRightHandSelected()
        } else {
            missionPlanner.activity.optionsMenuPanel.verticalOrientationSatelliteView.showLeftHandSelected()
        }
        if (updateCorners) {
            missionPlanner.updateSurveyCornerLocations()
        }
    }
}
