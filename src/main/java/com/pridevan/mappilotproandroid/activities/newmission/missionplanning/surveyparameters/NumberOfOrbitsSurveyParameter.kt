/*
 * Changes the number of orbit planes. It stores the count on the mission, shows it on the orbit
 * images control, and has a new orbit controller re-evaluate the orbit planes button. It then
 * resizes the mission's gimbal angle list to one more entry than the orbit count before
 * recomputing the corners, only when asked.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.OrbitMissionTypeController

class NumberOfOrbitsSurveyParameter (missionPlannerInit: MissionPlanner){

    var missionPlanner = missionPlannerInit

    fun set(numberOfOrbits: Int, updateCorners: Boolean) {
        missionPlanner.mission.setNumOfOrbitPlanes(numberOfOrbits)
        missionPlanner.activity.optionsMenuPanel.orbitImagesSatelliteView.systemChangedNumberOfOrbitsValue(numberOfOrbits)
        val orbitMissionTypeController = OrbitMissionTypeController(missionPlanner.activity)
        orbitMissionTypeController.handleTheNumOfOrbitPlanesButtonContextually()
        // While the list has more than numberOfOrbits + 1 angles, the last one is dropped;
        // while it has fewer, a 90 is added. Example: size 4 with 2 orbits gives size 3.
        while (missionPlanner.mission.gimbalAngleDegrees.size-1 > numberOfOrbits) {
            missionPlanner.mission.gimbalAngleDegrees.removeAt(missionPlanner.mission.gimbalAngleDegrees.lastIndex)
        }
        while (missionPlanner.mission.gimbalAngleDegrees.size-1 < numberOfOrbits) {
            missionPlanner.mission.gimbalAngleDegrees.add(90)
        }
        if (updateCorners) {
            missionPlanner.updateSurveyCornerLocations()
        }

    }

}
