/*
 * Declares the sampling planner as a NormalMissionPlanner with no overrides, so all of its
 * behaviour, presenter included, comes from the superclass.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class SamplingMissionPlanner(activityInit: NewMissionActivity, missionPlannerInit: MissionPlanner) : NormalMissionPlanner(activityInit, missionPlannerInit) {
}
