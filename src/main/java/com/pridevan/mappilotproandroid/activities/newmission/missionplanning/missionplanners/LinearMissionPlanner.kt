/*
 * Plans the linear variant. Corner locations come from LinearLayoutCreator over the inherited
 * mission and the given drone, ignoring the home location, and a LinearMissionPresenter replaces
 * the inherited presenter.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners

import com.pridevan.dronekitlibrary.layoutcreators.LinearLayoutCreator
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPresenter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionpresenters.LinearMissionPresenter

class LinearMissionPlanner(activityInit: NewMissionActivity, missionPlannerInit: MissionPlanner) : NormalMissionPlanner(activityInit, missionPlannerInit) {


    override
    /**
     * Created once, when the planner is constructed, from the same activity that is passed to the
     * superclass.
     */
    var missionPresenter: MissionPresenter? = LinearMissionPresenter(activityInit)

    override fun findSurveyCornerLocations(homeLocation: MMELocation, drone: MMEDrone): List<MMELocation> {
        return LinearLayoutCreator(mission, drone).findLayout()
    }



    /**
     * Both overridden thresholds are 2 here, lower than the spot-check planner's 3.
     */
    override fun minimumBoundaryLocationCountForShowingFlightPath(): Int = 2
    override fun minimumCornerLocationCountForShowingFlightPath(): Int = 2
}
