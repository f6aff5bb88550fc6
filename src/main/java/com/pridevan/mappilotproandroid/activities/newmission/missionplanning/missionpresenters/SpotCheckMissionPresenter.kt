/*
 * Presents spot-check missions on the map by building on the normal presenter, with survey-area
 * fill and last-leg bisections turned off. After waypoints are drawn, three extra path overlays
 * are taken from the spot-check planner's algorithm, and reset clears them again. The area label
 * is computed from the spot size multiplied by the number of boundary points, not from the
 * polygon's own area.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionpresenters

import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMESize
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners.SpotCheckMissionPlanner

class SpotCheckMissionPresenter(activity: NewMissionActivity) : NormalMissionPresenter(activity) {

    override var fillSurveyArea: Boolean = false
    override var applyBisectionsOnLastLeg: Boolean = false

    /**
     * Removes the three spot-check overlay sets before the base reset runs, so paths from a
     * previous plan are not left on the map.
     */
    override fun reset() {
        activity.mmeMapView.overlayPresenter!!.removeSafeHeightPaths()
        activity.mmeMapView.overlayPresenter!!.removeSurveyHeightPaths()
        activity.mmeMapView.overlayPresenter!!.removeVerticalStackPaths()
        super.reset()
    }

    override fun missionTypeSpecificOverlays(waypoints: List<MMELocation>) {
        // The safe cast returns early and draws nothing when the active planner is not a
        // SpotCheckMissionPlanner.
        val planner = activity.missionPlanner as? SpotCheckMissionPlanner ?: return
        activity.mmeMapView.overlayPresenter!!.makeSafeHeightPaths(planner.spotCheckAlgorithm.getSafePaths())
        activity.mmeMapView.overlayPresenter!!.makeSurveyHeightPaths(planner.spotCheckAlgorithm.getSurveyPaths())
        activity.mmeMapView.overlayPresenter!!.makeVerticalStackPaths(planner.spotCheckAlgorithm.getVerticalStacks())
    }

    override fun updateMissionAreaDimensions(boundaryLocations: MMEPolygon) {
        val lengthID = activity.missionPlanner.mission.surveyAltitude?.let {
            SurveyParameters.getSpotSizeLength(
                it,
                activity.drone.camera
            )
        }
        // Requires surveyAltitude to be set, because !! throws on null. Each boundary point adds
        // one spot length: a 20 spot length with 3 points gives 60.
        val length = lengthID!! * boundaryLocations.count()
        val widthID = activity.missionPlanner.mission.surveyAltitude?.let {
            SurveyParameters.getSpotSizeWidth(
                it,
                activity.drone.camera
            )
        }
        val width = widthID!! * boundaryLocations.count()

        val size = MMESize(width, length)
        // The area passed on is width times height of the summed spot sizes, converted by sqAcres
        // on a new empty polygon.
        activity.layoutDetailPanel.infoView!!.updateAreaLabel(MMEPolygon().sqAcres(size.width * size.height))

    }
}
