/*
 * Applies a spot altitude: pins the survey speed to the user maximum, then stores, saves and
 * displays the altitude, optionally recomputing corners.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class SpotAltitudeSurveyParameter(missionPlannerInit: MissionPlanner) {

    var missionPlanner: MissionPlanner = missionPlannerInit

    fun set(altitude: Double, updateCorners: Boolean) {

        // update surveySpeed directly to the user maximum
        val speed = missionPlanner.mission.userMaximumSpeed
        // The corner flag is false here, so corners are recomputed once, by this call's own flag,
        // after the altitude is stored.
        missionPlanner.surveySpeedSP?.set(speed, false)

        missionPlanner.mission.spotAltitude = altitude
        MMEUserDefaults.getInstance()
                .setDoubleValue(missionPlanner.mission.spotAltitude, "spotAltitudeSurveyParameter")
        missionPlanner.activity.optionsMenuPanel.altitudeSatelliteView.systemChangedValue(missionPlanner.mission.spotAltitude)
        if (updateCorners) {
            missionPlanner.updateSurveyCornerLocations()
        }
    }
}
