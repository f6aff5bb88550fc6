/*
 * Plans the orbit variant. OrbitLayoutCreator computes a list of orbits from the home location;
 * these are kept in orbits and then flattened, in order, into one corner list. An
 * OrbitMissionPresenter replaces the inherited presenter.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners

import com.pridevan.dronekitlibrary.layoutcreators.OrbitLayoutCreator
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPresenter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionpresenters.OrbitMissionPresenter

class OrbitMissionPlanner(activityInit: NewMissionActivity, missionPlannerInit: MissionPlanner) : NormalMissionPlanner(activityInit, missionPlannerInit) {
    /**
     * Holds the orbits from the latest findSurveyCornerLocations call. It is empty until that call
     * runs and is replaced as a whole on each call.
     */
    var orbits: List<List<MMELocation>> = ArrayList()

    override
    var missionPresenter: MissionPresenter? = OrbitMissionPresenter(activityInit)

    override fun findSurveyCornerLocations(homeLocation: MMELocation, drone: MMEDrone): List<MMELocation> {
        orbits = OrbitLayoutCreator(mission, drone).findOrbits(homeLocation)
        // Flattening keeps the orbit order: orbits [[a,b],[c]] give [a,b,c]. The returned list
        // loses the orbit boundaries, which survive only in orbits.
        val cornerLocations = mutableListOf<MMELocation>()
        for (orbit in orbits) {
            cornerLocations.addAll(orbit)
        }
        return cornerLocations
    }



    override fun minimumBoundaryLocationCountForShowingFlightPath(): Int = 1
    override fun minimumCornerLocationCountForShowingFlightPath(): Int = 2
}
