/*
 * Builds and maintains a standard area-survey flight plan for the new-mission screen. The planner
 * owns an MMEMission and a DerivedMissionParameters computed from it, and creates one
 * survey-parameter object per setting. Its constructor can take over the mission, the derived
 * values, the lock state and the identifiers from a previous planner. When the area changes,
 * updateSurveyArea gathers a boundary polygon and updateSurveyCornerLocations asks
 * NormalLayoutCreator for the flight-path corners. deriveSubFlightParameters then splits those
 * corners into sub-flights and recomputes the derived values, and the presenter redraws the lines
 * and panels. reset2, lockFlightPlan and unlockFlightPlan clear or freeze that state along with
 * the map annotations.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners

import android.util.Log
import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.WaypointUtilities
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundary
import com.pridevan.dronekitlibrary.layoutcreators.NormalLayoutCreator
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundary
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.utilities.FriendlyNameGenerator
import com.pridevan.mappilotproandroid.MapProcessAdvertisementState
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.DerivedMissionParameters
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPresenter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionpresenters.NormalMissionPresenter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.ActiveConnectSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.AltitudeRangeSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.AltitudeSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.DistanceBetweenOrbitsSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.FlightDurationSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.GimbalAngleSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.GroundOffsetSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.MissionTypeSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.NumberOfImagesPerOrbitSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.NumberOfOrbitsSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.NumberOfPassesSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.OrbitAltitudeSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.OverlapSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.RotationSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.SafeAltitudeSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.SamplingAltitudeSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.SamplingRateSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.SpotAltitudeSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.StopToImageSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.SurfaceDistanceSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.SurfacePointingDirectionSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.SurveySpeedSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.UserMaximumSpeedSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters.VerticalHorizontalImagePassesSurveyParameter
import com.pridevan.mappilotproandroid.activities.newmission.terrainmanager.TerrainManagerState

/**
 * The optional planner is the one being replaced. When it is given, its mission, its derived
 * parameters and its plan identity carry over into this instance. Its survey-parameter objects and
 * its presenter do not carry over. The class is open, and both the corner layout and the
 * sub-flight derivation are open methods.
 */
open class NormalMissionPlanner(activityInit: NewMissionActivity, planner: MissionPlanner?) :
    MissionPlanner {
    override var activeConnectSP: ActiveConnectSurveyParameter? = null
    override var activeMissionPlan: ActiveMissionPlan? = null
    override var altitudeSP: AltitudeSurveyParameter? = null
    /**
     * This is first assigned in init, right after the fresh mission gets its loaded plan. It is
     * reassigned to the old planner's instance when one is passed in, so it may not wrap
     * this.mission's original object.
     */
    final override lateinit var derivedParameters: DerivedMissionParameters
    override var distanceBetweenOrbitsSP: DistanceBetweenOrbitsSurveyParameter? = null
    override var flightDurationSP: FlightDurationSurveyParameter? = null
    override var flightPathAbandonedPoint: MMELocation? = null
    override var flightPlanIsLocked: Boolean = false
    override var friendlyName: String? = null
    override var friendlyNameGenerator: FriendlyNameGenerator? = null
    override var gimbalAngleSP: GimbalAngleSurveyParameter? = null
    override var groundOffsetSP: GroundOffsetSurveyParameter? = null
    override var groundResolutionCmPx: Double = 0.0
    override var imagesPerOrbitSP: NumberOfImagesPerOrbitSurveyParameter? = null
    override var missionTypeSP: MissionTypeSurveyParameter? = null
    override var missionUUID: String? = null
    override var newTempAPIndex: Int = 0
    override var newTempAbandonmentPoint: MMELocation? = null
    override var numberOfOrbitsSP: NumberOfOrbitsSurveyParameter? = null
    override var numberOfPassesSP: NumberOfPassesSurveyParameter? = null
    override var orbitAltitudeSP: OrbitAltitudeSurveyParameter? = null
    override var overlapSP: OverlapSurveyParameter? = null
    override var processAdState: MapProcessAdvertisementState? = null
    override var rotationSP: RotationSurveyParameter? = null
    override var safeAltitudeSP: SafeAltitudeSurveyParameter? = null
    override var safeHeightSP: SafeAltitudeSurveyParameter? = null
    override var samplingAltitudeSP: SamplingAltitudeSurveyParameter? = null
    override var samplingRateSP: SamplingRateSurveyParameter? = null
    override var spotAltitudeSP: SpotAltitudeSurveyParameter? = null
    override var stopToImageSP: StopToImageSurveyParameter? = null
    override var surfaceDistanceSP: SurfaceDistanceSurveyParameter? = null
    override var surfacePointingSP: SurfacePointingDirectionSurveyParameter? = null
    override var surveySpeedSP: SurveySpeedSurveyParameter? = null
    override var userMaximumSpeedSP: UserMaximumSpeedSurveyParameter? = null
    override var verticalAltitudeRangeSP: AltitudeRangeSurveyParameter? = null
    override var verticalHorizontalImagePassesSP: VerticalHorizontalImagePassesSurveyParameter? = null
    final override var activity: NewMissionActivity = activityInit
    /**
     * This is always a new NormalMissionPresenter, even when an older planner is handed to the
     * constructor.
     */
    override var missionPresenter: MissionPresenter? = NormalMissionPresenter(activityInit)
    override var stopToImageLayout: StopToImageLayout = StopToImageLayout()
    /**
     * The fresh MMEMission gets its defaults in commonInit, then is discarded in init when an
     * older planner supplies its own mission.
     */
    final override var mission: MMEMission = MMEMission()
    /**
     * This starts empty and is replaced on every deriveSubFlightParameters call. Each inner list
     * is one sub-flight's locations as returned by WaypointUtilities.findSubFlights.
     */
    override var subFlights: List<List<MMELocation>> = ArrayList()

    /**
     * The order matters. The fresh mission is given the activity's loaded plan, then wrapped by
     * DerivedMissionParameters, then given defaults and survey parameters by commonInit. Only
     * after that can an older planner's state overwrite these fields. As a result, commonInit's
     * mission defaults (for example stopToImage false and imagingInterval 2) apply only when no
     * planner is passed in. With a planner, the adopted mission keeps its own values.
     */
    init {
        mission.loadedMissionPlan = activity.loadedMissionPlan
        derivedParameters = DerivedMissionParameters(mission, activityInit)
        Log.d("TestingCorner", "newMissionPlanner!")
        commonInit()


        if (planner != null) {
            activeMissionPlan = planner.activeMissionPlan
            friendlyNameGenerator = planner.friendlyNameGenerator
            // Taking the old layout object keeps its stis, which deriveSubFlightParameters later
            // hands to deriveParameters.
            stopToImageLayout = planner.stopToImageLayout
            // From here on, the mission's loadedMissionPlan is whatever the old mission held; it
            // is not reassigned from the activity.
            mission = planner.mission
            Log.d(
                "TestingCorner",
                "newMissionPlanner from old missionplanner, mission.surveyCornerStart = " +
                        planner.mission.surveyCornerStartIndex
            )
            // This must follow the mission swap so the derived values match the adopted mission
            // rather than the fresh one built above.
            derivedParameters = planner.derivedParameters
            flightPlanIsLocked = planner.flightPlanIsLocked
            newTempAbandonmentPoint = planner.newTempAbandonmentPoint
            newTempAPIndex = planner.newTempAPIndex
            flightPathAbandonedPoint = planner.flightPathAbandonedPoint
            processAdState = planner.processAdState
            Log.d(
                "Testinguuid",
                "newMissionPlanner from old missionplanner, missionPlannerInit.missionUUID = " +
                        planner.missionUUID
            )
            missionUUID = planner.missionUUID
            friendlyName = planner.friendlyName
        }


    }

    /**
     * Mission defaults are written before any survey parameter is constructed. Every parameter
     * object except MissionTypeSurveyParameter receives this planner; that one receives the
     * activity. safeHeightSP and safeAltitudeSP are two separate instances of the same class.
     */
    private fun commonInit() {
        mission.stopToImage = false
        mission.imagingInterval = 2
        // Both flags come from persisted user defaults, so they reflect the app settings at
        // construction time rather than at flight time.
        mission.victoryLap =
            MMEUserDefaults.instance.getBoolValue("victoryLapSetting")
        mission.lightAdjusted =
            MMEUserDefaults.instance.getBoolValue("settingLightSpeedSetting")
        mission.upAndOversInSurveyArea = true
        friendlyNameGenerator = FriendlyNameGenerator(this)
        missionTypeSP = MissionTypeSurveyParameter(activity)
        activeConnectSP = ActiveConnectSurveyParameter(this)
        overlapSP = OverlapSurveyParameter(this)
        surveySpeedSP = SurveySpeedSurveyParameter(this)
        userMaximumSpeedSP = UserMaximumSpeedSurveyParameter(this)
        flightDurationSP = FlightDurationSurveyParameter(this)
        groundOffsetSP = GroundOffsetSurveyParameter(this)
        altitudeSP = AltitudeSurveyParameter(this)
        surfaceDistanceSP = SurfaceDistanceSurveyParameter(this)
        verticalAltitudeRangeSP = AltitudeRangeSurveyParameter(this)
        safeHeightSP = SafeAltitudeSurveyParameter(this)
        rotationSP = RotationSurveyParameter(this)
        numberOfPassesSP = NumberOfPassesSurveyParameter(this)
        stopToImageSP = StopToImageSurveyParameter(this)
        surfacePointingSP = SurfacePointingDirectionSurveyParameter(this)
        verticalHorizontalImagePassesSP = VerticalHorizontalImagePassesSurveyParameter(this)
        imagesPerOrbitSP = NumberOfImagesPerOrbitSurveyParameter(this)
        numberOfOrbitsSP = NumberOfOrbitsSurveyParameter(this)
        distanceBetweenOrbitsSP = DistanceBetweenOrbitsSurveyParameter(this)
        safeAltitudeSP = SafeAltitudeSurveyParameter(this)
        spotAltitudeSP = SpotAltitudeSurveyParameter(this)
        orbitAltitudeSP = OrbitAltitudeSurveyParameter(this)
        samplingRateSP = SamplingRateSurveyParameter(this)
        samplingAltitudeSP = SamplingAltitudeSurveyParameter(this)
        gimbalAngleSP = GimbalAngleSurveyParameter(this)

    }

    /**
     * This clears the layout but keeps the boundary, the lock flag and the mission identity. It
     * resets the start corner to 0, drops the abandoned point and corner list, removes map
     * previews and annotations, and empties the orbit and vertical panels. It then recomputes
     * survey speed before the presenter resets, so the presenter sees the new speed.
     */
    override fun reset2() {
        Log.d("TestingCorner", "mission planner reset")
        mission.surveyCornerStartIndex = 0
        flightPathAbandonedPoint = null
        derivedParameters.resetLayoutParameters()
        activity.layoutDetailPanel.reset()
        mission.surveyCornerLocations.clear()
        activity.mmeMapView.annotationPresenter.removeFlightEndPointAnnotation()
        activity.mmeMapView.annotationPresenter.removeFlightStartPointAnnotation()
        activity.mmeMapView.overlayPresenter.removeFlightPreview()
        activity.mmeMapView.annotationPresenter.removeSelectedAbandonmentPointAnnotations()
        activity.mmeMapView.annotationPresenter.removeAbandonmentPointAnnotations()
        activity.orbitPanel.clearViews()
        activity.verticalPanel.clearViews()


        // This is the along-track ground distance between consecutive images for the current
        // altitude, overlap and camera.
        val yDistancePerImage = SurveyParameters.getYDistancePerImage(
            mission.surveyAltitude,
            mission.alongTrackOverlap,
            activity.drone.camera
        )
        // Speed is the distance per image divided by seconds per frame, capped by the user
        // maximum. For example, 30 per image at 2 seconds per frame gives 15. With a user maximum
        // of 10, the result is 10.
        mission.surveySpeed =
            Math.min(
                yDistancePerImage / activity.drone.camera.secPerFrame,
                mission.userMaximumSpeed
            )
        missionPresenter?.reset()
    }

    /**
     * The polygon is stored on the mission before the presenter is told and before the corners are
     * recomputed. The same object goes to both.
     */
    override fun updateSurveyArea() {
        mission.boundaryLocations = gatherSurveyBoundaryAnnotations()
        missionPresenter?.updateSurveyArea(mission.boundaryLocations)
        updateSurveyCornerLocations()
    }

    /**
     * Nothing happens without a home location: the old corners, sub-flights and presenter state
     * stay untouched. With one, the terrain manager is set back to IDLE and the terrain panel
     * returns to its planning frame before the new layout is built.
     */
    override fun updateSurveyCornerLocations() {
        val location = activity.findHomeLocation()
        if (location != null) {
            activity.terrainManager.state = TerrainManagerState.IDLE
            activity.terrainPanel.infoView.goToPlanningFrame()
            mission.surveyCornerLocations =
                findSurveyCornerLocations(location, activity.drone)

            // A layout with fewer than four corners, say three, is replaced by an empty list.
            // Sub-flights and lines are then derived from no corners rather than from a partial
            // path.
            if (mission.surveyCornerLocations.size < minimumCornerLocationCountForShowingFlightPath()) {
                mission.surveyCornerLocations = ArrayList()
            }

            deriveSubFlightParameters(location)
            // print writes to standard output, unlike the Log.d calls elsewhere in this class.
            print("PATH: NormalMissionPlanner: updateFlightLines")
            missionPresenter?.updateFlightLines(mission.surveyCornerLocations)
            missionPresenter?.updatePanels()
        }
    }

    /**
     * Three points are the fewest that enclose an area. Within this class, only the corner minimum
     * below is checked.
     */
    override fun minimumBoundaryLocationCountForShowingFlightPath(): Int {
        return 3
    }


    /**
     * updateSurveyCornerLocations compares the layout size against this value.
     */
    override fun minimumCornerLocationCountForShowingFlightPath(): Int {
        return 4
    }

    override fun foundFriendlyMissionName(name: String, missionUUID: String, loadSingle: Boolean) {
        TODO("Not yet implemented")
    }

    override fun selectedOK(feature: SubscriptionFeature) {
    }

    override fun selectedPreview(feature: SubscriptionFeature) {
    }

    override fun selectedWhitelist(feature: SubscriptionFeature) {
    }

    override fun selectedCancel(feature: SubscriptionFeature) {
    }

    /**
     * Only the overlap satellite view re-runs its max/min lookup here; the feature argument is not
     * consulted.
     */
    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        activity.optionsMenuPanel.overlapSatelliteView.findMaxMinValues()
    }

    /**
     * The sources are tried in a fixed order: the selected MME boundary, then the selected KML
     * boundary, then the map's boundary markers. A selected boundary whose locs is null is
     * skipped, not returned empty. So an MME selection with null locs falls through to the KML
     * one. A polygon is always returned.
     */
    fun gatherSurveyBoundaryAnnotations(): MMEPolygon {
        val selectedMMEBoundary: MMEBoundary? = activity.selectedMMEBoundary
        if (selectedMMEBoundary != null) {
            val locs = selectedMMEBoundary.locs
            if (locs != null) {
                return MMEPolygon(locs)
            }
        }

        val selectedKMLBoundary: KMLBoundary? = activity.selectedKMLBoundary
        if (selectedKMLBoundary != null) {
            val locs = selectedKMLBoundary.locs
            if (locs != null) {
                return MMEPolygon(locs)
            }
        }

        // Fall back to the boundary markers placed on the map
        return MMEPolygon(
            activity.mmeMapView.annotationPresenter.boundaryMarkerLocations
        )
    }


    /**
     * Sub-flights must be computed first, because deriveParameters consumes them. The split
     * depends on the corners, the home point, the survey speed and altitude, the battery-limited
     * maximum duration and the drone executioner's waypoint limit. The call ends by replacing
     * subFlights and refreshing the derived values.
     */
    open fun deriveSubFlightParameters(home: MMELocation) {
        subFlights = WaypointUtilities.findSubFlights(
            mission.surveyCornerLocations, home, mission.surveySpeed, mission.surveyAltitude,
            mission.maxDurationByBattery, activity.drone.missionExecutioner.maxWaypoints
        )
        derivedParameters.deriveParameters(
            mission.surveyCornerLocations,
            home,
            subFlights,
            stopToImageLayout.stis,
            activity.drone.camera
        )
    }

    /**
     * A new NormalLayoutCreator is built from the current mission and drone on every call.
     * homeLocation is not read here, though an override of this open method may use it.
     */
    open fun findSurveyCornerLocations(homeLocation: MMELocation, drone: MMEDrone): List<MMELocation> {
        val layout: NormalLayoutCreator = NormalLayoutCreator(mission, drone)
        return layout.findLayout()
    }

    fun updateLayoutForHomePointChange(loc: MMELocation) {
        // The layout is only updated when the annotations are within 20 km of the new home point
        val isTooFarFromAbandonmentPoint = activity.mmeMapView.annotationPresenter
            .areAnnotationsFarFromThisLocation(
                loc, 20000.0, false
            )
        // The new position is saved before the distance check, so even a rejected home point
        // becomes the stored last latitude and longitude.
        MMEUserDefaults.instance.setDoubleValue(loc.latitude, "lastLatitude")
        MMEUserDefaults.instance.setDoubleValue(loc.longitude, "lastLongitude")
        // Within range, only the home marker, the sub-flights and the derived values change; the
        // survey corners are not recomputed for the new home.
        if (!isTooFarFromAbandonmentPoint) {
            missionPresenter?.updateHomePointVisual(loc)
            deriveSubFlightParameters(loc)
            print("PATH: NormalMissionPlanner: updateLayoutForHomePointChange. updateFlightLines")
            missionPresenter?.updateFlightLines(mission.surveyCornerLocations)
            missionPresenter?.updatePanels()
        } else {
            val alert = MMEAlertMessagePackage(activity)
            alert.title =
                activity.resources.getString(R.string.map_view_too_far_alert_title)
            alert.message =
                activity.resources.getString(R.string.map_view_too_far_alert_message)
            alert.addOKButton { }
            activity.messageManager.present(alert, true)
        }
    }

    /**
     * Locking sets the flag and asks the presenter to show the locked state; the mission and
     * corners are not modified.
     */
    override fun lockFlightPlan() {
        flightPlanIsLocked = true
        missionPresenter?.presentLockedFlightPlan()
    }

    override fun unlockFlightPlan() {
        // The flag is cleared on whichever planner the activity currently holds, not through this
        // instance's own property.
        activity.missionPlanner.flightPlanIsLocked = false
        // Unlocking restarts the plan at corner 0 and flight number 1. It also forgets the
        // abandoned point, the active plan and the UUID, so the next layout starts as a new,
        // unsaved plan.
        mission.surveyCornerStartIndex = 0
        // When the activity has no mission responder, the flight number is left unchanged.
        activity.missionResponder?.setFlightNumber(1)
        flightPathAbandonedPoint = null
        activeMissionPlan = null
        missionUUID = null
        missionPresenter?.presentUnlockedFlightPlan()
    }


}
