/*
 * Stores a vertical mission's lower and upper altitude, moves every boundary point to the lower
 * altitude, mirrors the range in the options menu view and can recalculate the survey corners.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class AltitudeRangeSurveyParameter(missionPlannerInit: MissionPlanner) {
    var missionPlanner: MissionPlanner = missionPlannerInit

    fun setAltitudeRange(lowerAltitude: Double, upperAltitude: Double, updateCorners: Boolean) {
        missionPlanner.mission.upperAltitude = upperAltitude
        missionPlanner.mission.lowerAltitude = lowerAltitude
        for (i in missionPlanner.mission.boundaryLocations.locs.indices) {
            missionPlanner.mission.boundaryLocations.locs[i].altitude = missionPlanner.mission.lowerAltitude
        }
        // The view receives truncated integers, so 12.9 becomes 12, while the mission keeps the
        // full doubles.
        missionPlanner.activity.optionsMenuPanel.verticalAltitudeRangeSatelliteView.systemChangedValue(
            lowerAltitude.toInt(),
            upperAltitude.toInt()
        )
        if (updateCorners) {
            missionPlanner.updateSurveyCornerLocations()
        }
    }
}
