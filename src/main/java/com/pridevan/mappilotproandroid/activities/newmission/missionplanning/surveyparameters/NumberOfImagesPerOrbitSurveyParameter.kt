/*
 * Stores a new images-per-orbit count on the mission through its setter and shows it on the orbit
 * images control of the options menu. When asked, it also recomputes the survey corners.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class NumberOfImagesPerOrbitSurveyParameter (missionPlannerInit: MissionPlanner){

    var missionPlanner = missionPlannerInit

    fun set(imagesPerOrbit: Int, updateCorners: Boolean) {
        missionPlanner.mission.setImagesPerOrbit(imagesPerOrbit)
        missionPlanner.activity.optionsMenuPanel.orbitImagesSatelliteView.systemChangedImagesPerOrbitValue(imagesPerOrbit)
        if (updateCorners) {
            missionPlanner.updateSurveyCornerLocations()
        }
    }

}
