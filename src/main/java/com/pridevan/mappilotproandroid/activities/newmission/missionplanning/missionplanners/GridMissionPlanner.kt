/*
 * Supplies grid survey corner locations by delegating to GridLayoutCreator, which is built from
 * the inherited mission and the given drone. The home location is not used.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners

import com.pridevan.dronekitlibrary.layoutcreators.GridLayoutCreator
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class GridMissionPlanner(activityInit: NewMissionActivity, planner: MissionPlanner?) : NormalMissionPlanner(activityInit, planner) {

    override fun findSurveyCornerLocations(homeLocation: MMELocation, drone: MMEDrone): List<MMELocation> {
        // A new creator is built on every call rather than cached.
        val layoutCreator = GridLayoutCreator(mission, drone)
        return layoutCreator.findLayout()
    }
}
