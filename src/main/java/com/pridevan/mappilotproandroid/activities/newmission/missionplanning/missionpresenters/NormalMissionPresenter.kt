/*
 * Keeps the planning map and side panels in step with the activity's mission planner. It redraws
 * the survey boundary, flight path, start and end markers and stop-to-image markers, and fills the
 * layout detail labels. It holds no state of its own beyond two drawing flags. It reads everything
 * from the shared activity and its planner, and draws only by calling add and remove methods on
 * the map's overlay and annotation presenters. Each redraw first removes what it may have drawn
 * before, so repeated calls replace graphics rather than stacking them. Subclasses extend
 * displaySubFlights and missionTypeSpecificOverlays.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionpresenters

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPresenter
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.GridMissionTypeController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.LinearMissionTypeController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.NormalMissionTypeController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.OrbitMissionTypeController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.SpotCheckMissionTypeController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.VerticalMissionTypeController
import kotlinx.coroutines.launch

/**
 * Open so that mission-type presenters can override the two drawing flags and the flight display
 * hooks while reusing the rest of the redraw logic.
 */
open class NormalMissionPresenter(activityInit: NewMissionActivity) :
    MissionPresenter {
    override var activity: NewMissionActivity = activityInit
    /**
     * Passed as the fill argument to addSurveyAreaPolygon in updateSurveyArea.
     */
    override var fillSurveyArea = true
    /**
     * Only updateSurveyArea reads this, and there it is also ANDed with "more than one boundary
     * point". presentUnlockedFlightPlan chooses last-leg bisections by mission type instead.
     */
    override var applyBisectionsOnLastLeg = true

    /**
     * When an airplane annotation exists, the home marker and guide circle are left on the map.
     * The survey area and everything removeSurveyArea covers are cleared in every case.
     */
    override fun reset() {
        activity.panelPresenter.hideFlightControlPanels()
        if (activity.mmeMapView.annotationPresenter.airplaneAnnotation == null) {
            activity.mmeMapView.overlayPresenter.removeGuideCircle()
            activity.mmeMapView.annotationPresenter.removeHomePointAnnotation()
        }
        removeSurveyArea()
    }

    /**
     * The second argument is true only while the flight plan is unlocked. The guide circle is
     * drawn only when the settingEnableRadius flag is set, using the integer settingRadius as its
     * radius.
     */
    override fun updateHomePointVisual(hpLoc: MMELocation) {
        activity.mmeMapView.annotationPresenter.makeHomePointAnnotation(hpLoc, !activity.missionPlanner.flightPlanIsLocked)
        if (MMEUserDefaults.instance.getBoolValue("settingEnableRadius")) {
            val radius = MMEUserDefaults.instance.getIntegerValue("settingRadius")
            activity.mmeMapView.overlayPresenter.makeGuideCircleForCenterLoc(hpLoc, radius)
        }
    }

    override fun updateSurveyArea(boundaryLocs: MMEPolygon) {
        // Without a home location the method returns at once, so the previous overlays and trash
        // button state stay as they were.
        val homeLoc: MMELocation = activity.findHomeLocation() ?: return
        if (activity.changeMapTypePanel.infoView.selectedTag == 2) {
            activity.changeMapTypePanel.infoView.onFollowButton()
        }
        updateHomePointVisual(homeLoc)
        // The trash button appears as soon as there is at least one boundary point.
        if (boundaryLocs.count() > 0) {
            activity.layoutDetailPanel.showTrashButton()
        } else {
            activity.layoutDetailPanel.hideTrashButton()
        }
        // All area graphics are removed first, so each call rebuilds the survey area from scratch.
        removeFlightPath()
        activity.mmeMapView.overlayPresenter.removeSurveyAreaPolygon()
        activity.mmeMapView.annotationPresenter.removeBisectionAnnotations()
        activity.mmeMapView.overlayPresenter.removeRedLine()
        activity.verticalPanel.clearViews()
        activity.orbitPanel.clearViews()

        // Worked example: if the planner's minimum is 3, then 2 points draw only a red line and
        // return, and 3 or more points draw the polygon. A single point draws neither.
        if (boundaryLocs.count() > 1 && boundaryLocs.count() < activity.missionPlanner.minimumBoundaryLocationCountForShowingFlightPath()) {
            activity.mmeMapView.overlayPresenter.makeRedLine(boundaryLocs)
            return
        }
        if (boundaryLocs.count() >= activity.missionPlanner.minimumBoundaryLocationCountForShowingFlightPath()) {
            // The second argument is true when the derived number of points exceeds 250, for
            // example 251 points, and false at exactly 250.
            activity.mmeMapView.overlayPresenter.addSurveyAreaPolygon(boundaryLocs.locs, activity.missionPlanner.derivedParameters.numberOfPoints > 250, fillSurveyArea)
            // Bisection handles are added only while the plan is editable.
            if (!activity.missionPlanner.flightPlanIsLocked) {
                activity.mmeMapView.annotationPresenter.applyBisectionsWithLastLeg(applyBisectionsOnLastLeg && (boundaryLocs.count() > 1))
            }
        }
    }

    override fun updateFlightLines(surveyCornerLocations: List<MMELocation>) {
        // Below the planner's minimum corner count, every path overlay and flight marker is
        // cleared instead of drawn.
        if (surveyCornerLocations.size < activity.missionPlanner.minimumCornerLocationCountForShowingFlightPath()) {
            removeFlightPath()
            handleNoCornerLocations()
            return
        }
        displaySubFlights(activity.missionPlanner.subFlights, surveyCornerLocations)
    }


    /**
     * This runs removeFlightPath and then also removes abandonment point annotations
     * unconditionally. It therefore clears them even when an active mission plan exists, a case
     * that removeFlightPath alone would leave untouched.
     */
    private fun handleNoCornerLocations() {
        removeFlightPath()
        activity.mmeMapView.annotationPresenter.removeFlightStartPointAnnotation()
        activity.mmeMapView.annotationPresenter.removeFlightEndPointAnnotation()
        activity.mmeMapView.annotationPresenter.removeImagePointAnnotations()
        activity.mmeMapView.annotationPresenter.removeElevationAnnotation()
        activity.mmeMapView.annotationPresenter.removeAbandonmentPointAnnotations()
        activity.mmeMapView.annotationPresenter.removeTakeOffPointAnnotation()
        activity.mmeMapView.annotationPresenter.removeStopToImageAnnotations()
    }


    /**
     * This uses the same corner-count threshold as updateFlightLines. Below it, the panels fall
     * back to the not-ready planning state and return before any label is filled.
     */
    override fun updatePanels() {
        if (activity.missionPlanner.mission.surveyCornerLocations.size < activity.missionPlanner.minimumCornerLocationCountForShowingFlightPath()) {
            activity.terrainPanel.infoView.goToPlanningFrame()
            activity.panelPresenter.hideFlightControlPanels()
            activity.flightControlPanel.infoView.notReadyToUpload()
            activity.layoutDetailPanel.hideSaveButton()
            activity.layoutDetailPanel.resetLayoutParameters()
            return
        }
        activity.terrainPanel.infoView.goToPlanningFrame()
        activity.flightControlPanel.infoView.readyForUpload()
        updateMissionAreaDimensions(activity.missionPlanner.mission.boundaryLocations)
        // The save button is shown only for an unlocked plan, but the labels below are refreshed
        // either way.
        if (!activity.missionPlanner.flightPlanIsLocked) {
            activity.layoutDetailPanel.showSaveButton()
        }
        activity.layoutDetailPanel.infoView.updateSurveySpeedLabel(activity.missionPlanner.mission.surveySpeed)
        activity.layoutDetailPanel.infoView.updateDistanceLabel(activity.missionPlanner.derivedParameters.surveyDistance)
        activity.layoutDetailPanel.infoView.updateFlightTimeLabel(activity.missionPlanner.derivedParameters.totalFlightTimeSeconds)
        activity.layoutDetailPanel.infoView.updateNumberOfBatteriesLabel(activity.missionPlanner.derivedParameters.numberOfBatteries)
        activity.layoutDetailPanel.infoView.updateStorageLabelInGB(activity.missionPlanner.derivedParameters.storageRequired)
        activity.layoutDetailPanel.infoView.updateNumberOfPointsLabel(activity.missionPlanner.derivedParameters.numberOfPoints)
        // The value for the images label depends on the dataCaptureFormat setting. Any value other
        // than "video" uses estimatedNumberOfImages.
        val dataCaptureFormat = MMEUserDefaults.instance.getStringValue("dataCaptureFormat")
        if (dataCaptureFormat == "video") {
            activity.layoutDetailPanel.infoView.updateNumberOfImagesLabel(activity.missionPlanner.derivedParameters.numberOfBatteries)
        } else {
            activity.layoutDetailPanel.infoView.updateNumberOfImagesLabel(activity.missionPlanner.derivedParameters.estimatedNumberOfImages)
        }
    }


    /**
     * waypoints must be non-empty because its first and last elements are read directly. With a
     * single waypoint, the start and end markers share the same location.
     */
    open fun displaySubFlights(subFlights: List<List<MMELocation>>, waypoints: List<MMELocation>) {
        removeFlightPath()
        activity.mmeMapView.overlayPresenter.makeFlightPath(subFlights)
        // This runs after makeFlightPath, so subclass overlays are drawn over a freshly drawn
        // path.
        missionTypeSpecificOverlays(waypoints)
        activity.mmeMapView.annotationPresenter.removeFlightStartPointAnnotation()
        activity.mmeMapView.annotationPresenter.removeFlightEndPointAnnotation()
        activity.mmeMapView.annotationPresenter.makeFlightStartPointAnnotation(waypoints[0])
        activity.mmeMapView.annotationPresenter.makeFlightEndPointAnnotation(waypoints[waypoints.size - 1])
    }

    /**
     * Stop-to-image markers are handled only when the mission's stopToImage flag is set. NORMAL
     * and GRID compute locations with findSTILocations over all corners. LINEAR uses
     * findLinearSTILocations, which also takes the boundary marker count and the corner start
     * index. Every other type just clears the markers and returns.
     */
    open fun missionTypeSpecificOverlays(waypoints: List<MMELocation>) {
        if (activity.missionPlanner.mission.stopToImage) {
            if (activity.missionPlanner.mission.missionType != MMEMissionType.NORMAL && activity.missionPlanner.mission.missionType != MMEMissionType.GRID) {
                if (activity.missionPlanner.mission.missionType != MMEMissionType.LINEAR) {
                    activity.mmeMapView.annotationPresenter.removeStopToImageAnnotations()
                    return
                }
                activity.missionPlanner.stopToImageLayout.findLinearSTILocations(activity.missionPlanner.mission.surveyCornerLocations, activity.missionPlanner.mission, activity.drone, 0, activity.missionPlanner.mission.surveyCornerLocations.size - 1, activity.mmeMapView.annotationPresenter.boundaryMarkerLocations.size, activity.missionPlanner.mission.surveyCornerStartIndex)
            } else {
                activity.missionPlanner.stopToImageLayout.findSTILocations(activity.missionPlanner.mission.surveyCornerLocations, activity.missionPlanner.mission, activity.drone, 0, activity.missionPlanner.mission.surveyCornerLocations.size - 1)
            }
            // maxDurationByBattery is multiplied by 60 and divided by 5 to cap the number of
            // marker slots. For example, 20 gives 20 * 60 / 5 = 240 slots.
            val maxDuration =
                (activity.missionPlanner.mission.maxDurationByBattery * 60.0 / 5).toInt()
            activity.mmeMapView.annotationPresenter.removeStopToImageAnnotations()
            // Indexes past the end of stis are skipped, so the marker count is the smaller of the
            // cap and the layout size, counting active entries only.
            for (i in 0 until maxDuration) {
                if (i < activity.missionPlanner.stopToImageLayout.stis.size && activity.missionPlanner.stopToImageLayout.stis[i].isActive) {
                    activity.mmeMapView.annotationPresenter.addStopToImageAnnotation(activity.missionPlanner.stopToImageLayout.stiLocs[i], true)
                }
            }
        }
    }

    /**
     * Clears every path overlay and flight marker, including the flight preview and any selected
     * abandonment point markers.
     */
    fun removeFlightPath() {
        Log.d("TESTINGMISSIONTYPE", "presenter: remove flight path")
        activity.mmeMapView.overlayPresenter.removeFlightPath()
        activity.mmeMapView.overlayPresenter.removeSafeHeightPaths()
        activity.mmeMapView.overlayPresenter.removeSurveyHeightPaths()
        activity.mmeMapView.overlayPresenter.removeVerticalStackPaths()
        activity.mmeMapView.overlayPresenter.removeFlightPreview()
        activity.mmeMapView.annotationPresenter.removeFlightStartPointAnnotation()
        activity.mmeMapView.annotationPresenter.removeFlightEndPointAnnotation()
        activity.mmeMapView.annotationPresenter.removeImagePointAnnotations()
        activity.mmeMapView.annotationPresenter.removeElevationAnnotation()
        if (activity.missionPlanner.activeMissionPlan == null) {
            activity.mmeMapView.annotationPresenter.removeAbandonmentPointAnnotations() // don't do this for active mission plan
        }
        activity.mmeMapView.annotationPresenter.removeTakeOffPointAnnotation()
        activity.mmeMapView.annotationPresenter.removeStopToImageAnnotations()
        activity.mmeMapView.annotationPresenter.removeSelectedAbandonmentPointAnnotations()
    }

    /**
     * Does everything removeFlightPath does, then also removes the boundary itself: the red line,
     * the polygon, the boundary markers and the bisection handles.
     */
    fun removeSurveyArea() {
        removeFlightPath()
        activity.mmeMapView.overlayPresenter.removeRedLine()
        activity.mmeMapView.overlayPresenter.removeSurveyAreaPolygon()
        activity.mmeMapView.annotationPresenter.removeSurveyBoundaryAnnotations()
        activity.mmeMapView.annotationPresenter.removeBisectionAnnotations()
    }

    /**
     * Boundary markers are locked and bisection handles removed, so the area can no longer be
     * edited on the map. Editing is also turned off in the options menu.
     */
    override fun presentLockedFlightPlan() {
        activity.optionsMenuPanel.disableMissionParameterChange()
        activity.mmeMapView.annotationPresenter.lockSurveyAreaBoundaryAnnotations()
        activity.mmeMapView.annotationPresenter.removeBisectionAnnotations()
        activity.layoutDetailPanel.showUnlockButton()
        activity.layoutDetailPanel.hideSaveButton()
        activity.layoutDetailPanel.hideTrashButton()
    }

    /**
     * Re-enters the controller for the current mission type to restore its editing UI. SAMPLING,
     * and any type not listed here, restores nothing at this step.
     */
    override fun presentUnlockedFlightPlan() {
        activity.optionsMenuPanel.enableMissionParameterChange()
        if (activity.missionPlanner.mission.missionType == MMEMissionType.NORMAL) {
            NormalMissionTypeController(activity).goToNormalMission()
        } else if (activity.missionPlanner.mission.missionType == MMEMissionType.LINEAR) {
            LinearMissionTypeController(activity).goToLinearMission()
        } else if (activity.missionPlanner.mission.missionType == MMEMissionType.GRID) {
            GridMissionTypeController(activity).goToGridMission()
        } else if (activity.missionPlanner.mission.missionType == MMEMissionType.SPOT) {
            SpotCheckMissionTypeController(activity).goToSpotCheckMission()
        } else if (activity.missionPlanner.mission.missionType == MMEMissionType.VERTICAL) {
            VerticalMissionTypeController(activity).goToVerticalMission()
        } else if (activity.missionPlanner.mission.missionType == MMEMissionType.ORBIT) {
            OrbitMissionTypeController(activity).goToOrbitMission()
        } else if (activity.missionPlanner.mission.missionType == MMEMissionType.SAMPLING) {
        }


        activity.layoutDetailPanel.showTrashButton()
        activity.layoutDetailPanel.showSaveButton()
        activity.layoutDetailPanel.hideUnlockButton()
        // The terrain panel animation runs in a coroutine tied to the activity's lifecycle. The
        // steps that follow do not wait for it to finish.
        activity.lifecycleScope.launch {
            activity.terrainPanel.animateClosed()
        }
        // The terrain panel is made visible for every type except ORBIT and VERTICAL.
        if (activity.missionPlanner.mission.missionType != MMEMissionType.ORBIT && activity.missionPlanner.mission.missionType != MMEMissionType.VERTICAL) {
            activity.terrainPanel.visibility = View.VISIBLE
        }
        activity.mmeMapView.annotationPresenter.unlockSurveyAreaBoundaryAnnotations()
        // LINEAR and SPOT missions get no bisection on the last leg. All other types do.
        if (activity.missionPlanner.mission.missionType == MMEMissionType.LINEAR || activity.missionPlanner.mission.missionType == MMEMissionType.SPOT) {
            activity.mmeMapView.annotationPresenter.applyBisectionsWithLastLeg(false)
        } else {
            activity.mmeMapView.annotationPresenter.applyBisectionsWithLastLeg(true)
        }
        activity.mmeMapView.annotationPresenter.removeAbandonmentPointAnnotations()
        // The loaded plan is cleared on both the activity and the mission, so neither one still
        // refers to it after unlocking.
        activity.loadedMissionPlan = null
        activity.missionPlanner.mission.loadedMissionPlan = null
        activity.mmeMapView.overlayPresenter.removeFlightPreview()
        activity.mmeMapView.annotationPresenter.removeImagePointAnnotations()
        activity.mmeMapView.annotationPresenter.removeAbandonmentPointAnnotations()
        activity.mmeMapView.annotationPresenter.removeTakeOffPointAnnotation()
        activity.mmeMapView.annotationPresenter.removeSelectedAbandonmentPointAnnotations()
    }


    /**
     * Shows the area computed by the boundary polygon's area().
     */
    fun updateMissionAreaDimensions(boundaryLocations: MMEPolygon) {
        activity.layoutDetailPanel.infoView.updateAreaLabel(boundaryLocations.area())
    }


}
