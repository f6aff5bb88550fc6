/*
 * Stores a new safe altitude on the mission, saves it to user defaults, mirrors it in the safe
 * altitude view and optionally recomputes survey corners.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners.SpotCheckMissionPlanner

class SafeAltitudeSurveyParameter(missionPlannerInit: MissionPlanner) {

    var missionPlanner: MissionPlanner = missionPlannerInit

    fun set(safeAltitude: Double, updateCorners: Boolean) {
        missionPlanner.mission.safeAltitude = safeAltitude

        MMEUserDefaults.getInstance().setDoubleValue(missionPlanner.mission.safeAltitude, "safeAltitudeSurveyParameter")

        // Spot check planners also pass the height to their algorithm; if that algorithm is null,
        // the assignment is skipped.
        if (missionPlanner is SpotCheckMissionPlanner) {
            (missionPlanner as SpotCheckMissionPlanner).spotCheckAlgorithm?.safeHeight = safeAltitude
        }

        missionPlanner.activity.optionsMenuPanel.safeAltitudeSatelliteView.systemChangedValue(safeAltitude)
        if (updateCorners) {
            missionPlanner.updateSurveyCornerLocations()
        }
    }
}
