/*
 * Sets the mission's target ground-level offset and, for mission types other than spot and
 * sampling, clamps it to plus or minus half the survey altitude. It then pushes the result to the
 * options menu controls and recomputes the survey corners only when asked.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class GroundOffsetSurveyParameter (missionPlannerInit: MissionPlanner){

    var missionPlanner = missionPlannerInit

    fun set(offset: Double, updateCorners: Boolean) {
        val activity = missionPlanner.activity
        val mission: MMEMission = missionPlanner.mission
        mission.targetGroundLevelOffset = offset
        // keep the offset within half the survey altitude, except for spot and sampling missions
        if (mission.targetGroundLevelOffset > mission.surveyAltitude / 2
            && mission.missionType != MMEMissionType.SPOT
            && mission.missionType != MMEMissionType.SAMPLING
        ) {
            // Example: with a survey altitude of 100, an offset of 70 becomes 50, and an offset of
            // -80 becomes -50.
            mission.targetGroundLevelOffset = mission.surveyAltitude / 2
        } else if (mission.targetGroundLevelOffset < -mission.surveyAltitude / 2
            && mission.missionType != MMEMissionType.SPOT
            && mission.missionType != MMEMissionType.SAMPLING
        ) {
            mission.targetGroundLevelOffset = -mission.surveyAltitude / 2
        }
        activity.optionsMenuPanel.offsetSatelliteView.systemChangedGroundOffsetValue(mission.targetGroundLevelOffset)
        // This test uses the requested offset, not the clamped one, so any nonzero request
        // refreshes the altitude control, even when clamping changed the value.
        if (offset != 0.0) {
            activity.optionsMenuPanel.altitudeSatelliteView.systemChangedValue(mission.surveyAltitude)
        }
        if (updateCorners) {
            missionPlanner.updateSurveyCornerLocations()
        }
    }

}
