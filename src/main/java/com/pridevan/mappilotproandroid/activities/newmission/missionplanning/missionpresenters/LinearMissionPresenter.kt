/*
 * Estimates the area of a linear corridor mission and shows it in the activity's detail panel. It
 * multiplies the length of the boundary path by a corridor width worked out from the mission's
 * altitude, overlap and pass count and from the drone's camera.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionpresenters

import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMESize
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

class LinearMissionPresenter(activityInit: NewMissionActivity) : NormalMissionPresenter(activityInit) {

    override var fillSurveyArea: Boolean = false
    override var applyBisectionsOnLastLeg: Boolean = false

    override fun updateMissionAreaDimensions(boundaryLocations: MMEPolygon) {
        // Length of the corridor is the summed length of the path's legs
        var length = 0.0
        // The loop stops one short of the last point so that each index i is paired with i + 1. A
        // path with zero or one point has no legs, so its length stays 0.
        for (i in 0 until boundaryLocations.count() - 1) {
            val location: MMELocation = boundaryLocations.locs[i]
            length += location.distance(boundaryLocations.locs[i + 1])
        }
        // Width covers every pass plus the footprint of a single image
        val mission: MMEMission = activity.missionPlanner.mission
        // With 3 passes, the width is two across-track spacings plus one image width.
        val width = SurveyParameters.getXDistancePerImage(
            mission.surveyAltitude, mission.acrossTrackOverlap,
            activity.drone.camera
        ) * (mission.numberOfPasses - 1) +
                SurveyParameters.getSpotSizeWidth(mission.surveyAltitude, activity.drone.camera)
        // The corridor is treated as a rectangle, so the area is width times length.
        val size = MMESize(width, length)
        activity.layoutDetailPanel.infoView
            .updateAreaLabel(MMEPolygon().sqAcres(size.width * size.height))
    }
}
