/*
 * Holds a replaceable mission planner reference and exposes set, which takes two overlap values
 * and a corner flag and has an empty body.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class SamplingRateSurveyParameter(missionPlannerInit: MissionPlanner) {

    var missionPlanner: MissionPlanner = missionPlannerInit

    fun set(alongTrackOverlap: Int, acrossTrackOverlap: Int, updateCorners: Boolean) {

    }
}
