/*
 * Normalizes a rotation angle toward the range minus pi to pi, stores it on the mission and shows
 * it in degrees on the rotation view, optionally recomputing survey corners.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner
import kotlin.math.PI

class RotationSurveyParameter(missionPlannerInit: MissionPlanner) {

    var missionPlanner: MissionPlanner = missionPlannerInit

    fun set(radians: Double, updateCorners: Boolean) {
        var correctedRadian = radians
        // Only one shift of 2π is applied: 4.0 becomes about -2.28, but 10.0 becomes about 3.72,
        // still above pi.
        if (correctedRadian > PI) {
            correctedRadian -= 2 * PI
        } else if (correctedRadian < -PI) {
            correctedRadian += 2 * PI
        }

        missionPlanner.mission.rotationRadians = correctedRadian
        missionPlanner.activity.optionsMenuPanel.rotationSatelliteView.systemChangeValues(
                GeoUtilities.degreeFrom(missionPlanner.mission.rotationRadians)
        )

        if (updateCorners) {
            missionPlanner.updateSurveyCornerLocations()
        }
    }
}
