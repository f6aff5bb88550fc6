/*
 * Stores a surface distance on the mission and mirrors it in the surface distance view, then
 * recomputes survey corners only when asked; the value is not saved to user defaults.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class SurfaceDistanceSurveyParameter(missionPlannerInit: MissionPlanner) {

    var missionPlanner: MissionPlanner = missionPlannerInit

    fun set(surfaceDistance: Double, updateCorners: Boolean) {
        missionPlanner.mission.surfaceDistance = surfaceDistance
        missionPlanner.activity.optionsMenuPanel.surfaceDistanceSatelliteView.systemChangedValue(surfaceDistance)
        if (updateCorners) {
            missionPlanner.updateSurveyCornerLocations()
        }
    }
}
