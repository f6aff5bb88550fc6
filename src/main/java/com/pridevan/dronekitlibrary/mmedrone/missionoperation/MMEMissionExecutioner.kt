/*
 * Declares what a mission executioner must provide: it builds waypoints with the add…Waypoint
 * calls, uploads a mission, moves it between execution states through the goTo…State calls, and
 * reports events to MMEMissionExecutionerObserver listeners. Because it extends the flight
 * controller, camera, remote and fly zone handler observer interfaces, one object takes in
 * callbacks from all four components and also holds the mission progress fields below. Uploader
 * observers are a different type, so they go through addObserversToUploader and not the observers
 * list. Only acceleration, setAdjustedSpeed, continueWithAdjustedSpeed and the vertical and orbit
 * waypoint calls have bodies here.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraObserver
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.MMEFlyZoneHandlerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.remote.MMERemoteObserver
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLocation
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile

/**
 * Keeps the IDE from flagging members of this interface as unused.
 */
@Suppress("unused")
interface MMEMissionExecutioner: MMEFlightControllerObserver, MMECameraObserver, MMERemoteObserver,
    MMEFlyZoneHandlerObserver {

    var mission: MMEMission
    /**
     * Nullable, so implementations must handle an executioner with no drone attached.
     */
    var drone: MMEDrone?
    var observers: MutableList<MMEMissionExecutionerObserver>
    /**
     * Nullable, so callers must allow for an executioner with no current state.
     */
    var missionState: MMEMissionExecutionState?
    val greenDotLocation: MMELocation?
    val uploadedWaypointsAsLocations: List<MMELocation>

    /**
     * startMission and targetIndexUpdated both take an index that this field can be set from.
     */
    var targetWPIndex: Int
    var firstActiveWPIndex: Int
    var lastActiveWPIndex: Int
    var isWaypointReached: Boolean
    var maxWaypoints: Int
    var missionDistance: Double
    var isMissionCutOff: Boolean
    var isVirtual: Boolean

    var photoCount: Int
    var isOnTheWayHome: Boolean
    var isSurveying: Boolean
    /**
     * Declared as a read-only Map, so changing it means assigning a whole new map to the property.
     */
    var imageDict : Map<String, MMEArcSecTile>

    var redDotReached: Boolean
    val waypointCount: Int
    var batteryTimerExpired: Boolean
    /**
     * Nullable, so code reading it must handle the case where no timer exists; startBatteryTimer
     * takes its length in whole seconds.
     */
    var batteryTimer: MMETimer?
    var surveyCornerTargets: MutableList<Int>
    /**
     * Position within surveyCornerTargets, a separate mutable list of Int values.
     */
    var surveyCornerTargetIndex: Int
    /**
     * Speed change rate in m/s² that the virtual path sampler plans decelerations with.
     */
    val acceleration: Double get() = 2.5

    fun startUpload(missionInit: MMEMission)
    /**
     * Same as the one-argument overload, with an added name string for export.
     */
    fun startUpload(missionInit: MMEMission, exportMissionName: String)
    fun reset()

    fun setDefaultSettings()
    fun remove(observer: MMEMissionExecutionerObserver)
    fun add(observer: MMEMissionExecutionerObserver)
    fun pauseMission()
    fun continueMission()
    fun addObserversToUploader(observer: MMEMissionUploaderObserver)
    fun startMission(targetIndexInit: Int)
    fun setSpeed(speedInit: Double, message: String?)
    fun setMaxFlightSpeed(speedInit: Double)
    fun setAutoFlightSpeed(speedInit: Double)
    /**
     * Empty default body: on an implementation that does not override it, this call changes
     * nothing, unlike setSpeed.
     */
    fun setAdjustedSpeed(speedInit: Double, message: String) {}

    /**
     * Each add…Waypoint call takes the same radius, turn direction and speed arguments; the photo
     * and recording variants differ only in their name.
     */
    fun addBasicWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double)
    fun addPhotoWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double)
    fun addDistancePerImageWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean,
                                    distancePerImageInit: Double, speedInit: Double)
    /**
     * Takes a StopToImageLocation where the other add calls take an MMELocation.
     */
    fun addStopToImageWaypoint(stiLoc: StopToImageLocation, radius: Double, turnCounterClockWise: Boolean,
                               speedInit: Double)
    fun addStartRecordWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double)
    fun addEndRecordWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double)
    fun addPauseAndFocusWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double)
    fun addPauseAndShootWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double)
    /**
     * Vertical and orbit missions also give the heading the drone faces at the waypoint. Empty
     * default bodies: an executioner that flies no such missions ignores them.
     */
    fun addVerticalWaypoint(loc: MMELocation, radius: Double, counterClockWise: Boolean, speed: Double, heading: Double,
                            isLeadIn: Boolean, ascendToThisWaypoint: Boolean) {}
    fun addVerticalSTIWaypoint(stiLoc: StopToImageLocation, radius: Double, counterClockWise: Boolean, speed: Double,
                               heading: Double, hoverTime: Boolean) {}
    fun addOrbitWaypoint(loc: MMELocation, radius: Double, counterClockWise: Boolean, speed: Double, heading: Double,
                         gimbalAngle: Int) {}
    fun removeLastWaypoint()
    fun removeAllWaypoints()
    /**
     * Listeners, executioner observers and uploader observers are cleared by three separate calls.
     */
    fun removeListeners()
    fun removeAllObservers()
    fun removeAllUploaderObservers()

    fun setFlightPathMode(isCurved: Boolean)

    fun startBatteryTimer(seconds: Int)
    /**
     * Returns nothing, so the computed distance must be kept in the implementation's own state.
     */
    fun calcDampingDistance(passToPassDist: Double, isAgronaut: Boolean)
    fun targetIndexUpdated(newTargetIndex: Int)
    fun scrubAndAdjustFor2mLimitation()
    /**
     * Empty default body, so it does nothing unless an implementation overrides it.
     */
    fun continueWithAdjustedSpeed(shouldUse: Boolean) {}

    //Mission state change function for each mission state
    fun goToNeutralState(transition: Boolean)
    /**
     * Every state change call takes the same transition flag.
     */
    fun goToTakeOffState(transition: Boolean)
    fun goToGoHomeState(transition: Boolean)
    fun goToApproachState(transition: Boolean)
    fun goToFocusPauseState(transition: Boolean)
    fun goToSurveyingState(transition: Boolean)
    fun goToMissionAlterationState(transition: Boolean)
    fun goToManualState(transition: Boolean)
    fun goToReturnState(transition: Boolean)
    fun goToLandingState(transition: Boolean)
    fun goToLandedState(transition: Boolean)
}
