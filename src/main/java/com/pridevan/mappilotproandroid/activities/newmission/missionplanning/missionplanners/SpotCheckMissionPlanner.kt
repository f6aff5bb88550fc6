/*
 * Plans the spot-check variant. SpotCheckLayoutCreator finds corner locations from the home
 * location. The spotCheckAlgorithm instance it shares then computes spot checks over a closed path
 * that runs from home through those corners and back to home, and groups them into lines. reset2
 * clears that shared state after the inherited reset.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners

import com.pridevan.dronekitlibrary.layoutcreators.SpotCheckLayoutCreator
import com.pridevan.dronekitlibrary.layoutcreators.upandoveralgorithms.SpotCheckAlgorithm
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPresenter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionpresenters.SpotCheckMissionPresenter

class SpotCheckMissionPlanner(activityInit: NewMissionActivity, missionPlannerInit: MissionPlanner) : NormalMissionPlanner(activityInit, missionPlannerInit) {

    override
    var missionPresenter: MissionPresenter? = SpotCheckMissionPresenter(activityInit)

    /**
     * One instance lasts for the planner's lifetime, so its spot checks persist between calls
     * until reset2 replaces them with an empty list.
     */
    var spotCheckAlgorithm = SpotCheckAlgorithm()

    override fun reset2() {
        super.reset2()
        spotCheckAlgorithm.spotChecks = ArrayList()
    }

    override fun findSurveyCornerLocations(homeLocation: MMELocation, drone: MMEDrone): List<MMELocation> {
        val layoutCreator = SpotCheckLayoutCreator(mission, drone, spotCheckAlgorithm)
        val cornerLocations = layoutCreator.findLayout(homeLocation)
        // When there are no corners the algorithm is not rerun, so any earlier spot checks stay in
        // place.
        if (cornerLocations.isNotEmpty()) {
            val boundary = mutableListOf<MMELocation>()
            // For corners [c1,c2] the path becomes [home,c1,c2,home], closing the loop at home at
            // mission.safeAltitude and mission.spotAltitude.
            boundary.add(homeLocation)
            boundary.addAll(cornerLocations)
            boundary.add(homeLocation)
            spotCheckAlgorithm.findSpotsChecks(boundary, mission.safeAltitude, mission.spotAltitude)
            spotCheckAlgorithm.findLineGroupings()
        }

        return cornerLocations
    }



    override fun minimumBoundaryLocationCountForShowingFlightPath(): Int = 3
    override fun minimumCornerLocationCountForShowingFlightPath(): Int = 3

}
