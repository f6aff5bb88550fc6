/*
 * Switches the mission type on the activity's current planner, then replaces that planner with the
 * matching planner subclass. Each new planner is built from the activity and the planner it
 * replaces. The type is written before the swap, and any corner update runs on the planner that
 * was just installed.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners.GridMissionPlanner
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners.LinearMissionPlanner
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners.NormalMissionPlanner
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners.OrbitMissionPlanner
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners.SamplingMissionPlanner
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners.SpotCheckMissionPlanner
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners.VerticalMissionPlanner

class MissionTypeSurveyParameter(activityInit: NewMissionActivity) {

    var activity = activityInit

    fun setWithType (missionTypeInit: MMEMissionType, updateCorners: Boolean){
        // The type is set first, so the planner passed to the new constructor already carries the
        // chosen type.
        activity.missionPlanner.mission.missionType = missionTypeInit
        // Each branch hands the current planner to its replacement. A type with no branch here
        // keeps the existing planner, with only its mission type changed.
        if (missionTypeInit == MMEMissionType.NORMAL) { activity.missionPlanner = NormalMissionPlanner(activity, activity.missionPlanner) }
        else if (missionTypeInit == MMEMissionType.GRID) { activity.missionPlanner = GridMissionPlanner(activity, activity.missionPlanner) }
        else if (missionTypeInit == MMEMissionType.LINEAR) { activity.missionPlanner = LinearMissionPlanner(activity, activity.missionPlanner) }
        else if (missionTypeInit == MMEMissionType.SAMPLING) { activity.missionPlanner = SamplingMissionPlanner(activity, activity.missionPlanner) }
        else if (missionTypeInit == MMEMissionType.SPOT) { activity.missionPlanner = SpotCheckMissionPlanner(activity, activity.missionPlanner) }
        else if (missionTypeInit == MMEMissionType.VERTICAL) { activity.missionPlanner = VerticalMissionPlanner(activity, activity.missionPlanner) }
        else if (missionTypeInit == MMEMissionType.ORBIT) { activity.missionPlanner = OrbitMissionPlanner(activity, activity.missionPlanner) }
        // This reads activity.missionPlanner again, so the corners are recomputed by the planner
        // installed above.
        if (updateCorners) {
            activity.missionPlanner.updateSurveyCornerLocations()
        }
    }
}
