/*
 * Stores a new distance between orbits on the mission and shows it on the options menu control. It
 * then has a fresh orbit controller re-evaluate the orbit planes button, and recomputes the survey
 * corners only when asked.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.OrbitMissionTypeController

class DistanceBetweenOrbitsSurveyParameter (missionPlannerInit: MissionPlanner){

    var missionPlanner = missionPlannerInit

    fun set(distance: Double, updateCorners: Boolean) {
        missionPlanner.mission.distanceBetweenOrbits = distance
        missionPlanner.activity.optionsMenuPanel.distanceBetweenOrbitsSatelliteView.systemChangedValue(distance)
        // A new controller is built on every call rather than kept in a field.
        val orbitMissionTypeController = OrbitMissionTypeController(missionPlanner.activity)
        orbitMissionTypeController.handleTheNumOfOrbitPlanesButtonContextually()
        if (updateCorners) {
            missionPlanner.updateSurveyCornerLocations()
        }
    }

}
