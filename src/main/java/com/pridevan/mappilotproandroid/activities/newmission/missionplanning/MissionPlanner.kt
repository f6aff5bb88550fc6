/*
 * Plans a drone survey mission and reacts to the drone while it flies. Parameter setters write
 * into the shared MMEMission, save choices to user defaults, refresh the options menu views and,
 * when shouldUpdate is true, call updateLayout. updateLayout finds survey corner locations in a
 * coroutine, drops results that a newer request has replaced, and passes fresh corners to
 * updateFlightPlanWithLocations. That method splits the corners into sub flights and fills the
 * detail panel with distance, time, battery, image, storage and point estimates. Map annotation
 * callbacks feed home point and boundary edits into this path and request terrain data. Drone
 * observer callbacks switch to the UI thread to show alerts, start timers and clear resume state,
 * and lockFlightPlan and unlockFlightPlan decide whether updateLayout runs at all.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import android.util.Log
import android.widget.Toast

import com.pridevan.dronekitlibrary.MMEMapView
import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.WaypointUtilities
import com.pridevan.dronekitlibrary.alerts.donotshowalert.MMEAlertDoNoShowMessagePackage
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.layoutcreators.upandoveralgorithms.SpotCheckAlgorithm
import com.pridevan.dronekitlibrary.layoutcreators.upandoveralgorithms.UpAndOverAlgorithm
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEPolygonHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMESize
import com.pridevan.dronekitlibrary.mapsmadeeasy.MathUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointsManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmeannotation.MMEAnnotationPresenterDelegate
import com.pridevan.dronekitlibrary.mmedrone.MMEMissionExitEvent
import com.pridevan.dronekitlibrary.mmedrone.MMEMissionExitType
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.remoteid.MMERemoteIDControllerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.remoteid.MMERemoteIDWorkingStatus
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionerObserver
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.utilities.FriendlyNameGenerator
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.MapProcessAdvertisementState
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.mapview.MissionPresenter
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.layoutdetailpanel.LayoutDetailPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.terrainmanager.TerrainManagerState
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref
import kotlin.math.min

/**
 * Serves as the planner for one NewMissionActivity and as its observer for mission execution, map
 * annotations, the flight controller and Remote ID. It reaches most views and services through the
 * activity, so the activity must be fully set up before the constructor runs.
 */
class MissionPlanner(optionsMenuPanelInit: OptionsMenuPanel, layoutDetailPanelInit: LayoutDetailPanel, activityInit: NewMissionActivity)
    : MMEMissionExecutionerObserver, MMEAnnotationPresenterDelegate, MMEFlightControllerObserver,
    MMERemoteIDControllerObserver {

    /// UUID of the mission plan
    var missionPlanUUID: String? = null

    /// UUID of the mission
    var missionUUID: String? = null

    var friendlyName: String? = null

    /// The current state of the mission
    var mission : MMEMission

    /// main activity
    var activity: NewMissionActivity

    /// point in the flight path when the flight has been stopped
    var flightPathAbandonedLoc: MMELocation? = null

    /// survey corner locations of the current flight path
    var surveyCornerLocations : MutableList<MMELocation>

    /// the options menu
    var optionsMenuPanel: OptionsMenuPanel

    /// layout detail panel
    var layoutDetailPanel: LayoutDetailPanel

    /// upAndOver Algorithm
    var upAndOverAlgorithm: UpAndOverAlgorithm

    /// spotCheck Algorithm
    var spotCheckAlgorithm: SpotCheckAlgorithm

    /// stopToImage Layout
    var stopToImageLayout : StopToImageLayout

    /// the mission planner observerer name (required by MMEMissionExecutionerObserver)
    override var observerName: String? = "MissionPlanner"

    /// reference to the missionPresenter
    var missionPresenter: MissionPresenter

    // limits of the target ground level offset
    var maxTargetOffset: Double
    /**
     * Set to plus and minus half the survey altitude each time setGroundOffset runs; until then
     * the constructor's ±50 applies.
     */
    var minTargetOffset: Double

    /**
     * While this is non-null, handleNoCornerLocations keeps abandonment point annotations on the
     * map.
     */
    var activeMissionPlan: ActiveMissionPlan? = null

    /**
     * When true, updateLayout returns at once, so no parameter change or drag can replace a locked
     * flight path; lockFlightPlan and unlockFlightPlan set it.
     */
    var flightPlanIsLocked = false

    /**
     * Counts updateLayout's requests. Layouts run on the IO dispatcher and can finish out of
     * order, so one that finishes after a newer one was asked for is dropped.
     */
    @Volatile private var layoutRequests = 0
    /**
     * Estimate written by updateDistanceBasedItemsInDetailPanel: the required points for
     * still-image capture, and -1 when the capture format is video.
     */
    var numberOfPoints = 0
    /**
     * Set by updateDistanceBasedItemsInDetailPanel and passed to the detail panel's storage label
     * in GB.
     */
    var storageRequired = 0.0

    /// map view of this planner
    var mapView: MMEMapView? = null

    /**
     * Hands the mission to a SurveyCornerLocationFinder that runs inside a coroutine on
     * Dispatchers.IO, so the corner search stays off the calling thread. The finder receives this
     * planner and a lambda that copies its result into a new mutable list before calling
     * completionHandler. Callers must check that the result is still wanted (see updateLayout).
     */
    private fun findSurveyCornerLocations(missionInit : MMEMission, completionHandler: (MutableList<MMELocation>?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            with(SurveyCornerLocationFinder(missionInit, this@MissionPlanner) { completionHandler(it.toMutableList()) }) { findCorners() }
        }
    }


    /**
     * Passes an altitude or along-track change to resolveInterdependentChange, using the satellite
     * views' maximum altitude and minimum along-track overlap as limits. In video capture mode it
     * returns at once, so neither value changes and no layout is requested.
     */
    private fun handleInterdependentChange(altitudeInit: Double, alongTrackInit: Int, tryingToSetAltitude: Boolean, shouldUpdate: Boolean) {
        if (activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "video") { return }
        resolveInterdependentChange(altitudeInit, alongTrackInit, activity.optionsMenuPanel.altitudeSatelliteView.maxValue.toDouble(), activity.optionsMenuPanel.overlapSatelliteView.minAlongTrackOverlap.toDouble(), tryingToSetAltitude, HandleInterdependentChangeResolution(tryingToSetAltitude, this, shouldUpdate))
    }

    /**
     * Works like handleInterdependentChange but for the survey height of sampling missions, so it
     * reads its limits from the survey altitude and overlap rate views and uses the survey height
     * resolution handler.
     */
    private fun handleInterdependentSurveyHeightChange(surveyHeightInit: Double, alongTrackInit: Int, tryingToSetSurveyHeight: Boolean, shouldUpdate: Boolean) {
        if (activity.mmeUserDefaults .getStringValue("dataCaptureFormat") == "video") { return }
        resolveInterdependentChange(surveyHeightInit, alongTrackInit, activity.optionsMenuPanel.surveyAltitudeSatelliteView.maxValue.toDouble(), activity.optionsMenuPanel.overlapRateSatelliteView.minAlongTrackOverlap.toDouble(), tryingToSetSurveyHeight, HandleInterdependentSurveyHeightChangeResolution(tryingToSetSurveyHeight, this, shouldUpdate) )
    }

    /**
     * Runs when the corner search gives null or an empty list. It empties the corner list in place
     * and removes the flight path, its start, end, image, elevation, take-off and stop-to-image
     * markers. It also resets the detail panel and hides its save button, so nothing can be saved
     * without a path.
     */
    private fun handleNoCornerLocations() {
        Log.d("TESTINGFLIGHTPATH", "layout manager updated path")
        surveyCornerLocations.removeAll(surveyCornerLocations)
        missionPresenter.removeFlightPath()
        activity.mmeMapView.annotationPresenter.removeFlightStartPointAnnotation()
        activity.mmeMapView.annotationPresenter.removeFlightEndPointAnnotation()
        activity.mmeMapView.annotationPresenter.removeImagePointAnnotations()
        activity.mmeMapView.annotationPresenter.removeElevationAnnotation()
        // Abandonment points from a flight that can be resumed belong to the active plan, so they
        // are removed only when no active mission plan exists.
        if (activity.missionPlanner.activeMissionPlan == null) {
            Log.d("TESTINGMISSIONTYPE", "layoutManagerupdate but activemission plan is null, so remove APs")
            activity.mmeMapView.annotationPresenter.removeAbandonmentPointAnnotations()
        } else {
            Log.d("TESTINGMISSIONTYPE", "layoutManagerupdate but activemission plan is nonnull")
        }
        activity.mmeMapView.annotationPresenter.removeTakeOffPointAnnotation()
        activity.mmeMapView.annotationPresenter.removeStopToImageAnnotations()
        activity.layoutDetailPanel.resetLayoutParameters()
        activity.layoutDetailPanel.hideSaveButton()
    }

    /**
     * Equals the number of sub flights from the last layout, as set in
     * updateDistanceBasedItemsInDetailPanel.
     */
    var numberOfBatteries = 0; /// number of batteries required for a survey

    /**
     * Whole-flight image estimate for the detail panel and the storage and points figures; its
     * formula depends on mission type (see updateDistanceBasedItemsInDetailPanel).
     */
    var estimatedNumberOfImages = 0; /// estimated number of images this flight will take


    /// the estimated number of images on a partial flight
    var estimatedNumberOfImagesForPartialFlight = 0;

    /**
     * Recomputed in setGroundOffset from the survey altitude minus the target ground offset.
     */
    var groundResolutionCmPx = 0.0 /// ground resolution of the images we will capture
    var newTempAPIndex = 0
    var newTempAbandonmentPoint : MMELocation? = null

    /**
     * Zeroes the layout estimates and the micro mission index so a later layout or flight starts
     * from the first sub flight. It is called from reset before the corner list is cleared.
     */
    private fun resetLayoutParameters() {
        numberOfBatteries = 0
        estimatedNumberOfImages = 0
        numberOfPoints = 0
        storageRequired = 0.0
        mission.microMissionIndex = 0
        activity.layoutDetailPanel.resetLayoutParameters()
    }

    /**
     * Computes the survey speed that altitudeInit and alongTrackInit would need for the drone's
     * camera. A speed strictly above the drone's minimum is accepted at once, with both inputs
     * unchanged. Otherwise the value the user did not touch is adjusted through SurveyParameters,
     * and the three Ref boxes let the resolver callback record what changed and the speed it
     * proposes.
     */
    private fun resolveInterdependentChange(altitudeInit: Double, alongTrackInit: Int, maxAltitude: Double, minAlong: Double, tryingToSetAltitude: Boolean, completionHandler: (InterpendentVariableChange) -> Unit) {
        var speed = SurveyParameters.getSurveySpeed(altitudeInit, alongTrackInit, activity.drone.camera)

        // Both BooleanRefs start false and proposedSpeed starts at the computed speed, so a
        // resolver that changes nothing reports the original speed.
        val changedAltitude = Ref.BooleanRef(); val changedOverlap = Ref.BooleanRef(); val proposedSpeed = Ref.DoubleRef(); proposedSpeed.element = speed
        // The test is strict: a speed equal to drone.minSpeedInMS goes to the adjustment branch.
        if (speed > activity.drone.minSpeedInMS) { /* all is well, we are in the happy square */
            Log.d("TESINGDEP","resolve Interdependent altitudeInit = " + altitudeInit + ", alongTrackInit : " + alongTrackInit + ", tryingToSetAltitude: " + tryingToSetAltitude + " -> Speed = " +speed + " SUCCESS!")
            // All change flags are false and the proposed altitude and along-track overlap are the
            // inputs, e.g. altitude 60 and overlap 75 come back as 60 and 75 with the computed
            // speed.
            completionHandler(InterpendentVariableChange(false, false, speed, altitudeInit, alongTrackInit, false, false, false))
        } else { /* we are outside of the happy square. Need to adjust either along track or altitude*/
            // The user moved the along-track overlap, so the overlap is kept and a higher
            // altitude, up to maxAltitude, is searched for.
            if (!tryingToSetAltitude) { // we were just trying to set the along track. Let's increase the altitude
                Log.d("TESINGDEP","resolve Interdependent altitudeInit = " + altitudeInit + ", alongTrackInit : " + alongTrackInit + ", tryingToSetOVERLAP -> Speed = " +speed + " FAILURE!")
                SurveyParameters.findIncreasedAltitude(altitudeInit, alongTrackInit.toDouble(), maxAltitude, activity.drone, ReducedAlongTrackResolver(changedOverlap, alongTrackInit, minAlong, this, proposedSpeed, completionHandler, changedAltitude))
            } else { // we were just trying to change the altitude. Let's reduce Along Track overlap
                // The user moved the altitude, so the altitude is kept and a lower along-track
                // overlap, down to minAlong, is searched for.
                SurveyParameters.findReducedAlongTrack(alongTrackInit.toDouble(), altitudeInit, minAlong, activity.drone, IncreasedAltitudeResolver(changedOverlap, altitudeInit, maxAltitude, this, proposedSpeed, completionHandler, changedAltitude))
            }
        }
    }

    /**
     * Result that resolveInterdependentChange hands to its completion handler: whether the
     * conflict could not be resolved, whether the user's input had to change, the proposed speed,
     * altitude and along-track overlap, and flags for which of overlap, altitude and speed were
     * altered.
     */
    class InterpendentVariableChange(
        unresolvableInit: Boolean,
        changeToInputInit: Boolean,
        proposedSeedInit: Double,
        proposedAltitudeInit: Double,
        proposedAlongTrackInit: Int,
        changedOverlapInit: Boolean,
        changedAltitudeInit: Boolean,
        changedSpeedInit: Boolean
    ) {
        var unresolvable = unresolvableInit
        var changeToInput = changeToInputInit
        var proposedSeed = proposedSeedInit
        var proposedAltitude = proposedAltitudeInit
        var proposedAlongTrack = proposedAlongTrackInit
        var changedOverlap = changedOverlapInit
        var changedAltitude = changedAltitudeInit
        var changedSpeed = changedSpeedInit
    }

    /**
     * Sends a sampling survey height through the interdependent check with the current along-track
     * overlap; tryingToSetSurveyHeight is true, so any conflict is settled by lowering the
     * overlap, not the height.
     */
    private fun setSamplingSurveyHeight(surveyHeightInit : Double, shouldUpdate: Boolean) {
        Log.d("TESTINGSAMPLING", surveyHeightInit.toString() + ", " + shouldUpdate)
        handleInterdependentSurveyHeightChange(surveyHeightInit, mission.alongTrackOverlap, true, shouldUpdate)
    }

    //It takes subFlights list from the findSubFlights function from waypointutils.kt
    private fun updateDistanceBasedItemsInDetailPanel(locations: List<MMELocation>, airspeed: Double, altitude: Double, homeLoc: MMELocation, subFlights :  List<List<MMELocation>>) {

        // Sums, for every sub flight, the waypoint path length plus the legs from home to its
        // first point and from its last point back home. Each sub flight must hold at least one
        // location, because its first and last elements are read. Time is distance divided by
        // airspeed, plus fixed climb and descent terms per sub flight.
        var totalDistance = 0.0
        var totalTime = 0.0

        //Calculate total distance and time of all micro missions, including climb and descent time
        val standardClimbRate = altitude / 3.0
        // Climb and descent terms are added per sub flight as time: at altitude 60 they are 20 and
        // 40, so each sub flight adds 60 to totalTime before any travel time.
        val standardDescentRate = altitude / 1.5
        for ( i in 0 until subFlights.count()) {

            //Calculate total distance traveled in the air
            val distanceToGSDPoints = WaypointUtilities.calculateDistance(subFlights[i])

            //Calculate the distance from homepoint to start of the GSD waypoints and from the end of GSD waypoints to homepoint
            val distanceToStartPoint = homeLoc.distance(
                toLoc = subFlights[i][0]
            )
            val distanceToEndPoint = homeLoc.distance(
                toLoc = subFlights[i][subFlights[i].size-1]
            )

            //Calculate total time taken by the entire flight (using user-defined airspeed)
            totalDistance += distanceToGSDPoints + distanceToStartPoint + distanceToEndPoint
            // Example: one sub flight with 1000 of path, 100 out and 100 back at airspeed 10 gives
            // 120 of travel time plus the climb and descent terms.
            totalTime += standardClimbRate + distanceToStartPoint / airspeed + distanceToGSDPoints / airspeed + distanceToEndPoint / airspeed + standardDescentRate
         }

        //if ( stopToImageMission ) add 5 sec hover at each gsd image capture point
        if (mission.stopToImage) {
            // Stop-to-image flights add 5 seconds for each stop-to-image location, once for the
            // whole plan rather than per sub flight.
            totalTime += stopToImageLayout.stiLocs.count() * 5
        }

        //distance along all waypoints, plus victory lap distance and time if enabled
        var surveyDistance = WaypointUtilities.calculateDistance(locations)
        // The victory lap is the perimeter of the boundary marker polygon. It is added once to the
        // total distance, the total time and the survey distance used for linear image counts.
        if (mission.isVictoryLap) {
            val victoryLap = MMEPolygon(activity.mmeMapView.annotationPresenter.boundaryMarkerLocations.toMutableList()).perimeter()
            totalDistance += victoryLap
            totalTime += victoryLap / airspeed
            surveyDistance += victoryLap
        }

        //Calculate Imaging Distance
        var imageDistance = 0.0
        // Only the first sub flight's waypoint distance is used here; it feeds the partial-flight
        // image count for linear missions.
        if( subFlights.isNotEmpty() ){

            imageDistance = WaypointUtilities.calculateDistance(subFlights[0])
        }

        else {
            Log.d("TESTING", "subs are empty")
        }

        // Image spacing along track for the current altitude, overlap and camera. It divides
        // distances below, and the normal-mission loops are skipped when it is not positive.
        val distancePerImage = SurveyParameters.getDistancePerImage(mission.surveyAltitude, mission.alongTrackOverlap, activity.drone.camera)

        // Spot missions take one image per waypoint, so the full and partial estimates are both
        // the waypoint count.
        if (mission.missionType == MMEMissionType.SPOT) {
            estimatedNumberOfImages = locations.size
            estimatedNumberOfImagesForPartialFlight = locations.size
        } else if (mission.missionType == MMEMissionType.LINEAR) {
            // Linear estimate: survey distance over image spacing, truncated, plus one per sub
            // flight; e.g. 1000 over 20 gives 50, and with 2 sub flights 52.
            estimatedNumberOfImages = ((surveyDistance / distancePerImage).toInt()) + subFlights.size
            estimatedNumberOfImagesForPartialFlight = ((imageDistance / distancePerImage).toInt()) + subFlights.size
        } else {
            if (!mission.stopToImage) {
                // count the image points along the whole flight path that lie inside the survey area
                var index = 0; var imageCount = 0; val length = locations.size - 2
                // Walks the segments from locations[0] to locations[length], stepping
                // distancePerImage from each segment's start and counting only points inside the
                // boundary polygon. With 5 locations, length is 3, so the segments 0-1, 1-2 and
                // 2-3 are walked.
                while (index < length) {
                    val p1 =  locations[index]; index += 1; val p2 = locations[index]; val length = p1.distance(p2); var currentDistance = 0.0; var currentDistanceIncrement = 1.0
                    // The distancePerImage > 0 test keeps the loop finite, since with a zero step
                    // currentDistance would never grow. The last step can land past p2 and still
                    // counts if it falls inside the polygon: a 50-long segment with spacing 20
                    // tests points at 20, 40 and 60.
                    while (currentDistance < length && distancePerImage > 0) {
                        val newPoint = GeoUtilities.remoteLoc(p1, distancePerImage * currentDistanceIncrement, GeoUtilities.getDegreeHeading(p1, p2)); currentDistance = p1.distance(newPoint);
                        if (MMEPolygon(mission.boundaryLocations).containsLocation(newPoint)) { /* make sure point is in polygon, otherwise we will add incorrect estimated Amount */ imageCount += 1 }
                        currentDistanceIncrement += 1.0
                    }
                }

                // count the image points for the length of the first sub flight
                var index1 = 0; var estimatedNumberOfImagesComplete = 0; val length1 = if (subFlights.isNotEmpty()) subFlights[0].size - 2 else 0
                // The loop limit comes from the first sub flight's size, while the points walked
                // are taken from locations starting at index 0, with the same polygon test as
                // above.
                while (index1 < length1) {
                    val p11 =  locations[index1]; index1 += 1; val p21 = locations[index1]; val length2 = p11.distance(p21); var currentDistance1 = 0.0; var currentDistanceIncrement1 = 1.0
                    while (currentDistance1 < length2 && distancePerImage > 0) {
                        val newPoint1 = GeoUtilities.remoteLoc(p11, distancePerImage * currentDistanceIncrement1, GeoUtilities.getDegreeHeading(p11, p21)); currentDistance1 = p11.distance(newPoint1)
                        if (MMEPolygon(mission.boundaryLocations).containsLocation(newPoint1)) { /* make sure point is in polygon, otherwise we will add incorrect estimated Amount */ estimatedNumberOfImagesComplete += 1 }
                        currentDistanceIncrement1 += 1.0
                    }
                }

                estimatedNumberOfImagesForPartialFlight = estimatedNumberOfImagesComplete
                estimatedNumberOfImages = imageCount

            } else {
                // Stop-to-image missions take one image per stop-to-image location, for both the
                // full and the partial estimate.
                estimatedNumberOfImages = stopToImageLayout.stiLocs.count()
                estimatedNumberOfImagesForPartialFlight = stopToImageLayout.stiLocs.count()
            }
        }

        layoutDetailPanel.infoView.updateDistanceLabel(totalDistance)
        layoutDetailPanel.infoView.updateFlightTimeLabel( (totalTime).toInt())
        //update the #Battery required
        numberOfBatteries = subFlights.count()
        // One battery per sub flight, since findSubFlights splits the path into separate flights.
        layoutDetailPanel.infoView.updateNumberOfBatteriesLabel(numberOfBatteries)

        //TODO: add RTL distance to each micromission

        if (mission.isActiveConnect) {
            // Active connect missions add one image per waypoint on top of the type-based
            // estimate.
            estimatedNumberOfImages += locations.size
        }


        // The images label shows numberOfBatteries in video mode and estimatedNumberOfImages
        // otherwise.
        if (activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "video") {
            layoutDetailPanel.infoView.updateNumberOfImagesLabel(numberOfBatteries)
        } else {
            layoutDetailPanel.infoView.updateNumberOfImagesLabel(estimatedNumberOfImages)
        }

        if (activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "video") {
            // Video storage is derived from total flight time: e.g. 800 of totalTime gives 800 ×
            // 60 / 8000 = 6.0.
            storageRequired = totalTime * 60 / 8000
            layoutDetailPanel.infoView.updateStorageLabelInGB(storageRequired)
            // Points are not counted for video capture; -1 is sent to the points label.
            numberOfPoints = -1
        } else {
            // Still-image storage is the image count times the camera's file size divided by 1000,
            // e.g. 500 images at 8.0 give 4.0.
            storageRequired = estimatedNumberOfImages * activity.drone.camera.imageFileSize / 1000.0
            layoutDetailPanel.infoView.updateStorageLabelInGB(storageRequired)

            //TODO: Account for JPG storage in Pix4D if possible, e.g. .jpg && .dng

            numberOfPoints = PointsManager(activity).findRequiredPoints(estimatedNumberOfImages, activity.drone.camera.sensorXPixels.toInt(), activity.drone.camera.sensorYPixels.toInt()).pointsRequired
        }
        // The points label receives -1 in video mode and PointsManager's required points for still
        // images.
        layoutDetailPanel.infoView.updateNumberOfPointsLabel(numberOfPoints)
    }

    /// updates the area label for the given boundary and mission type
    private fun updateMissionAreaDimensions(boundaryLocationsInit: List<MMELocation>, mission: MMEMission) {
        // Writes the area label from the boundary and mission type. Linear missions use a strip
        // along the boundary line, spot missions a rectangle built from spot footprints, and other
        // types the area of the boundary polygon.
        val camera = activity.drone.camera
        val area : Double
        if (mission.missionType == MMEMissionType.LINEAR) {

            // Sums the lengths of consecutive boundary segments; a single location gives count 0,
            // so the length stays 0.
            var length = 0.0; var index = 0; val count = boundaryLocationsInit.count() - 1;
            while (index < count) {
                val p1 = boundaryLocationsInit[index]; index += 1; val p2 = boundaryLocationsInit[index]; length += p1.distance(p2)
            }

            // in linear missions, the height is the length along the boundary line
            val height = length
            // Strip width is one spot width plus the pass-to-pass spacing between passes: a spot
            // width of 40, spacing of 30 and 3 passes gives 40 + 60 = 100.
            val width = SurveyParameters.getSpotSizeWidth(mission.surveyAltitude, camera) + (mission.passToPass * (mission.numberOfPasses - 1));
            val size = MMESize(width,  height)

            // Width times length is converted by sqAcres; e.g. 100 by 500 gives sqAcres(50000).
            area = MMEPolygon().sqAcres(size.width * size.height)
            layoutDetailPanel.infoView.updateAreaLabel(area)

        } else if (mission.missionType == MMEMissionType.SPOT) {
            // Both sides are multiplied by the spot count, so the area grows with the square of
            // the count: 3 spots give 9 times one spot's footprint.
            val height = SurveyParameters.getSpotSizeLength(mission.surveyAltitude, camera)  * boundaryLocationsInit.count()
            val width = SurveyParameters.getSpotSizeWidth(mission.surveyAltitude, camera)  * boundaryLocationsInit.count()
            val size = MMESize(width, height)
            area = MMEPolygon().sqAcres(size.width * size.height)
            layoutDetailPanel.infoView.updateAreaLabel(area)
        } else {
            area =  MMEPolygon(boundaryLocationsInit.toMutableList()).area()
            layoutDetailPanel.infoView.updateAreaLabel(area)
        }
    }

    /// clears the flight path and the survey area
    fun clearFlightPath(){
        // Undoes the plan in this order: the survey area drawing, the layout state through reset,
        // the archived active flight data, the boundary markers, the lock, then the mission's
        // boundary and resume indices, the mission executioner and the terrain state.
        missionPresenter.removeSurveyArea()
        reset()
        // The active flight archive is cleared along with the plan, so a cleared plan cannot be
        // resumed from saved data.
        activity.activeFlightArchiver.clearActiveFlightData(activity.accountManager.application, ClearFlightPathErrorCallback)
        activity.mmeMapView.annotationPresenter.removeSurveyBoundaryAnnotations()
        unlockFlightPlan()
        // The boundary becomes empty here, so any later updateLayout takes its
        // fewer-than-two-points branch and draws no path.
        mission.boundaryLocations = ArrayList()
        mission.surveyCornerStartIndex = 0
        mission.previousFlightSurveyCornerTargetIndex = 0
        activity.drone.missionExecutioner.reset()
        activity.terrainManager.state = TerrainManagerState.IDLE
        activity.terrainPanel.infoView.goToPlanningFrame()

        activity.layoutDetailPanel.hideTrashButton()
        activity.layoutDetailPanel.hideUnlockButton()
        activity.layoutDetailPanel.hideSaveButton()
        // While an airplane annotation is shown, the home point and guide circle are kept; they
        // are removed only when none is present.
        if (activity.mmeMapView.annotationPresenter.airplaneAnnotation == null) { activity.mmeMapView.annotationPresenter.removeHomePointAnnotation() }
        // Restores survey speed from the camera alone: image spacing over seconds per frame,
        // capped by the user maximum. For example, spacing 20 and 2 seconds per frame give 10, and
        // a user maximum of 8 makes it 8.
        val distancePerImage = SurveyParameters.getDistancePerImage(mission.surveyAltitude, mission.alongTrackOverlap, activity.drone.camera) ; mission.surveySpeed = min (distancePerImage / activity.drone.camera.secPerFrame, mission.userMaximumSpeed)
        activity.panelPresenter.hideFlightControlPanels()
        if (activity.mmeMapView.annotationPresenter.airplaneAnnotation == null) { activity.mmeMapView.overlayPresenter.removeGuideCircle() }
    }

    /**
     * Called when a home point drag ends. It may look up a friendly name for the spot, lays the
     * path out again from the new home, asks for terrain data and can show nearby saved plans.
     */
    override fun draggingEndedHomePointAnnotation(location: MMELocation) {
        // The friendly name lookup runs unless the base map type setting is "1", and always when
        // the app version string contains "a".
        if (activity.mmeUserDefaults.getStringValue("baseMapTypeSelection") != "1" || FlavorUtil().getAppVersion(activity.accountManager.application).contains("a")) {
            mapView?.activity?.let { it1 -> FriendlyNameGenerator(mapView!!).findFriendlyName(it1,location,"MISSION_UUID","") }
        }
        updateLayout()

        // With more than two boundary points, terrain sources are requested for the home point
        // followed by the boundary; otherwise only a terrain session around the home point is
        // started.
        if (mission.boundaryLocations.size > 2) {
            Log.d("TESTINGSOURCE", "MissionPlanner: draggingHomePointEnded: asking for sources since we have a survey area")
            val surveyAndHomeLocs = ArrayList<MMELocation>()
            surveyAndHomeLocs.add (location)
            surveyAndHomeLocs.addAll(mission.boundaryLocations)
            activity.terrainDataSourceManager.getTerrainDataSources(surveyAndHomeLocs)
        } else {
            Log.d("TESTINGSOURCE", "MissionPlanner: draggingHomePointEnded: asking for session since we just have a hoempoint")
            activity.terrainDataSourceManager.startASession(location, DraggingEndedHomePointErrorCallback)
        }

        // show cached missions when the home point was dragged
        if (activity.mmeUserDefaults.getBoolValue("settingShowNearbyCachedMissions")) {
            mapView?.showNearbyRecentSavedMissionPlans(location)
        }
    }

    /**
     * Called when a boundary drag ends. It stores a copy of the dragged points, reruns the survey
     * area and layout, and asks for terrain data once the area has more than two points.
     */
    override fun draggingEndedSurveyAreaBoundaryAnnotation(locations: List<MMELocation>) {
        mission.boundaryLocations = locations.toMutableList()
        updateSurveyArea()

        if (locations.size > 2) {
            Log.d("TESTINGSOURCE", "MissionPlanner: draggingBoundaryEnded: asking for sources since we have an area")
            val surveyAndHomeLocs = ArrayList<MMELocation>()
            val homeLoc = activity.findHomeLocation()
            // A missing home location is left out, so the terrain request then covers only the
            // boundary points.
            if (homeLoc != null) {
                surveyAndHomeLocs.add (homeLoc)
            }
            surveyAndHomeLocs.addAll(mission.boundaryLocations)

            activity.terrainDataSourceManager.getTerrainDataSources(surveyAndHomeLocs)
        }
    }

    /**
     * Each step of a home point drag requests a layout; the request counter in updateLayout drops
     * results that a later step has replaced.
     */
    override fun draggingHomePointAnnotation(location: MMELocation) {updateLayout()}

    /**
     * During a boundary drag only the survey area is redrawn, without bisection markers and
     * without a layout; the flight path is rebuilt when the drag ends.
     */
    override fun draggingSurveyAreaBoundaryAnnotation(locations: List<MMELocation>) {
        mission.boundaryLocations = locations.toMutableList()
        Log.d("TESTINGBAD", "dragging SurveyAreaBoundaryAnnotation")
        updateOnlySurveyArea(false)
    }

    /**
     * The alert is built on the UI thread. An error takes precedence over a message, and when both
     * are null no alert is shown.
     */
    override fun droneAutoAdjusted(speed: Double, error: MMEError?, message: String?) {
        activity.runOnUiThread {
            if (error != null) {
                val oKAlert = MMEAlertMessagePackage(activity)
                oKAlert.title = activity.resources.getString(R.string.mission_planner_adjusted_speed_error_alert_title)
                oKAlert.message = error.message
                oKAlert.addOKButton(DroneAutoAdjustedOuterCallback)
                activity.messageManager.present(oKAlert, true)
            } else if (message != null) {
                val oKAlert = MMEAlertMessagePackage(activity)
                oKAlert.title = activity.resources.getString(R.string.mission_planner_adjusted_speed_alert_title)
                oKAlert.message = message
                oKAlert.addOKButton(DroneAutoAdjustedInnerCallback)
                activity.messageManager.present(oKAlert, true)
            }
        }
    }

    /**
     * When the user has chosen not to see this warning again, the mission continues with adjusted
     * speed at once; otherwise the alert's deny and accept buttons decide, and its do-not-show
     * option stores the same preference key.
     */
    override fun droneStoppedForAutoAdjustment() {
        activity.runOnUiThread {
            if (!activity.mmeUserDefaults.getBoolValue("doNotShowLightSpeedWarning")) {
                val oKAlert = MMEAlertDoNoShowMessagePackage("doNotShowLightSpeedWarning", activity)
                oKAlert.title = activity.resources.getString(R.string.mission_planner_adjusted_speed_alert_title)
                oKAlert.message = activity.resources.getString(R.string.mission_planner_adjusted_speed_alert_for_enterprise_message)
                oKAlert.addCustomButton(activity.resources.getString(R.string.denyButtonTitle), ContinueWithAdjustedSpeedOff(this))
                oKAlert.addCustomButton(activity.resources.getString(R.string.acceptButtonTitle), ContinueWithAdjustedSpeedOn(this))
                activity.messageManager.present(oKAlert, true)
            } else { activity.drone.missionExecutioner.continueWithAdjustedSpeed(true) }
        }
    }

    /**
     * A GPS fix moves the home point only while the plan is unlocked and no saved plan is loaded,
     * so a locked or loaded plan keeps its path. The flight control panels are shown in every
     * case.
     */
    override fun flightControllerGPSLock(loc: MMELocation) {
        activity.runOnUiThread {
            if (!flightPlanIsLocked && activity.loadedMissionPlan == null) { redoLayoutForHomePointChange(loc) }
            activity.panelPresenter.showFlightControlPanels()
        }
    }

    /**
     * The alert is optional, and only its OK button starts go home; nothing happens when the drone
     * has no flight controller.
     */
    override fun flightControllerSmartRTHStateActivated() {
        val oKAlert = MMEAlertMessagePackage(activity)
        oKAlert.title = activity.resources.getString(R.string.mission_planner_battery_low_return_home_alert_title)
        oKAlert.message = activity.resources.getString(R.string.mission_planner_battery_low_return_home_alert_message)
        oKAlert.required = false; oKAlert.addCancelButton(SmartRthActivatedNoOp); oKAlert.addOKButton {
            val controller = activity.drone.flightController
            controller?.startGoHome(SmartRthActivatedStringCallback)
        }
        activity.messageManager.present(oKAlert, true)
    }

    /**
     * Called when a flight start attempt finishes. The flight preview is removed either way.
     * Success starts the battery timer when enabled, keeps the screen on and locks the boundary
     * markers. Failure explains the error in an alert that can add Remote ID status.
     */
    override fun flightStarted(error: MMEError?) {
        activity.runOnUiThread {
            activity.mmeMapView.overlayPresenter.removeFlightPreview()

            if (error == null) {
                Firebase.crashlytics.log("flight started successfully")
                val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                firebaseAnalytics.logEvent("flight_start_success", null)

                // The battery timer gets whole seconds from a truncated minute count: a limit of
                // 12.75 becomes 12, so 720 seconds.
                if (mission.batteryTimerEnabled) {
                    val batteryTime = mission.maxDurationByBattery.toInt() * 60
                    activity.drone.missionExecutioner.startBatteryTimer(batteryTime)
                }
                activity.layoutDetailPanel.setKeepScreenOn(true)

                activity.mmeMapView.annotationPresenter.lockSurveyAreaBoundaryAnnotations()
                // During a flight the drone connection is not kept when the app goes to the
                // background; the error branch sets it back to true.
                activity.droneHandler?.setConnectionWhenEnteringBackground(false)
            } else {
                Log.d("TESTINGFLYZONE", "MissionPlanner: flightStarted with Error: " + error.message + " ")
                Firebase.crashlytics.log("flight started with error " + activity.drone.camera.friendlyName + ", on " + activity.drone.productName)
                activity.droneHandler?.setConnectionWhenEnteringBackground(true)

                activity.layoutDetailPanel.setKeepScreenOn(false)

                var errorMessage = error.message
                // For products whose name contains "300", the drone's error text is replaced by a
                // fixed home point message.
                if (activity.drone.productName.contains("300")) { errorMessage = activity.resources.getString(R.string.mission_planner_flight_start_error_message_rtk_home_point_error) }
                val oKAlert = MMEAlertMessagePackage(activity)
                oKAlert.title = activity.resources.getString(R.string.mission_planner_flight_start_error_alert_title) + "  " + activity.drone.productName
                // Remote ID status is appended only after a status has been received and it is
                // neither WORKING nor IDLE; the three branches otherwise differ only in the OK
                // button callback.
                if (activity.drone.remoteIDController != null && activity.drone.remoteIDController!!.hasRecievedStatus && activity.drone.remoteIDController!!.status != MMERemoteIDWorkingStatus.WORKING && activity.drone.remoteIDController!!.status != MMERemoteIDWorkingStatus.IDLE) {
                    errorMessage += activity.resources.getString(R.string.mission_planner_flight_start_error_message_rid_status_error, activity.drone.remoteIDController!!.getStatusDescription(activity.drone.remoteIDController!!.status))
                    oKAlert.message = errorMessage
                    oKAlert.addOKButton(FlightStartedFirstCallback)
                } else if (activity.drone.remoteIDController != null && activity.drone.remoteIDController!!.hasRecievedStatus) {
                    oKAlert.message = errorMessage
                    oKAlert.addOKButton(FlightStartedSecondCallback)
                } else {
                    oKAlert.message = errorMessage
                    oKAlert.addOKButton(FlightStartedThirdCallback)
                }
                activity.messageManager.present(oKAlert, true)
            }
        }
    }

    /**
     * Returns one [longitude, latitude, altitude] list per survey corner, in corner order, and an
     * empty list when there are no corners. Spot missions use the mission's survey altitude for
     * every point; other types use each location's own altitude.
     */
    fun getRawWaypoints(): List<List<Double>> {

        val array = ArrayList<List<Double>>()
        for (location in surveyCornerLocations) {
            val rawWaypoint = ArrayList<Double>()
            rawWaypoint.add(location.coordinate.longitude)
            rawWaypoint.add(location.coordinate.latitude)
            if (mission.missionType == MMEMissionType.SPOT) {
                rawWaypoint.add(mission.surveyAltitude)
            } else {
                rawWaypoint.add(location.altitude)
            }
            array.add(rawWaypoint)
            Log.d("TESTINGALTITUDE", "MissionPlanner: getRawWaypoints: altitude: " + rawWaypoint.last() + " rawCount = " + array.count() + " surveyCornerLocations count = " + surveyCornerLocations.count() + " when mission.surveyAltitude = " + mission.surveyAltitude)
        }
        return array
    }

    /**
     * Loads the mission parameters from user defaults, or sets fixed defaults on first use, when
     * no along-track overlap has been stored yet. Every setter is called with shouldUpdate false,
     * so no layout runs while the values change. The method ends by switching the options menu to
     * a normal mission.
     */
    fun loadDefaultUserDefinableMissionParameters() {
        if (!activity.mmeUserDefaults.objectExists("alongTrackOverlapSetting")) {
            // First-use defaults: both overlaps 75, survey and safe heights 60, survey speed 6,
            // and the drone's own flight time and maximum speed.
            mission.alongTrackOverlap = 75; mission.acrossTrackOverlap = 75; mission.surveyAltitude = 60.0; mission.safeAltitude = 60.0; mission.maxDurationByBattery = activity.drone.flightTimeInMin; mission.surveySpeed = 6.0; mission.userMaximumSpeed = activity.drone.maxSpeedInMS
            Log.d("spotCheck", "loadDefaultUserDefinableMissionParameters when alongTrackUserKey is false")
            val safeHeightInit = mission.safeAltitude
            setSafeHeight(safeHeightInit, false)
            val surveyHeightInit = mission.surveyAltitude
            // setSpotSurveyHeight writes mission.surveyAltitude, and in the other branch that
            // value is then replaced from the "defaultAltitude" setting.
            setSpotSurveyHeight(surveyHeightInit, false)
            setSamplingSurveyHeight(surveyHeightInit, false)
        } else {
            Log.d("spotCheck", "loadDefaultUserDefinableMissionParameters when we have defaults")
            var safeHeightInit = activity.mmeUserDefaults.getDoubleValue("safeHeightSetting")
            Log.d("spotCheck", "loadDefaultUserDefinableMissionParameters safeHeight is read as $safeHeightInit")
            setSafeHeight(safeHeightInit, false)
            val surveyHeightInit = activity.mmeUserDefaults.getDoubleValue("spotSurveyHeightSetting")
            Log.d("spotCheck", "loadDefaultUserDefinableMissionParameters surveyHeight is read as $surveyHeightInit")
            setSpotSurveyHeight(surveyHeightInit, false)
            val samplingSurveyHeightInit = activity.mmeUserDefaults.getDoubleValue("samplingSurveyHeightSetting")
            Log.d("spotCheck", "loadDefaultUserDefinableMissionParameters surveyHeight is read as $surveyHeightInit")
            setSamplingSurveyHeight(samplingSurveyHeightInit, false)
            mission.alongTrackOverlap = activity.mmeUserDefaults.getIntegerValue("alongTrackOverlapSetting"); mission.acrossTrackOverlap = activity.mmeUserDefaults.getIntegerValue("acrossTrackOverlapSetting"); mission.surveyAltitude = activity.mmeUserDefaults.getIntegerValue("defaultAltitude").toDouble()
            Log.d("TESTINGALTITUDE", "user defaults mission plan altitude = " + mission.surveyAltitude)
        }
        mission.missionType = MMEMissionType.NORMAL; mission.gimbalAngle = activity.mmeUserDefaults.getIntegerValue("userGimbalAngle")
        // Stop-to-image is switched off each time defaults are loaded, and the toggle view is set
        // to match.
        setStopToImage(false, false)
        Log.d("spotCheck", "loadDefaultUserDefinableMissionParameters setAltitude as " + mission.surveyAltitude)
        // Altitude goes through the interdependent check with the current along-track overlap, so
        // a conflict is settled by lowering the overlap.
        setAltitude(mission.surveyAltitude, false)
        setGroundOffset(0.0, false)
        setRotation(0.0, false)
        // A stored maximum flight speed wins; otherwise the drone maximum set above is used.
        // setUserMaximumSpeed still caps it at the drone maximum.
        setUserMaximumSpeed(if (activity.mmeUserDefaults.objectExists("maximumFlightSpeedSetting")) activity.mmeUserDefaults.getDoubleValue("maximumFlightSpeedSetting") else mission.userMaximumSpeed, false)
        var readFlightDuration = activity.drone.flightTimeInMin; if (activity.mmeUserDefaults.objectExists("MaxBattery")) { readFlightDuration = activity.mmeUserDefaults.getDoubleValue("MaxBattery") }
        // truncate the stored duration to two decimals
        val flightDuration = if (readFlightDuration == 0.0) activity.drone.flightTimeInMin * 0.28 else (100.0 * readFlightDuration).toInt() / 100.0;
        // A stored duration of 0 falls back to 0.28 of the drone flight time, e.g. 30 gives 8.4;
        // other values are cut to two decimals, e.g. 12.3456 gives 12.34.
        setFlightDuration(flightDuration, false); setAcrossTrackOverlap(mission.acrossTrackOverlap, false); setAlongTrackOverlap(mission.alongTrackOverlap, false)

        // Video missions fly at the user maximum speed; still-image missions use the camera-based
        // survey speed, which setSurveySpeed then clamps.
        if (activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "video") {
            setSurveySpeed(mission.userMaximumSpeed, false); mission.isVideoMission = true
        }
        else { setSurveySpeed(SurveyParameters.getSurveySpeed(mission.surveyAltitude, mission.alongTrackOverlap, activity.drone.camera), false); mission.isVideoMission = false }
        Log.d("TESTINGFLIGHTPATH", "mission planner loadDefaultUserDefinableMissionParameters -> toToNormalMission")
        activity.optionsMenuPanel.missionTypeSatelliteView.goToNormalMission()
    }

    /**
     * Freezes the current plan: updateLayout stops running, parameter controls are disabled,
     * boundary markers are locked, and only the unlock button stays.
     */
    fun lockFlightPlan() {
        flightPlanIsLocked = true
        activity.optionsMenuPanel.disableMissionParameterChange()
        activity.mmeMapView.annotationPresenter.lockSurveyAreaBoundaryAnnotations()
        activity.mmeMapView.annotationPresenter.removeBisectionAnnotations()
        activity.layoutDetailPanel.showUnlockButton()
        activity.layoutDetailPanel.hideSaveButton(); activity.layoutDetailPanel.hideTrashButton()
    }

    /**
     * Called when the drone leaves the mission. The alert depends on the exit type, except that an
     * in-air restart alert takes priority for active connect missions on tiers that allow it. Exit
     * types not handled here show no alert.
     */
    override fun missionExited(event: MMEMissionExitEvent) {
        activity.runOnUiThread {
            // For an exit during surveying, the target corner index and the exit location are kept
            // so that a later flight can resume from there.
            if (event.surveying) {
                mission.previousFlightSurveyCornerTargetIndex = event.surveyCornerTargetIndex
                flightPathAbandonedLoc = event.exitLocation
            }
            val oKAlert: MMEAlertMessagePackage
            if (activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.IN_AIR_RESTART_FEATURE_TYPE) && mission.isActiveConnect) {
                activity.flightControlPanel.infoView.readyForUpload()
                oKAlert = MMEAlertMessagePackage(activity)
                oKAlert.title = activity.resources.getString(R.string.mission_planner_mission_exit_title)
                oKAlert.message = activity.resources.getString(R.string.mission_planner_mission_exit_in_air_restart_message)
                oKAlert.addOKButton(MissionExitedAction1)
            } else if (event.type == MMEMissionExitType.GO_HOME) {
                // The returning home text asks the pilot to land manually. When the battery
                // reports below 25 percent a low battery version is used instead; an unknown
                // charge keeps the normal text.
                var returningHomeMessage = activity.resources.getString(R.string.mission_planner_aircraft_returning_home_alert_message, activity.drone.remote?.getLandManuallyMessage())
                if (activity.drone.battery?.chargeRemainingInPercent != null && activity.drone.battery?.chargeRemainingInPercent!! < 25) { returningHomeMessage = activity.resources.getString(R.string.mission_planner_aircraft_battery_almost_dead_returning_home_alert_message, activity.drone.remote?.getLandManuallyMessage()) }

                val oKAlert = MMEAlertMessagePackage(activity)
                oKAlert.title = activity.resources.getString(R.string.mission_planner_aircraft_returning_home_alert_title)
                oKAlert.message = returningHomeMessage
                oKAlert.addOKButton(MissionExitedAction2)
                activity.messageManager.present(oKAlert, true)
                // This branch presents its own alert and leaves early, so the shared present call
                // below is not reached.
                return@runOnUiThread
            } else if (event.type == MMEMissionExitType.MANUAL_TAKE_OVER) {
                oKAlert = MMEAlertMessagePackage(activity)
                oKAlert.title = activity.resources.getString(R.string.mission_planner_aircraft_exited_programmed_flight_alert_title)
                oKAlert.message = activity.drone.remote?.getExitedProgrammedFlightMessage().toString()
                oKAlert.addOKButton(MissionExitedAction3)
            } else if (event.type == MMEMissionExitType.BATTERY_TIMER) {
                activity.flightLogger.addNewAppTip("GoHomeSuccess. Flight Timer.")
                oKAlert = MMEAlertMessagePackage(activity)
                oKAlert.title = activity.resources.getString(R.string.mission_planner_aircraft_going_home_flight_timer_title)
                oKAlert.message = ""
                oKAlert.addOKButton(MissionExitedAction4)
            } else { return@runOnUiThread }
            activity.messageManager.present(oKAlert, true)
        }
    }

    /**
     * Called on the UI thread when the drone lands. A finished mission clears all resume state,
     * ends the archive's surveying and unlocks the plan unless a saved plan is loaded. An
     * unfinished one shows a battery change alert so the next sub flight can follow.
     */
    override fun missionUpdateLanded(missionCompleted: Boolean) {
        activity.runOnUiThread {
            activity.layoutDetailPanel.setKeepScreenOn(false)
            if (missionCompleted) {
                Firebase.crashlytics.log("missionUpdateLanded missionCompleted")
                // Resetting the micro mission index and the stored storage amount makes the next
                // flight begin at the first sub flight.
                mission.microMissionIndex = 0; activity.mmeUserDefaults.setDoubleValue(0.0, "previousStorageAmount")
                flightPathAbandonedLoc = null
                mission.previousFlightSurveyCornerTargetIndex = 0
                Log.d("TESTING", "VirtualStick: MissionPlanner: Mission update landed: tell active archive surveying ended")
                activity.activeFlightArchiver.surveyingEnded()

                // A loaded plan stays locked and only offers the unlock button; a new plan is
                // unlocked at once.
                if (activity.loadedMissionPlan != null) { activity.layoutDetailPanel.showUnlockButton() } else { unlockFlightPlan() }
                MapProcessAdvertisementState(activity.drone, activity).go()
            } else {
                Firebase.crashlytics.log("missionUpdateLanded more flights required")
                layoutDetailPanel.showUnlockButton()
                val detailedAlert = MMEAlertMessagePackage(activity)

                // The title includes the current micro mission index so the pilot can see which
                // sub flight comes next.
                detailedAlert.title = activity.resources.getString(R.string.mission_planner_battery_change_alert_title, mission.microMissionIndex)
                detailedAlert.message =  activity.resources.getString(R.string.mission_planner_battery_change_alert_message)

                detailedAlert.addCustomButton(activity.resources.getString(R.string.mission_planner_battery_change_button), MissionUpdateLandedAction3(this))
                // The connection status listener is stopped before the alert is shown; the alert's
                // button callback handles what follows.
                activity.droneHandler?.stopListeningToConnectionStatus()
                activity.messageManager.present(detailedAlert, true)
            }
        }
    }

    /**
     * Moves the plan to a new home point. The location is always saved as the last known position.
     * If map annotations lie within 20000.0 of it, the home point, guide circle, path and any
     * sampling or spot overlays are rebuilt; otherwise an alert is shown. Terrain data is then
     * requested around the new point.
     */
    fun redoLayoutForHomePointChange(newLoc: MMELocation) {
        // show cached missions near the new home point
        if (activity.mmeUserDefaults.getBoolValue("settingShowNearbyCachedMissions")) { activity.mmeMapView.showNearbyRecentSavedMissionPlans(newLoc) }

        val annotationsAreFarfromHomePoint = activity.mmeMapView.annotationPresenter.areAnnotationsFarFromThisLocation(newLoc, 20000.0, false)

        activity.mmeUserDefaults.setDoubleValue(newLoc.coordinate.latitude, "lastLatitude"); activity.mmeUserDefaults.setDoubleValue(newLoc.coordinate.longitude, "lastLongitude")
        if (!annotationsAreFarfromHomePoint) {
            // A home point marker is created only if none exists and no drone is connected or the
            // map has no GPS lock, so a drone's GPS home is not doubled by a manual one.
            if ((activity.droneHandler?.getConnectedDrone() == null || !activity.mmeMapView.droneIsGPSLocked) && activity.mmeMapView.annotationPresenter.homePointAnnotation == null) { activity.mmeMapView.annotationPresenter.makeHomePointAnnotation(newLoc, true) }
            if (activity.mmeUserDefaults.getBoolValue("settingEnableRadius")) { val radius = activity.mmeUserDefaults.getIntegerValue("settingRadius"); activity.mmeMapView.overlayPresenter.makeGuideCircleForCenterLoc(newLoc, radius.toDouble()) }

            if (activity.mmeMapView.annotationPresenter.boundaryAnnotations.count() > 2) {
                // When a boundary exists but no corners have been computed, updateSurveyArea
                // starts the coroutine-based layout; the check below still sees the old, empty
                // corner list.
                if (surveyCornerLocations.isEmpty()) { updateSurveyArea() }
                activity.terrainPanel.infoView.goToPlanningFrame()
            }
            // Existing corners are split into sub flights and shown right away against the new
            // home.
            if (!surveyCornerLocations.isEmpty()) { updateFlightPlanWithLocations(surveyCornerLocations) }
            if (mission.missionType == MMEMissionType.SAMPLING && !surveyCornerLocations.isEmpty()) {
                val poly = MMEPolygon(activity.mmeMapView.annotationPresenter.boundaryMarkerLocations.toMutableList())
                // Sampling missions need a safe zone: the boundary polygon is scaled by 25.0
                // through scaleConcave, and the list is left empty when that gives null.
                val safezone = MMEPolygonHandler.scaleConcave(poly, 25.0, true)
                val safeZones = ArrayList<List<MMELocation>>()
                if (safezone != null) { safeZones.add(safezone.locs) }
                // The up-and-over route starts and ends at home. Without a home location the
                // method returns here, which also skips the terrain request at its end.
                val startLocation = activity.findHomeLocation() ?: return
                val locations = arrayListOf(startLocation)
                locations.addAll(surveyCornerLocations)
                locations.add(startLocation)
                // Up-and-overs are found between safe and survey height with 30.0 as the extra
                // argument, then grouped into lines before the safe, survey and vertical paths are
                // drawn.
                upAndOverAlgorithm.findUpAndOvers(locations, safeZones, mission.safeAltitude, mission.surveyAltitude, 30.0, mission.upAndOversInSurveyArea)
                upAndOverAlgorithm.findLineGroupings()
                activity.mmeMapView.overlayPresenter.makeSafeHeightPaths(upAndOverAlgorithm.safePaths)
                activity.mmeMapView.overlayPresenter.makeSurveyHeightPaths(upAndOverAlgorithm.surveyPaths)
                activity.mmeMapView.overlayPresenter.makeVerticalStackPaths(upAndOverAlgorithm.verticalStacks)
            } else if (mission.missionType == MMEMissionType.SPOT && !surveyCornerLocations.isEmpty()) {
                // Spot missions follow the same home-to-home route without a safe zone, and also
                // return early when there is no home location.
                val startLocation = activity.findHomeLocation() ?: return
                val locations = arrayListOf(startLocation)
                locations.addAll(surveyCornerLocations)
                locations.add(startLocation)
                spotCheckAlgorithm.findSpotsChecks(locations, mission.safeAltitude, mission.surveyAltitude)
                spotCheckAlgorithm.findLineGroupings()
                activity.mmeMapView.overlayPresenter.makeSafeHeightPaths(spotCheckAlgorithm.safePaths)
                activity.mmeMapView.overlayPresenter.makeSurveyHeightPaths(spotCheckAlgorithm.surveyPaths)
                activity.mmeMapView.overlayPresenter.makeVerticalStackPaths(spotCheckAlgorithm.verticalStacks)
            }
        } else {
            val oKAlert = MMEAlertMessagePackage(activity)
            oKAlert.title = activity.resources.getString(R.string.map_view_too_far_alert_title)
            oKAlert.message = activity.resources.getString(R.string.map_view_too_far_alert_message)
            oKAlert.addOKButton(RedoLayoutForHomePointChangeAction)
            activity.messageManager.present(oKAlert, true)
        }

        // With more than two boundary points, terrain sources are requested for the new home point
        // followed by the boundary; otherwise only a session around the home point is started.
        if (mission.boundaryLocations.size > 2) {
            Log.d("TESTINGTERRAIN", "MissionPlanner: redoLayoutForHomePointChange: asking for sources since we have a survey area")
            val surveyAndHomeLocs = ArrayList<MMELocation>()
            surveyAndHomeLocs.add (newLoc)
            surveyAndHomeLocs.addAll(mission.boundaryLocations)
            activity.terrainDataSourceManager.getTerrainDataSources(surveyAndHomeLocs)
        } else {
            Log.d("TESTINGTERRAIN", "MissionPlanner: redoLayoutForHomePointChange: asking for session since we just have a hoempoint")
            activity.terrainDataSourceManager.startASession(newLoc, RedoLayoutForHomePointChangeHandler)
        }
    }

    /// removes the flight path, its start and end points and the abandonment points
    fun reset() {
        // Clears the resume index and abandoned location so the next flight starts from the
        // beginning, zeroes the estimates, resets the detail panel and empties the corner list in
        // place before removing the path markers.
        Log.d("TESTINGMISSIONTYPE", "mission planner reset")
        mission.previousFlightSurveyCornerTargetIndex = 0
        flightPathAbandonedLoc = null
        resetLayoutParameters()
        activity.layoutDetailPanel.reset()

        surveyCornerLocations.removeAll(surveyCornerLocations)
        activity.mmeMapView.annotationPresenter.removeFlightEndPointAnnotation()
        activity.mmeMapView.annotationPresenter.removeFlightStartPointAnnotation()
        activity.mmeMapView.overlayPresenter.removeFlightPreview()
        activity.mmeMapView.annotationPresenter.removeSelectedAbandonmentPointAnnotations()
        activity.mmeMapView.annotationPresenter.removeAbandonmentPointAnnotations()
    }

    /**
     * Sampling missions save the overlap converted by GeoUtilities.rateFrom under the rate key;
     * other types save the raw overlap. The overlap view then receives the current along-track
     * value with the new across-track one.
     */
    fun setAcrossTrackOverlap(acrossInit: Int, shouldUpdate: Boolean) {
        mission.acrossTrackOverlap = acrossInit
        if (mission.missionType == MMEMissionType.SAMPLING) {
            val rate = GeoUtilities.rateFrom(acrossInit.toDouble())
            activity.mmeUserDefaults.setIntegerValue(rate.toInt(), "acrossTrackRateSetting")
        } else { activity.mmeUserDefaults.setIntegerValue(acrossInit, "acrossTrackOverlapSetting") }
        activity.optionsMenuPanel.overlapSatelliteView.systemChangedValue(mission.alongTrackOverlap, acrossInit)
        if (shouldUpdate) { updateLayout() }
    }

    /**
     * Stores the flag on the mission and in the options view; when it is true,
     * updateDistanceBasedItemsInDetailPanel adds one image per waypoint to the estimate.
     */
    fun setActiveConnect(isActiveConnect: Boolean, shouldUpdate: Boolean, buttonIsEnabled: Boolean) {
        mission.isActiveConnect = isActiveConnect
        activity.optionsMenuPanel.infoView.setActiveButton(isActiveConnect, buttonIsEnabled)
        if (shouldUpdate) { updateLayout() }
    }

    /**
     * The overlap is not written directly: it goes through handleInterdependentChange with the
     * current altitude, and tryingToSetAltitude is false so a conflict raises the altitude.
     */
    fun setAlongTrackOverlap(alongInit: Int, shouldUpdate: Boolean) {
        handleInterdependentChange(mission.surveyAltitude, alongInit, false, shouldUpdate)
    }

    /**
     * The altitude goes through handleInterdependentChange with the current overlap, and
     * tryingToSetAltitude is true so a conflict lowers the overlap.
     */
    fun setAltitude(altitudeInit: Double, shouldUpdate: Boolean) {
        handleInterdependentChange(altitudeInit, mission.alongTrackOverlap, true, shouldUpdate)
        Log.d("SpotCheck", "setAltitude (normal) to $altitudeInit, mission altitude = ${mission.surveyAltitude}")
    }

    /**
     * The requested duration is saved as is. Durations at or above the drone flight time use that
     * flight time with the battery timer off; shorter ones enable it. With a 30 minute drone, 20
     * gives a 20 minute timer, while 35 gives 30 with no timer.
     */
    fun setFlightDuration(duration: Double, shouldUpdate: Boolean) {
        Log.d("TESTINGMAXTIME", "MissionPlanner.setFlightDuration $duration, shouldUpdate:$shouldUpdate")
        activity.mmeUserDefaults.setDoubleValue(duration, "MaxBattery")
        if (duration >= activity.drone.flightTimeInMin) {
            mission.maxDurationByBattery = activity.drone.flightTimeInMin
            mission.batteryTimerEnabled = false
        } else {
            mission.maxDurationByBattery = duration
            mission.batteryTimerEnabled = true
        }

        activity.flightStatsPanel.updateFlightTimeLimitLabel(duration)
        activity.optionsMenuPanel.maxTimeSatelliteView.systemChangedValue(duration)

        if (shouldUpdate) {
            updateLayout()
        }
    }

    // the user manually changes the offset
    fun setGroundOffset(offset: Double, shouldUpdate: Boolean) {
        // todo update altitude to calculateHeightAboveGround(altitude, targetGroundLevelOffset: offset). Make sure it doesn't go too high or low. In the altition setter set it back here

        mission.targetGroundLevelOffset = offset
        // Normal and linear missions clamp the offset to half the survey altitude either way: at
        // altitude 60 an offset of 40 becomes 30 and -40 becomes -30. Spot and sampling missions
        // keep any offset.
        if ((mission.targetGroundLevelOffset > mission.surveyAltitude / 2.0) && (mission.missionType != MMEMissionType.SPOT) && (mission.missionType != MMEMissionType.SAMPLING)) { mission.targetGroundLevelOffset = mission.surveyAltitude / 2.0 }
        else if ((mission.targetGroundLevelOffset < -mission.surveyAltitude / 2.0) && (mission.missionType != MMEMissionType.SPOT) && (mission.missionType != MMEMissionType.SAMPLING)) { mission.targetGroundLevelOffset = -mission.surveyAltitude / 2.0 }
        maxTargetOffset = mission.surveyAltitude/2.0
        minTargetOffset = -1*mission.surveyAltitude/2.0
        mission.targetGroundLevelOffset = mission.targetGroundLevelOffset
        // Ground resolution uses the height above the target: altitude 60 with offset 10 is
        // computed for 50.
        groundResolutionCmPx = SurveyParameters.getGroundResolution(mission.surveyAltitude - mission.targetGroundLevelOffset, activity.drone.camera)

        activity.optionsMenuPanel.offsetSatelliteView.systemChangedGroundOffsetValue(offset)

        // todo if the user sets the survey as the drone would go below ground, update the survey height to acount for this

        if (offset != 0.0) {
            // The altitude view is refreshed only when the offset is non-zero.
            activity.optionsMenuPanel.altitudeSatelliteView.systemChangedValue(mission.surveyAltitude)
        }
        if (shouldUpdate) { updateLayout() }
    }

    /**
     * A mission type change redraws the survey area for the new type before laying it out, because
     * boundary handling differs by type.
     */
    fun setMissionType(missionType: MMEMissionType, shouldUpdate: Boolean) {
        mission.missionType = missionType
        if (shouldUpdate) { updateSurveyArea() }
    }

    /**
     * The pass count is saved as the default and used in the linear strip width in
     * updateMissionAreaDimensions.
     */
    fun setNumberOfPasses(numberOfPasses: Int, shouldUpdate: Boolean) {
        mission.numberOfPasses = numberOfPasses
        activity.mmeUserDefaults.setIntegerValue(numberOfPasses, "defaultNumberOfPasses")
        activity.optionsMenuPanel.numberOfPassesSatelliteView.systemChangedValue(numberOfPasses)
        if (shouldUpdate) {updateLayout()}
    }

    /**
     * Wraps the angle once by 2π into about -π to π: 4 becomes 4 - 2π ≈ -2.28. The rotation label
     * shows the result in whole degrees.
     */
    fun setRotation(radiansInit: Double, shouldUpdate: Boolean) {
        var radians = radiansInit
        if (radians > MathUtilities.pi()) {
            radians -= (2 * MathUtilities.pi())
        } else if (radians < -1 * MathUtilities.pi()) {
            radians += (2 * MathUtilities.pi())
        }

        mission.rotationRadians = radians
        this.optionsMenuPanel.infoView.rotationTitleLabel.text = activity.resources.getString(R.string.options_menu_info_view_rotation_title_label, GeoUtilities.degreeFrom(mission.rotationRadians).toInt())
        if (shouldUpdate) { updateLayout() }
    }

    /**
     * The safe height goes to the mission and to both the up-and-over and spot check algorithms,
     * so overlays drawn later use it; it is also saved as the default.
     */
    fun setSafeHeight(safeHeightInit : Double, shouldUpdate: Boolean) {
        mission.safeAltitude = safeHeightInit
        upAndOverAlgorithm.safeHeight = safeHeightInit
        spotCheckAlgorithm.safeHeight = safeHeightInit
        activity.mmeUserDefaults.setDoubleValue(safeHeightInit, "safeHeightSetting")
        activity.optionsMenuPanel.safeHeightSatelliteView.systemChangedValue(safeHeightInit)
        Log.d("SpotCheck", "setSafeHeight to $safeHeightInit")
    }

    /**
     * Writes the spot survey height straight into mission.surveyAltitude with no interdependent
     * check, and saves it under its own defaults key.
     */
    fun setSpotSurveyHeight(surveyHeightInit : Double, shouldUpdate: Boolean) {
        Log.d("SpotCheck", "setSpotSurveyHeight (spot) to $surveyHeightInit")
        mission.surveyAltitude = surveyHeightInit
        Log.d("TESTINGALTITUDE", "set spot survey height = " + mission.surveyAltitude)
        activity.optionsMenuPanel.surveyAltitudeSatelliteView.systemChangedValue(mission.surveyAltitude)
        activity.mmeUserDefaults.setDoubleValue(surveyHeightInit, "spotSurveyHeightSetting")
        if (shouldUpdate) {updateLayout()}
    }

    /// StopToImage setter
    fun setStopToImage (stopToImageInit : Boolean, shouldUpdate: Boolean) {
        // Stores the flag and sets the toggle to match. When it is true, the time estimate adds 5
        // seconds per stop-to-image location and the image count equals the number of those
        // locations.
        Log.d("StopToImage", "MissionPlann setStopToImage : " + stopToImageInit)
        mission.stopToImage = stopToImageInit
        activity.stopToImageToggleView.stopToImageToggle.isChecked = stopToImageInit

        if (shouldUpdate) {updateLayout()}
    }

    /**
     * Clamps the speed to the user maximum and the drone maximum, then raises it to the drone
     * minimum: 12 with a user maximum of 10 gives 10. Spot missions and video capture always use
     * the user maximum. The imaging interval is then recomputed for the final speed and truncated
     * to an integer.
     */
    fun setSurveySpeed(speedInit: Double, shouldUpdate: Boolean) {
        mission.surveySpeed = min(min (speedInit, mission.userMaximumSpeed), activity.drone.maxSpeedInMS)
        if (mission.surveySpeed < activity.drone.minSpeedInMS) { mission.surveySpeed = activity.drone.minSpeedInMS }
        if (mission.missionType == MMEMissionType.SPOT || activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "video")  {mission.surveySpeed = mission.userMaximumSpeed}
        activity.optionsMenuPanel.maxSpeedStatelliteview.systemChangedUserMaximum(mission.userMaximumSpeed, mission.surveySpeed, activity.drone.maxSpeedInMS)
        mission.imagingInterval = SurveyParameters.getTimePerImage(mission.surveyAltitude, mission.alongTrackOverlap, mission.surveySpeed,activity.drone.camera).toInt()
        if (shouldUpdate) { updateLayout() }
    }

    /**
     * The user maximum is capped at the drone maximum, and the survey speed is recomputed from the
     * camera so the new cap applies. The requested value, not the capped one, is what gets saved.
     */
    fun setUserMaximumSpeed(speedInit: Double, shouldUpdate: Boolean) {
        mission.userMaximumSpeed = min(speedInit, activity.drone.maxSpeedInMS)
        setSurveySpeed(SurveyParameters.getSurveySpeed(mission.surveyAltitude, mission.alongTrackOverlap,activity.drone .camera), false)
        activity.optionsMenuPanel.maxSpeedStatelliteview.systemChangedUserMaximum(mission.userMaximumSpeed, mission.surveySpeed, activity.drone.maxSpeedInMS)
        activity.mmeUserDefaults.setDoubleValue(speedInit, "maximumFlightSpeedSetting")
        if (shouldUpdate) {updateLayout()}
    }

    /// shows a simple toast on the activity
    fun showToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    /// This appears after the mission has ended
    override fun surveyingEnded() {
        // The completion alert is optional. With a movable home point the drone is also sent home,
        // and a toast reports whether the go home command failed.
        val oKAlert = MMEAlertMessagePackage(activity)
        oKAlert.title = activity.resources.getString(R.string.mission_planner_mission_complete_alert_title)
        oKAlert.message = activity.resources.getString(R.string.mission_planner_mission_complete_alert_message)
        oKAlert.required = false
        oKAlert.addOKButton(SurveyingEndedHandler)
        activity.messageManager.present(oKAlert, true)
        if (mission.movableHomePoint) { activity.drone.flightController?.startGoHome { error -> if (error != null) { activity.showToast(activity.resources.getString(R.string.mission_planner_toast_error_movable_goHome)) } else { activity.showToast(activity.resources.getString(R.string.mission_planner_toast_movable_gohome)) } } }
    }

    /**
     * A tap on a boundary marker copies its points into the mission and reruns the survey area and
     * layout.
     */
    override fun tappedSurveyAreaBoundaryAnnotation(locations: List<MMELocation>) {
        mission.boundaryLocations = locations.toMutableList()
        updateSurveyArea()
    }

    /**
     * Undoes lockFlightPlan and also drops the loaded saved plan and its abandonment, selected
     * abandonment, image and take-off markers, so the next layout plans from scratch. Linear and
     * spot missions show bisections without the closing leg; other types include it.
     */
    fun unlockFlightPlan() {
        Log.d("TESTINGMISSIONTYPE", "planner: unlockflightplan:")

        flightPlanIsLocked = false
        activity.optionsMenuPanel.enableMissionParameterChange()
        activity.layoutDetailPanel.showTrashButton()
        activity.layoutDetailPanel.showSaveButton()
        activity.layoutDetailPanel.hideUnlockButton()
        activity.terrainPanel.animateClosed()
        activity.mmeMapView.annotationPresenter.unlockSurveyAreaBoundaryAnnotations()
        if (mission.missionType == MMEMissionType.LINEAR || mission.missionType == MMEMissionType.SPOT) {
            activity.mmeMapView.annotationPresenter.applyBisectionsWithLastLeg(false)
        } else {
            activity.mmeMapView.annotationPresenter.applyBisectionsWithLastLeg(true)
        }
        activity.mmeMapView.annotationPresenter.removeAbandonmentPointAnnotations() /* make sure to clear any abandonment points */
        activity.loadedMissionPlan = null
        activity.mmeMapView.overlayPresenter.removeFlightPreview()
        activity.mmeMapView.annotationPresenter.removeImagePointAnnotations()
        activity.mmeMapView.annotationPresenter.removeAbandonmentPointAnnotations()


        activity.mmeMapView.annotationPresenter.removeTakeOffPointAnnotation()
        activity.mmeMapView.annotationPresenter.removeSelectedAbandonmentPointAnnotations()
    }

    /// splits the given survey corner locations into sub flights, displays them and updates the detail panel
    fun updateFlightPlanWithLocations(surveyCornerLocs: List<MMELocation>) {
        // Refreshes the speed and area labels first, then returns without drawing sub flights if
        // no home location exists. The corners are split by speed, altitude, battery minutes and
        // the executioner's waypoint limit, and the resulting sub flights drive both the detail
        // panel estimates and the map display.
        activity.terrainPanel.infoView.goToPlanningFrame()
        layoutDetailPanel.infoView.updateSurveySpeedLabel(mission.surveySpeed)
        updateMissionAreaDimensions(mission.boundaryLocations, mission)

        val startLocation = activity.findHomeLocation() ?: return
        val subFlights : List<List<MMELocation>> = WaypointUtilities.findSubFlights(
            surveyCornerLocs,                          //all waypoints
            startLocation,                              //home location
            mission.surveySpeed,                       //target speed
            mission.surveyAltitude,                    //target alt
            mission.maxDurationByBattery,               //drone max flight time in min
            activity.drone.missionExecutioner.maxWaypoints    //max waypoints per mission
        )
        updateDistanceBasedItemsInDetailPanel(surveyCornerLocs, mission.surveySpeed, mission.surveyAltitude, startLocation, subFlights)

        missionPresenter.displaySubFlights(subFlights, surveyCornerLocs)
    }

    /**
     * Entry point for every layout change. It does nothing while the plan is locked, clears the
     * path when fewer than three boundary points exist, and otherwise searches for corners
     * asynchronously. It handles only the result of its own, most recent request.
     */
    fun updateLayout() {

        if (flightPlanIsLocked) {
            return
        }
        // Each call takes a new number, even calls that return early below, so a corner search
        // started before the boundary shrank is also dropped when it finishes.
        val layoutRequest = ++layoutRequests

        // With fewer than two points there is nothing to draw; the corner list is replaced by a
        // new empty one rather than cleared in place.
        if (mission.boundaryLocations.size < 2) {
            Log.d("TESTINGFLIGHTPATH", "boundary locations < 2")
            mapView?.overlayPresenter?.removeRedLine()
            mapView?.overlayPresenter?.removeFlightPath()
            surveyCornerLocations = ArrayList()
            return
        } else if (mission.boundaryLocations.size == 2) {
            Log.d("TESTINGFLIGHTPATH", "boundary locations == 2")
            mapView?.overlayPresenter?.makeRedLine(mission.boundaryLocations)
            mapView?.overlayPresenter?.removeFlightPath()
            surveyCornerLocations = ArrayList()
            return
        } else {
            mapView?.overlayPresenter?.removeRedLine()
        }

        // Corner search needs a home location; without one the path is left as it is.
        if (activity.findHomeLocation() == null) return

        findSurveyCornerLocations(mission) { surveyCornerLocations ->
            if (layoutRequest != layoutRequests) return@findSurveyCornerLocations
            // A null result and an empty list both go to handleNoCornerLocations; a non-empty one
            // replaces the corner list, is drawn, and enables saving and upload.
            if (surveyCornerLocations != null) {
                this@MissionPlanner.surveyCornerLocations = surveyCornerLocations

                if (this@MissionPlanner.surveyCornerLocations.isEmpty()) {
                    handleNoCornerLocations()
                } else {
                    updateFlightPlanWithLocations(this@MissionPlanner.surveyCornerLocations)
                    activity.layoutDetailPanel.showSaveButton()
                    activity.flightControlPanel.infoView.readyForUpload()
                }
            } else {
                handleNoCornerLocations()
            }
        }
    }

    /**
     * Replaces the mission boundary with the border the presenter builds for the mission type, and
     * removes image point markers that belong to the old shape. The area label is updated only for
     * a real polygon of more than two points; otherwise the polygon overlay is removed.
     */
    fun updateOnlySurveyArea(showBisections: Boolean) {
        mission.boundaryLocations = missionPresenter.updateSurveyBorderForMissiontype(mission.missionType, showBisections).toMutableList()
        activity.mmeMapView.annotationPresenter.removeImagePointAnnotations()
        if (mission.boundaryLocations.size > 2) {
            val polygon = MMEPolygon(mission.boundaryLocations)
            layoutDetailPanel.infoView.updateAreaLabel(polygon.area())
        } else {
            mapView?.overlayPresenter?.removeSurveyAreaPolygon()
        }
    }

    /**
     * Redraws the survey area with bisection markers and then requests a layout; drag, tap and
     * mission type changes use this.
     */
    fun updateSurveyArea() {
        updateOnlySurveyArea(true)
        updateLayout()
    }

    override fun updatedStatus(status: MMERemoteIDWorkingStatus, enabled: Boolean) {
        Log.d("TESTING", "UPDATED REMOTE ID STATUS: $status")
    }

    /**
     * Builds the mission and helpers, then copies mission settings from user defaults. The victory
     * lap is switched off, and saved as off, when the subscription tier does not allow it.
     */
    init { //constructor
        mission = MMEMission()
        surveyCornerLocations = ArrayList()
        maxTargetOffset = 50.0; minTargetOffset = -50.0
        optionsMenuPanel = optionsMenuPanelInit
        layoutDetailPanel = layoutDetailPanelInit
        activity = activityInit
        spotCheckAlgorithm = SpotCheckAlgorithm()
        stopToImageLayout = StopToImageLayout()
        upAndOverAlgorithm = UpAndOverAlgorithm()
        missionPresenter = MissionPresenter(activityInit)

        mission.isLightAdjusted = activity.mmeUserDefaults.getBoolValue("settingLightSpeedSetting")
        mission.movableHomePoint = (activity.mmeUserDefaults.getBoolValue("settingMovableHomePoint"))
        mission.gsdSetting = activity.mmeUserDefaults.getIntegerValue("gsdFactorSetting")
        mission.mmeUserDefaults = activity.mmeUserDefaults
        mission.accountManager = activity.accountManager
        mission.isVictoryLap = activity.mmeUserDefaults.getBoolValue("victoryLapSetting")
        Log.d("TESTINGVICTORY", "mission plan init: mission victory lap = " + mission.isVictoryLap)
        if (!activity.subscriptionTierManager.doesTierAllow (SubscriptionFeatureType.VICTORY_LAP_FEATURE_TYPE)) {
            mission.isVictoryLap = false
            activity.mmeUserDefaults.setBoolValue(false, "victoryLapSetting")
            Log.d("TESTINGVICTORY", "mission plan init: mission victory lap NOT ALLOWED = " + mission.isVictoryLap)
        }
    }
}
