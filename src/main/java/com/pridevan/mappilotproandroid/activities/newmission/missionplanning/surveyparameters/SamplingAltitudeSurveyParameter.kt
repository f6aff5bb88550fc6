/*
 * Holds only a replaceable reference to the mission planner passed at construction and has no
 * other members.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class SamplingAltitudeSurveyParameter(missionPlannerInit: MissionPlanner) {

    var missionPlanner: MissionPlanner = missionPlannerInit

}
