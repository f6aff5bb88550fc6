/*
 * Draws and clears the planned mission on the activity's map. displaySubFlights clears the old
 * flight drawings and then redraws the flight from fresh sub-flights and waypoints. The other
 * drawing methods clear overlays, or choose and draw the survey boundary. This class keeps no
 * state of its own: it reads and changes the activity's map presenters, mission planner, selected
 * boundaries and panels. Every redraw starts by removing what was drawn before, so the methods can
 * be called again without stacking duplicate overlays.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

class MissionPresenter(activityInit: NewMissionActivity) {
    var activity = activityInit
    /**
     * waypoints must hold at least one location, because its first and last entries become the
     * start and end annotations.
     */
    fun displaySubFlights(subFlights: List<List<MMELocation>>, waypoints: List<MMELocation>) {
        removeFlightPath()
        activity.mmeMapView.overlayPresenter.makeFlightPath(subFlights)
        // SPOT is checked before stopToImage, so a spot mission never gets stop-to-image markers.
        // findLineGroupings runs before its safe, survey and vertical-stack path lists are read
        // and drawn.
        if(activity.missionPlanner.mission.missionType == MMEMissionType.SPOT) {
            activity.missionPlanner.spotCheckAlgorithm.findLineGroupings()
            activity.mmeMapView.overlayPresenter.makeSafeHeightPaths(activity.missionPlanner.spotCheckAlgorithm.safePaths)
            activity.mmeMapView.overlayPresenter.makeSurveyHeightPaths(activity.missionPlanner.spotCheckAlgorithm.surveyPaths)
            activity.mmeMapView.overlayPresenter.makeVerticalStackPaths(activity.missionPlanner.spotCheckAlgorithm.verticalStacks)
        } else if(activity.missionPlanner.mission.stopToImage) {
            if(activity.missionPlanner.mission.missionType == MMEMissionType.NORMAL || activity.missionPlanner.mission.missionType == MMEMissionType.GRID) {
                // Passes the whole survey corner range, from index 0 to size - 1.
                activity.missionPlanner.stopToImageLayout.findSTILocations(activity.missionPlanner.surveyCornerLocations, activity.missionPlanner.mission, activity.drone, 0, activity.missionPlanner.surveyCornerLocations.size - 1)
            } else if(activity.missionPlanner.mission.missionType == MMEMissionType.LINEAR) {
                activity.missionPlanner.stopToImageLayout.findLinearSTILocations(activity.missionPlanner.surveyCornerLocations, activity.missionPlanner.mission, activity.drone, 0, activity.missionPlanner.surveyCornerLocations.size - 1, activity.mmeMapView.annotationPresenter.boundaryMarkerLocations.size, activity.missionPlanner.mission.surveyCornerStartIndex)
            } else {
                activity.mmeMapView.annotationPresenter.removeStopToImageAnnotations()
                return
            }
            // The marker cap comes from maxDurationByBattery * 60 / 5, cut to an Int. For example,
            // 10 gives 600 / 5 = 120, so at most 120 stop points are considered.
            val images = (activity.missionPlanner.mission.maxDurationByBattery*60.toDouble()/5.toFloat()).toInt()
            activity.mmeMapView.annotationPresenter.removeStopToImageAnnotations()
            for(i in 0 until images) {
                // A stop point is drawn only if it is below both the cap and stis.size, and only
                // if it is active. Its location is read from stiLocs at the same index, so stis
                // and stiLocs are treated as parallel lists.
                if(i < activity.missionPlanner.stopToImageLayout.stis.size) {
                    if(activity.missionPlanner.stopToImageLayout.stis[i].isActive) {
                        activity.mmeMapView.annotationPresenter.addStopToImageAnnotation(activity.missionPlanner.stopToImageLayout.stiLocs[i], true)
                    }
                }
            }
        }
        activity.mmeMapView.annotationPresenter.removeFlightStartPointAnnotation()
        activity.mmeMapView.annotationPresenter.removeFlightEndPointAnnotation()
        activity.mmeMapView.annotationPresenter.makeFlightStartPointAnnotation(waypoints[0])
        activity.mmeMapView.annotationPresenter.makeFlightEndPointAnnotation(waypoints[waypoints.size - 1])

        // The flight control panels are shown only when survey corner locations are set.
        if(activity.missionPlanner.surveyCornerLocations != null) {
            activity.panelPresenter.showFlightControlPanels()
        }
    }
    /**
     * Removes every flight-related overlay and annotation but leaves the survey area polygon and
     * the boundary markers.
     */
    fun removeFlightPath() {
        Log.d("TESTINGMISSIONTYPE", "presenter: remove flight path")
        activity.mmeMapView.overlayPresenter.removeFlightPath()
        activity.mmeMapView.overlayPresenter.removeRedLine()
        activity.mmeMapView.overlayPresenter.removeSafeHeightPaths()
        activity.mmeMapView.overlayPresenter.removeSurveyHeightPaths()
        activity.mmeMapView.overlayPresenter.removeVerticalStackPaths()
        activity.mmeMapView.annotationPresenter.removeFlightStartPointAnnotation()
        activity.mmeMapView.annotationPresenter.removeFlightEndPointAnnotation()
        activity.mmeMapView.annotationPresenter.removeImagePointAnnotations()
        activity.mmeMapView.annotationPresenter.removeElevationAnnotation()
        // Abandonment point annotations stay on the map while an active mission plan exists.
        if(activity.missionPlanner.activeMissionPlan == null) {
            activity.mmeMapView.annotationPresenter.removeAbandonmentPointAnnotations()
        }
        activity.mmeMapView.annotationPresenter.removeTakeOffPointAnnotation()
        activity.mmeMapView.annotationPresenter.removeStopToImageAnnotations()
    }
    /**
     * Clears the flight drawings first, then the survey polygon as well.
     */
    fun removeSurveyArea() {
        removeFlightPath()
        activity.mmeMapView.overlayPresenter.removeSurveyAreaPolygon()
    }
    // **NOTE**** : This function does NOT update the mission and stop to image details.
    fun updateSurveyBorderForMissiontype(missionType: MMEMissionType, showBisections: Boolean): List<MMELocation> {
        // The trash button is visible only while at least one boundary marker exists.
        if (activity.mmeMapView.annotationPresenter.boundaryAnnotations.size > 0) {
            activity.layoutDetailPanel.showTrashButton()
        } else {
            activity.layoutDetailPanel.hideTrashButton()
        }
        // With zero or one marker, there is no border to draw. Everything, including bisections,
        // is cleared and an empty list is returned.
        if(activity.mmeMapView.annotationPresenter.boundaryAnnotations.size <= 1) {
            removeSurveyArea()
            activity.mmeMapView.annotationPresenter.removeBisectionAnnotations()
            return mutableListOf()
        } else if(activity.mmeMapView.annotationPresenter.boundaryAnnotations.size == 2) {
            removeSurveyArea()
            activity.mmeMapView.annotationPresenter.removeBisectionAnnotations()
            activity.mmeMapView.annotationPresenter.removeFlightEndPointAnnotation()
            activity.mmeMapView.annotationPresenter.removeFlightStartPointAnnotation()

            val boundaryLocs = activity.mmeMapView.annotationPresenter.boundaryMarkerLocations
            activity.mmeMapView.overlayPresenter.makeRedLine(boundaryLocs)

            return boundaryLocs
        } else if ( missionType == MMEMissionType.LINEAR || missionType == MMEMissionType.SPOT) {
            removeSurveyArea()
            var boundies : List<MMELocation> = mutableListOf<MMELocation>()
            if(activity.selectedKMLBoundary != null) {
                boundies = activity.selectedKMLBoundary!!.locs
            } else if(activity.selectedMMEBoundary != null && activity.selectedMMEBoundary!!.locs != null) {
                boundies = activity.selectedMMEBoundary!!.locs!!
            } else if (!activity.missionPlanner.flightPlanIsLocked && showBisections) {
                val ap = activity.mmeMapView.annotationPresenter
                if (showBisections) {
                    // Bisections here are applied with false, whereas the area branch below passes
                    // true.
                    ap.applyBisectionsWithLastLeg(false)
                } else {
                    ap.removeBisectionAnnotations()
                }
                boundies = activity.mmeMapView.annotationPresenter.boundaryMarkerLocations
            } else {
                boundies = activity.mmeMapView.annotationPresenter.boundaryMarkerLocations
            }
            return boundies
        }
        else
        {
            // Other mission types clear only the flight path before the polygon is added. The
            // boundary source is chosen in the same order as above.
            removeFlightPath()
            var boundies : List<MMELocation> = mutableListOf<MMELocation>()

            if (activity.selectedKMLBoundary != null) {
                boundies = activity.selectedKMLBoundary!!.locs
                // Imported boundaries are always drawn with false as the second argument.
                activity.mmeMapView.overlayPresenter.addSurveyAreaPolygon(boundies, false)
            } else if (activity.selectedMMEBoundary != null && activity.selectedMMEBoundary!!.locs != null) {
                    boundies = activity.selectedMMEBoundary!!.locs!!
                    activity.mmeMapView.overlayPresenter.addSurveyAreaPolygon(boundies, false)

            } else if (!activity.missionPlanner.flightPlanIsLocked) {
                val ap = activity.mmeMapView.annotationPresenter
                if (showBisections) {
                    // For area missions, bisections are applied with true when requested. When
                    // they are not requested, they are removed.
                    ap.applyBisectionsWithLastLeg(true)
                } else {
                    ap.removeBisectionAnnotations()
                }
                boundies = activity.mmeMapView.annotationPresenter.boundaryMarkerLocations
                // The second argument is true only when numberOfPoints is over 250. For example,
                // 251 gives true and 250 gives false.
                activity.mmeMapView.overlayPresenter.addSurveyAreaPolygon(boundies, activity.missionPlanner.numberOfPoints > 250)
            } else {
                // A locked plan skips any change to the bisections and just draws the current
                // markers.
                boundies = activity.mmeMapView.annotationPresenter.boundaryMarkerLocations
                activity.mmeMapView.overlayPresenter.addSurveyAreaPolygon(boundies, activity.missionPlanner.numberOfPoints > 250)
            }
            return boundies
        }
    }
}
