/*
 * Restores the mission-planning screen when it opens. loadArchive reads the saved active mission
 * plans and takes one of three paths: resume an interrupted flight, load the activity's mission
 * plan, or build a default mission from user settings and any selected boundary. Each path writes
 * into the activity's mission planner and map: annotations, survey polygon and zoom.
 * updatePanelsFromMission then copies the mission's values into the option panels and calls the
 * handler that loadArchive stored. When the loaded plan differs from the active one, the path
 * waits on an alert button before any loading happens.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import android.util.Log

import androidx.lifecycle.lifecycleScope

import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.MappingKitBundleFactory
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners.SpotCheckMissionPlanner
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.GridMissionTypeController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.LinearMissionTypeController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.NormalMissionTypeController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.OrbitMissionTypeController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.SpotCheckMissionTypeController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers.VerticalMissionTypeController

import kotlinx.coroutines.launch

/**
 * Holds no mission data itself; every read and write goes through the activity's planner, map view
 * and panels.
 */
class MissionLoader(activityInit: NewMissionActivity) {
    var activity: NewMissionActivity = activityInit
    /**
     * Set only by loadArchive and run by completeLoading, so if loadMissionPlan is called before
     * any loadArchive, it finishes with no callback.
     */
    private var handler: (() -> Unit)? = null

    // LOADING MISSIONS

    fun loadArchive(completionHandler: () -> Unit) {
        // Stored before the file read, because the result arrives in a callback and completion is
        // signalled much later from updatePanelsFromMission.
        handler = completionHandler
        // Only the first active plan in the list is used, and any further entries are ignored.
        MMEFileUtilities.readFromActiveMissionPlansFile { activeMissionPlans ->
            if (activeMissionPlans.isNotEmpty()) {
                thereIsAnActiveMissionPlan(activeMissionPlans.first())
            } else {
                // With no active plan, a mission plan already set on the activity takes precedence
                // over a default mission.
                activity.loadedMissionPlan?.let { loadMissionPlan(it) } ?: loadDefaultMMEMission()
            }
        }
    }

    // ACTIVE MISSION PLAN / PREVIOUSLY ATTEMPTED MISSION

    private fun thereIsAnActiveMissionPlan(plan: ActiveMissionPlan) {
        // Resumes directly when no plan is loaded or the loaded plan has the same uuid as the
        // active one; only a different uuid needs the user to choose.
        activity.loadedMissionPlan?.let {
            if (it.uuid != plan.missionPlan.uuid) {
                thereIsAnActiveMissionPlanOnLoadedMissionPlan(it, plan)
            } else {
                loadActiveMissionPlan(plan)
            }

        } ?: loadActiveMissionPlan(plan)
    }

    private fun thereIsAnActiveMissionPlanOnLoadedMissionPlan(
        loadedMissionPlan: MissionPlan,
        plan: ActiveMissionPlan
    ) {
        // Clear discards the archived flight and loads the chosen plan fresh, while Continue
        // resumes the active plan instead; either way loading waits for a button press.
        val alertMessage = MMEAlertMessagePackage(activity).apply {
            title = activity.resources.getString(R.string.archiver_previous_progress_warning_title)
            message = activity.resources.getString(R.string.archiver_previous_progress_warning_message)
            addCustomButton(activity.resources.getString(R.string.clearButtonTitle)) {
                // Clearing runs inside a coroutine on the activity's lifecycle scope, and the
                // planner's active plan is dropped only after that before the new plan loads.
                activity.lifecycleScope.launch {
                    activity.activeFlightArchiver.clearActiveFlightData()
                    activity.missionPlanner.activeMissionPlan = null
                    loadMissionPlan(loadedMissionPlan)
                }
            }
            addCustomButton(activity.resources.getString(R.string.continueButtonTitle)) {
                loadActiveMissionPlan(plan)
            }
        }
        activity.messageManager.present(alertMessage, true)
    }

    private fun loadActiveMissionPlan(plan: ActiveMissionPlan) {
        // The archiver and the planner are given the same ActiveMissionPlan object.
        activity.activeFlightArchiver.activeMissionPlan = plan
        activity.missionPlanner.activeMissionPlan = plan
        activity.missionPlanner.missionUUID = plan.missionUUID

        // The next flight continues the count, so an activeFlightNumber of 2 makes the flight
        // number 3; nothing is set when missionResponder is null.
        activity.missionResponder?.flightNumber = plan.activeFlightNumber + 1
        Log.d(
            "TESTER",
            "MissionLoader loadActiveMissionPlan flightNumber now equals = ${activity.missionResponder?.flightNumber}"
        )

        // The resume point is the current surveying location when one exists, otherwise the last
        // abandonment point; with neither, no point is set.
        if (plan.currentSurveyingLoc != null) {
            activity.missionPlanner.setFlightPathAbandonedPoint(plan.currentSurveyingLoc!!)
        } else if (plan.abandonmentPoints.size > 0) {
            activity.missionPlanner.setFlightPathAbandonedPoint(plan.abandonmentPoints.last())
        }
        // This runs before loadMissionPlan, which later applies updateFromMissionPlan with
        // plan.missionPlan to the same mission.
        activity.missionPlanner.mission.updateFromActiveMissionPlan(
            plan,
            activity.drone,
            activity
        )
        // Image and abandonment markers are drawn first; loadMissionPlan then adds the home and
        // boundary markers, fills the panels and finishes loading.
        loadImagePoints(plan)
        loadAbandonmentPoints(plan)
        loadMissionPlan(plan.missionPlan)
    }

    private fun loadAbandonmentPoints(plan: ActiveMissionPlan) {
        for (point in plan.abandonmentPoints) {
            activity.mmeMapView.annotationPresenter.addAbandonmentPointAnnotation(point)
        }
        // The current surveying location is drawn like an abandonment point and also appended to
        // the plan's list, so loading the same plan object twice would add it again.
        plan.currentSurveyingLoc?.let {
            activity.mmeMapView.annotationPresenter.addAbandonmentPointAnnotation(it)
            plan.abandonmentPoints.add(it)
        }
    }

    private fun loadImagePoints(plan: ActiveMissionPlan) {
        // Image point annotations are drawn only when this setting is false.
        if (!MMEUserDefaults.instance.getBoolValue("settingAutoClearImagePoints")) {
            for (point in plan.imageLocations) {
                activity.mmeMapView.annotationPresenter.addImagePointAnnotation(point)
            }
        }
        // For video capture the label shows the stored storage amount; otherwise the amount is
        // estimated, e.g. 250 images with an imageFileSize of 6000 give 250 × 6000 / 1000 =
        // 1500.0.
        if (MMEUserDefaults.instance.getStringValue("dataCaptureFormat") == "video") {
            val totalMB = MMEUserDefaults.instance.getDoubleValue("previousStorageAmount")
            activity.flightStatsPanel.updateImageCountLabel(plan.imageLocations.size, totalMB)
        } else {
            val cameraForLoadedPlan =
                MappingKitBundleFactory.getCameraBasedOffUserSettingNumber(
                    plan.missionPlan.camera
                )
            activity.flightStatsPanel.updateImageCountLabel(
                plan.imageLocations.size, plan.imageLocations.size.toDouble()
                        * cameraForLoadedPlan.imageFileSize / 1000
            )
        }
        // Starts the responder's photo count at the number of images the plan already has.
        activity.missionResponder?.photoCount = plan.imageLocations.size
    }

    /// NORMAL MISSION PLAN

    fun loadMissionPlan(plan: MissionPlan) {
        // The mission is updated first, so the type checks below see the plan's mission type.
        activity.missionPlanner.mission.updateFromMissionPlan(plan, activity.drone, activity)
        if (activity.missionPlanner.mission.missionType == MMEMissionType.SAMPLING) {
            loadSamplingMission(plan)
        } else if (activity.missionPlanner.mission.missionType == MMEMissionType.SPOT) {
            loadSpotCheckMission(plan)
        }
        // Adds the home marker and one boundary marker per polygon vertex, each with the flag set
        // to false.
        activity.mmeMapView.annotationPresenter.makeHomePointAnnotation(plan.home, false)
        for (loc in plan.polygon) {
            activity.mmeMapView.annotationPresenter.addSurveyBoundaryAnnotation(loc, false, null)
        }

        // updatePanelsFromMission calls completeLoading, so the handler runs before the survey
        // area update and zoom in loadBoundaryAndFlightLines.
        updatePanelsFromMission()
        loadBoundaryAndFlightLines()
    }

    private fun loadBoundaryAndFlightLines() {
        // Recomputes the survey area, then zooms to the boundary around its center of mass; when
        // centerMass returns null, the map stays where it is.
        activity.missionPlanner.updateSurveyArea()
        val centermass = activity.missionPlanner.mission.boundaryLocations.centerMass()
        if (centermass != null) {
            val region =
                MMELocationRegion(activity.missionPlanner.mission.boundaryLocations, centermass)
            activity.mmeMapView.zoomTo(region)
        }

    }

    /**
     * Each safe cast makes these steps do nothing when the planner is not a
     * SpotCheckMissionPlanner or its spotCheckAlgorithm is null.
     */
    private fun loadSpotCheckMission(plan: MissionPlan) {
        (activity.missionPlanner as? SpotCheckMissionPlanner?)?.spotCheckAlgorithm?.safeHeight =
            plan.nonSurveyHeight
        (activity.missionPlanner as? SpotCheckMissionPlanner?)?.spotCheckAlgorithm?.surveyHeight =
            plan.altitude
        // Closes the route as a loop that starts and ends at home, e.g. a 3-point polyline becomes
        // 5 points.
        val polygon: MutableList<MMELocation> = mutableListOf()
        polygon.add(plan.home)
        polygon.addAll(plan.polyline)
        polygon.add(plan.home)

        (activity.missionPlanner as? SpotCheckMissionPlanner?)?.spotCheckAlgorithm?.findSpotsChecks(
            polygon,
            activity.missionPlanner.mission.safeAltitude,
            plan.altitude
        )
    }

    /**
     * Does nothing when no boundary is selected or its locs are null.
     */
    private fun loadMMEBoundary() {
        activity.selectedMMEBoundary?.locs?.let {
            loadCommonBoundary(it)
        }
    }

    /**
     * Shows the KML boundary's locations, and for a non-zero type also switches the options panel
     * to its linear mission view.
     */
    private fun loadKMLBoundary() {
        activity.selectedKMLBoundary?.let {
            loadCommonBoundary(it.locs)
            if (it.type != 0) { // any non-zero boundary type switches to the linear mission view
                activity.optionsMenuPanel.missionTypeSatelliteView.onLinearMissionImageView()
            }
        }
    }

    /**
     * Replaces any earlier survey polygon with this one and marks each vertex. It then shows the
     * polygon's area, hides the trash button and zooms to the polygon when it has a center of
     * mass.
     */
    private fun loadCommonBoundary(boundery: List<MMELocation>) {
        activity.mmeMapView.overlayPresenter.removeSurveyAreaPolygon()
        activity.mmeMapView.overlayPresenter.addSurveyAreaPolygon(boundery, true, true)
        for (loc in boundery) {
            activity.mmeMapView.annotationPresenter.addSurveyBoundaryAnnotation(
                loc,
                false,
                null
            )
        }
        val area = MMEPolygon(boundery).area()
        activity.layoutDetailPanel.infoView.updateAreaLabel(area)
        activity.layoutDetailPanel.hideTrashButton()

        val polygon = MMEPolygon(boundery)
        val centermass = polygon.centerMass()
        if (centermass != null) {
            val region = MMELocationRegion(polygon, centermass)
            activity.mmeMapView.zoomTo(region)
        }
    }

    /**
     * Used when no active or loaded plan exists: saved user parameters first, then the boundary,
     * where an MME boundary wins over a KML one if both are set.
     */
    private fun loadDefaultMMEMission() {

        loadDefaultUserDefineableMissionParameters()
        activity.layoutDetailPanel.hideTrashButton()

        if (activity.selectedMMEBoundary != null) {
            loadMMEBoundary()
        } else if (activity.selectedKMLBoundary != null) {
            loadKMLBoundary()
        }

        updatePanelsFromMission()

    }

    private fun loadDefaultUserDefineableMissionParameters() {
        val mission = activity.missionPlanner.mission
        var maxDurationByBattery = MMEUserDefaults.instance.getDoubleValue("MaxBattery")
        // A stored value of 0.0, including a setting never saved, is replaced by 17.0.
        if (maxDurationByBattery == 0.0) maxDurationByBattery = 17.0

        mission.apply {
            // Each saved parameter replaces the mission's value only if its key exists, so a
            // missing key keeps the value the mission already had.
            if (MMEUserDefaults.instance.objectExists("gimbalAngleSurveyParameter")) {
                gimbalAngle = MMEUserDefaults.instance.getIntegerValue("gimbalAngleSurveyParameter")
            }
            if (MMEUserDefaults.instance.objectExists("surveyAltitudeSurveyParameter")) {
                surveyAltitude =
                    MMEUserDefaults.instance.getDoubleValue("surveyAltitudeSurveyParameter")
            }
            if (MMEUserDefaults.instance.objectExists("spotAltitudeSurveyParameter")) {
                spotAltitude =
                    MMEUserDefaults.instance.getDoubleValue("spotAltitudeSurveyParameter")
            }
            if (MMEUserDefaults.instance.objectExists("safeAltitudeSurveyParameter")) {
                safeAltitude =
                    MMEUserDefaults.instance.getDoubleValue("safeAltitudeSurveyParameter")
            }
            if (MMEUserDefaults.instance.objectExists("orbitAltitudeSurveyParameter")) {
                orbitAltitude =
                    MMEUserDefaults.instance.getDoubleValue("orbitAltitudeSurveyParameter")
            }
            if (MMEUserDefaults.instance.objectExists("alongTrackOverlapSurveyParameter")) {
                alongTrackOverlap =
                    MMEUserDefaults.instance.getIntegerValue("alongTrackOverlapSurveyParameter")
            }
            if (MMEUserDefaults.instance.objectExists("acrossTrackOverlapSurveyParameter")) {
                acrossTrackOverlap =
                    MMEUserDefaults.instance.getIntegerValue("acrossTrackOverlapSurveyParameter")
            }
            // These are set every time, whatever the saved settings say, and rotation always
            // starts at 0.
            isActiveConnect = true
            this.maxDurationByBattery = maxDurationByBattery
            userMaximumSpeed =
                MMEUserDefaults.instance.getDoubleValue("maximumFlightSpeedSetting")
            rotationRadians = 0.0

            // Video missions fly at the user's maximum speed. Otherwise the speed comes from
            // survey altitude, along-track overlap and the drone camera, so it uses the values
            // that may have been loaded just above.
            if (MMEUserDefaults.instance.getStringValue("dataCaptureFormat") == "video") {
                surveySpeed = userMaximumSpeed
                videoMission = true
            } else {
                surveySpeed =
                    SurveyParameters.getSurveySpeed(
                        surveyAltitude,
                        alongTrackOverlap,
                        activity.drone.camera
                    )
                videoMission = false
            }
        }
    }

    private fun updatePanelsFromMission() {
        val mission = activity.missionPlanner.mission

        // Sets the mission type selector to the mission's type with false passed, as with the
        // other selector updates below.
        activity.missionPlanner.missionTypeSP?.setWithType(mission.missionType, false)

        activity.optionsMenuPanel.infoView.missionTypeButton.setForMissionType(
            mission.missionType,
            activity.optionsMenuPanel.infoView.missionTypeButton.isHighlighted
        )

        // The old buttons are removed before the type's controller adds its own; sampling, and any
        // type not listed, leaves the info view empty.
        activity.optionsMenuPanel.infoView.removeAllButtons()

        if (mission.missionType == MMEMissionType.NORMAL) {

            NormalMissionTypeController(activity).addInfoViewButtons(activity.optionsMenuPanel.infoView)
            NormalMissionTypeController(activity).showTerrainOrbitVerticalPanel()

        } else if (mission.missionType == MMEMissionType.GRID) {

            GridMissionTypeController(activity).addInfoViewButtons(activity.optionsMenuPanel.infoView)
            GridMissionTypeController(activity).showTerrainOrbitVerticalPanel()

        } else if (mission.missionType == MMEMissionType.LINEAR) {

            LinearMissionTypeController(activity).addInfoViewButtons(activity.optionsMenuPanel.infoView)
            LinearMissionTypeController(activity).showTerrainOrbitVerticalPanel()

        } else if (mission.missionType == MMEMissionType.SAMPLING) {
            // sampling missions add no info view buttons
        } else if (mission.missionType == MMEMissionType.SPOT) {

            SpotCheckMissionTypeController(activity).addInfoViewButtons(activity.optionsMenuPanel.infoView)
            SpotCheckMissionTypeController(activity).showTerrainOrbitVerticalPanel()

        } else if (mission.missionType == MMEMissionType.VERTICAL) {

            VerticalMissionTypeController(activity).addInfoViewButtons(activity.optionsMenuPanel.infoView)
            VerticalMissionTypeController(activity).showTerrainOrbitVerticalPanel()

        } else if (mission.missionType == MMEMissionType.ORBIT) {

            OrbitMissionTypeController(activity).addInfoViewButtons(activity.optionsMenuPanel.infoView)
            OrbitMissionTypeController(activity).showTerrainOrbitVerticalPanel()

        }

        // Recomputes the altitude slider's range before setting its value, which is spot, orbit or
        // sampling altitude for those types and survey altitude for all others.
        activity.optionsMenuPanel.altitudeSatelliteView.findMaxMinValues()
        if (mission.missionType == MMEMissionType.SPOT) {
            activity.optionsMenuPanel.altitudeSatelliteView.systemChangedValue(mission.spotAltitude)
        } else if (mission.missionType == MMEMissionType.ORBIT) {
            activity.optionsMenuPanel.altitudeSatelliteView.systemChangedValue(mission.orbitAltitude)
        } else if (mission.missionType == MMEMissionType.SAMPLING) {
            activity.optionsMenuPanel.altitudeSatelliteView.systemChangedValue(mission.samplingAltitude)
        } else {
            activity.optionsMenuPanel.altitudeSatelliteView.systemChangedValue(mission.surveyAltitude)
        }

        // Copies the mission's settings into each planner selector and options slider; the
        // selectors marked with ? are skipped when null.
        activity.missionPlanner.activeConnectSP?.set(
            mission.isActiveConnect,
            animated = false,
            manuallyPushed = true,
            updateDetail = false
        )
        activity.missionPlanner.stopToImageSP?.set(
            mission.stopToImage,
            false
        )
        // The mission stores rotation in radians, but the slider takes degrees.
        activity.optionsMenuPanel.rotationSatelliteView.systemChangeValues(
            GeoUtilities.degreeFrom(
                mission.rotationRadians
            )
        )
        activity.optionsMenuPanel.overlapSatelliteView.systemChangedValue(
            mission.alongTrackOverlap,
            mission.acrossTrackOverlap
        )
        activity.optionsMenuPanel.maxSpeedSatelliteView.systemChangedUserMaximum(
            mission.userMaximumSpeed,
            mission.surveySpeed,
            activity.drone.maxSpeedInMS
        )
        activity.optionsMenuPanel.maxTimeSatelliteView.systemChangedValue(activity.missionPlanner.mission.maxDurationByBattery)
        activity.optionsMenuPanel.offsetSatelliteView.systemChangedGroundOffsetValue(mission.targetGroundLevelOffset)
        activity.optionsMenuPanel.safeAltitudeSatelliteView.systemChangedValue(mission.safeAltitude)
        activity.optionsMenuPanel.numberOfPassesSatelliteView.systemChangedValue(mission.numberOfPasses)
        activity.optionsMenuPanel.surfaceDistanceSatelliteView.systemChangedValue(mission.surfaceDistance)
        // The altitude range is converted to Int, which drops any fraction, e.g. 12.9 becomes 12.
        activity.optionsMenuPanel.verticalAltitudeRangeSatelliteView.systemChangedValue(
            mission.lowerAltitude.toInt(),
            mission.upperAltitude.toInt()
        )
        activity.missionPlanner.verticalHorizontalImagePassesSP?.set(
            mission.verticalHorizontalImagePasses,
            false
        )
        activity.missionPlanner.surfacePointingSP?.set(mission.cameraFacingAzimuthRHR, false)

        activity.optionsMenuPanel.gimbalAngleSatelliteView.systemChangedValue(mission.gimbalAngle)
        activity.optionsMenuPanel.orbitImagesSatelliteView.systemChangedImagesPerOrbitValue(mission.imagesPerOrbit)
        activity.optionsMenuPanel.orbitImagesSatelliteView.systemChangedNumberOfOrbitsValue(mission.numOfOrbitPlanes)
        // Runs for every mission type, after the number of orbit planes has been set on the
        // slider.
        OrbitMissionTypeController(activity).handleTheNumOfOrbitPlanesButtonContextually()
        activity.optionsMenuPanel.distanceBetweenOrbitsSatelliteView.systemChangedValue(mission.distanceBetweenOrbits)

        activity.layoutDetailPanel.infoView.updateSurveySpeedLabel(activity.missionPlanner.mission.surveySpeed)
        activity.flightStatsPanel.updateFlightTimeLimitLabel(activity.missionPlanner.mission.maxDurationByBattery)
        // A loaded or resumed plan is locked and shown as ready for upload, while a default
        // mission stays editable.
        if (activity.loadedMissionPlan != null || activity.missionPlanner.activeMissionPlan != null) {
            activity.missionPlanner.lockFlightPlan()
            activity.flightControlPanel.infoView.readyForUpload()
        }
        // This is the single call to completeLoading, so reaching this line is what runs the
        // loadArchive handler.
        completeLoading()
    }

    private fun completeLoading() {
        // The handler is not cleared, so every later panel update invokes it again.
        handler?.invoke()
    }

    /**
     * Sampling missions are fully set by updateFromMissionPlan, so this adds nothing.
     */
    private fun loadSamplingMission(plan: MissionPlan) {
        // sampling missions need no extra loading
    }
}
