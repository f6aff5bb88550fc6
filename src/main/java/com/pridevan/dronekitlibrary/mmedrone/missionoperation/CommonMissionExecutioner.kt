/*
 * Acts as a base drone mission executioner that takes flight controller, camera, trigger, fly-safe
 * and waypoint-index callbacks, updates shared counters and flags, and passes results to
 * registered observers by calling their methods. Mission phases are driven by swapping the
 * missionState object, and flight controller updates and new target indices are forwarded to
 * whichever state is current. startUpload stores the mission and asks ArcSecDictionaryManager for
 * terrain tiles, which arrive later in madeDictionary and fill imageDict. When a terrain-adjusted
 * mission has a movable home point, moving the home point raises the go-home height from that
 * imageDict. Many overrides here are empty hooks for subclasses.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation

import android.util.Log
import android.widget.Toast
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.MMENinjaObserver
import com.pridevan.dronekitlibrary.mmedrone.components.NinjaCameraTriggerType
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEMediaFile
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEGoHomeExecutionState
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events.MMEFlySafeSeriousWarning
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events.MMEFlySafeWarning
import com.pridevan.dronekitlibrary.mmedrone.components.remote.MMERemoteState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations.MMEApproachMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations.MMEFocusPauseMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations.MMEGoHomeMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations.MMELandedMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations.MMELandingMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations.MMEManualMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations.MMEMissionAlterationMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations.MMENeutralMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations.MMEOnReturnMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations.MMESurveyingMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations.MMETakeOffMissionExecutionState
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLocation
import com.pridevan.dronekitlibrary.terrainaware.ElevationManager
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecDictionaryManager
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecDictionaryManagerDelegate
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

/**
 * Implements the executioner interface plus the camera-trigger observer and terrain-dictionary
 * delegate, so one object receives all three kinds of callbacks.
 */
open class CommonMissionExecutioner: MMEMissionExecutioner, MMENinjaObserver, ArcSecDictionaryManagerDelegate {

    //Drone Update Variables **************************************************************** >>>
    internal open var hpUpdateCount : Int = 0
    /**
     * Last aircraft location seen in flightControllerState, cached before any other handling of
     * that update.
     */
    open var acLocationTemp : MMELocation? = null
    //Drone Update Variables **************************************************************** >>>

    //Basic Variables and Objects *********************************************************** >>>
    override var drone : MMEDrone? = null
    override var mission : MMEMission = MMEMission()
    override var observers: MutableList<MMEMissionExecutionerObserver> = mutableListOf()
    override var missionState : MMEMissionExecutionState? = null
    /**
     * Starts empty and is replaced in madeDictionary; updateGoHomeHeight reads terrain elevation
     * from it, so lookups before the dictionary arrives see no tiles.
     */
    override var imageDict : Map<String, MMEArcSecTile> = mutableMapOf()
    /**
     * Null unless set elsewhere; every use goes through a safe call, so with no timer
     * startBatteryTimer only clears the expired flag.
     */
    override var batteryTimer: MMETimer? = null
    override var batteryTimerExpired: Boolean = false
    override var missionDistance: Double = 0.0
    override var isVirtual: Boolean = false
    //Basic Variables and Objects *********************************************************** >>>

    //Limit logic
    override var isMissionCutOff: Boolean = false

    //Red dot variables ********************************************************************* >>>
    override var isSurveying : Boolean = false
    override var photoCount : Int = 0
    override var isWaypointReached : Boolean = false
    override var surveyCornerTargetIndex : Int = 0
    override var targetWPIndex : Int = 0 //Current Waypoint Target for Drone (Set by FC)
    //Red dot variables ********************************************************************* >>>

    //Game Plan Variables ******************************************************************* >>>
    override var surveyCornerTargets : MutableList<Int> = mutableListOf()
    override var lastActiveWPIndex : Int = 0
    override var firstActiveWPIndex : Int = 0
    //Game Plan Variables ******************************************************************* >>>

    override var isOnTheWayHome: Boolean = false
    override var redDotReached: Boolean = false
    /**
     * Always zero here; subclasses that upload waypoints override it.
     */
    override val waypointCount : Int
        get() {
            return 0
        }

    override val uploadedWaypointsAsLocations : List<MMELocation>
        get() {
            return mutableListOf()
        }

    /**
     * Default cap of 90 waypoints, open to override.
     */
    override var maxWaypoints = 90

    //Main Mission Control Methods ********************************************************** >>>

    override fun setDefaultSettings() {}

    override fun setSpeed(speedInit: Double, message: String?) {}

    /**
     * Observers are matched by observerName, not by identity, so a second observer with an already
     * registered name is ignored and the first one stays.
     */
    override fun add(observer: MMEMissionExecutionerObserver) {
        Log.d("TESTINGFLYZONE", "CommonMissionExecutioner: add observer: ${observer.observerName}")
        observers.forEach { obs ->
            if (obs.observerName == observer.observerName) {
                // Non-local return out of the inline forEach, leaving add without appending.
                return
            }
        }
        observers.add(observer)
    }

    override fun remove(observer: MMEMissionExecutionerObserver) {
        Log.d("TESTINGFLYZONE", "CommonMissionExecutioner: remove observer: ${observer.observerName}")
        // Removes every registered observer sharing the given name, not just the passed instance.
        observers.removeAll { aOb -> aOb.observerName == observer.observerName }
    }

    override fun removeAllObservers() {
        Log.d("TESTINGFLYZONE", "CommonMissionExecutioner: remove all observers")
        observers.clear()
    }

    /**
     * Only redDotReached is cleared; counters and waypoint indices are reset by startMission
     * instead.
     */
    override fun reset() {
        redDotReached = false
    }

    override fun setMaxFlightSpeed(speedInit: Double) {}

    override fun setAutoFlightSpeed(speedInit: Double) {}

    /**
     * Order matters: the mission is stored first, because startImageDict, the 2 m scrub and the
     * damping calculation all read the new mission.
     */
    override fun startUpload(missionInit: MMEMission) {
        mission = missionInit
        // With an empty flight path no dictionary is requested and imageDict keeps whatever it
        // held before.
        if (mission.completeFlightPath.count() > 0) {
            // The request is async; the tiles come back through madeDictionary because this object
            // is passed as the delegate.
            startImageDict(mission.completeFlightPath.first())
        }
        scrubAndAdjustFor2mLimitation()
        calcDampingDistance(mission.passToPass, false)
    }

    /**
     * The export name is not used here; subclasses may override to use it.
     */
    override fun startUpload(missionInit: MMEMission, exportMissionName: String) {
        startUpload(missionInit)
    }

    override fun scrubAndAdjustFor2mLimitation() {}

    override fun calcDampingDistance(passToPassDist: Double, isAgronaut: Boolean) {}

    override fun removeAllUploaderObservers() {}

    override fun continueMission() {}

    /**
     * targetIndexInit is not read here; the method resets per-flight progress so a new flight
     * starts from waypoint zero with a zero travelled distance.
     */
    override fun startMission(targetIndexInit: Int) {
        isSurveying = false
        redDotReached = false
        targetWPIndex = 0
        hpUpdateCount = 0
        drone?.flightController?.distanceTravelled = 0.0
    }

    override fun pauseMission() {}

    /**
     * seconds is converted to milliseconds for the timer, so 600 gives 600000.
     */
    override fun startBatteryTimer(seconds: Int) {
        batteryTimerExpired = false
        // Stopping first means a second call replaces the running countdown instead of adding
        // another.
        batteryTimer?.stop()
        batteryTimer?.startDelay(seconds * 1000) {
            batteryTimer?.stop()
            // Go-home fires at most once per countdown, and only if surveying is still in progress
            // when the timer ends.
            if (batteryTimerExpired || !isSurveying) { return@startDelay }
            batteryTimerExpired = true
            // The go-home result is not examined.
            drone?.flightController?.startGoHome { _ -> }
        }
    }

    //Main Mission Control Methods ********************************************************** >>>

    //Observer Methods ********************************************************************** >>>

    override fun remoteUpdated(state: MMERemoteState) {}

    override fun remoteSticksTouched() {}

    override fun remoteSwitchSwitched() {}

    /**
     * The location is cached and the home point handled before the current state sees the update.
     */
    override fun flightControllerState(state: MMEFlightControllerState) {
        acLocationTemp = state.acLocation
        // Home point tracking only runs while the aircraft is flying and the mission asks for a
        // movable home point.
        if (mission.movableHomePoint && state.isFlying) { handleMovableHomePoint(state) }
        missionState?.updateFromFC(state)
    }

    /**
     * Each generated media file counts as one photo and observers receive the running total.
     */
    override fun cameraGenerated(media: MMEMediaFile) {
        Log.d("TESTING", "CommonMissionExecutioner: cameraGenerated $this")
        photoCount += 1
        observers.forEach { observer -> observer.missionUpdate(photoCount) }
    }

    override fun cameraFocused(errorMessage: String?) {
        errorMessage?.let { drone?.diagnosticController?.reportNewDiagnosticForLog("Focus Failed: $errorMessage", "Focus Failed: $errorMessage") }
    }

    override fun ninjaReturnedManualCameraTrigger(triggerType: NinjaCameraTriggerType) {
        // Because && binds tighter than ||, AUTOMATIC triggers always count, while MANUAL triggers
        // count only on SPOT missions.
        if (triggerType == NinjaCameraTriggerType.AUTOMATIC || triggerType == NinjaCameraTriggerType.MANUAL && mission.missionType == MMEMissionType.SPOT) {
            photoCount += 1
            observers.forEach { observer -> observer.missionUpdate(photoCount) }
        }
    }

    override fun flySafeWarningRecorded(warning: MMEFlySafeWarning) {
        Log.d("TESTINGFLYZONE", "CommonMissionExecutioner: flySafeWarningRecorded: ${warning.event}, ${warning.message}. Observers count = ${observers.size}")
        // Matched by substring of the event's enum name; a failed take-off is reported to
        // observers as a take-off timeout error through flightStarted, and nothing is sent if
        // drone is null.
        if (warning.event.name.contains("TAKE_OFF_FAILED")) {
            drone?.let { drone ->
                observers.forEach { observer ->
                    observer.flightStarted(MMEError(MMEErrorCode.TAKE_OFF_COMMAND_TIME_OUT, drone.activity.resources, warning.message))
                }

            }
        }
    }

    override fun flySafeSeriousWarningRecorded(seriousWarning: MMEFlySafeSeriousWarning) {
        Log.d("TESTINGFLYZONE", "CommonMissionExecutioner: flySafeSeriousWarningRecorded: ${seriousWarning.event}, ${seriousWarning.message}")
        // Handled the same way as ordinary fly-safe warnings, with the serious warning's message.
        if (seriousWarning.event.name.contains("TAKE_OFF_FAILED")) {
            drone?.let { drone ->
                observers.forEach { observer -> observer.flightStarted(MMEError(MMEErrorCode.TAKE_OFF_COMMAND_TIME_OUT, drone.activity.resources, seriousWarning.message)) }
            }
        }
    }

    /**
     * Example: with surveyCornerTargets [3, 7, 12], a new index of 2 sets surveyCornerTargetIndex
     * to 7, while 0 or 4 leave it unchanged.
     */
    override fun targetIndexUpdated(newTargetIndex: Int) {
        targetWPIndex = newTargetIndex
        if (newTargetIndex >= 1 && (newTargetIndex - 1) < surveyCornerTargets.count()) {
            surveyCornerTargetIndex = surveyCornerTargets[newTargetIndex - 1]
        }
        Log.d("TESTINGLIMIT","CommonMissionExecutioner: newTargetIndex: $targetWPIndex, newSurveyCornerTargetIndex: $surveyCornerTargetIndex. FirstActiveWPIndex: $firstActiveWPIndex, LastActiveWPIndex: $lastActiveWPIndex")
        // The state is told after both indices are updated, so it sees consistent values.
        missionState?.updateWithNewTargetIndex(targetWPIndex)
    }

    //Observer Methods ********************************************************************** >>>

    //Mission Upload Control Methods ********************************************************* >>>
    override fun addObserversToUploader(observer: MMEMissionUploaderObserver) {}

    override fun addBasicWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double) {}

    override fun addDistancePerImageWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, distancePerImageInit: Double, speedInit: Double) {}

    override fun addPhotoWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double) {}

    override fun addStartRecordWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double) {}

    override fun addEndRecordWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double) {}

    override fun addPauseAndShootWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double) {}

    override fun addPauseAndFocusWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double) {}

    override fun addStopToImageWaypoint(stiLoc: StopToImageLocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double) {}

    override fun removeLastWaypoint() {}

    override fun removeAllWaypoints() {}

    override fun removeListeners() {}

    //Mission Upload Control Methods ********************************************************* >>>

    override val greenDotLocation: MMELocation? get() {
        return null
    }

    // Every 20th flight controller update while flying, moves the home point to the remote's location
    internal open fun handleMovableHomePoint(state: MMEFlightControllerState) {
        // Incremented on every call, so only calls that bring the count to a multiple of 20 go
        // further.
        hpUpdateCount += 1
        if (hpUpdateCount % 20 != 0) { return }
        // If this check returns on a 20th update, the counter is not reset and the next attempt
        // comes 20 updates later.
        if (state.goHomeExecutionState == MMEGoHomeExecutionState.GO_DOWN_TO_GROUND || !state.isFlying) { return }
        // Reset happens before the remote lookup, so a missing remote location also waits another
        // 20 updates.
        hpUpdateCount = 0
        val remoteLoc = drone?.remote?.location ?: return
        moveHP(remoteLoc)
    }

    /**
     * Observers hear of the new home point only after the flight controller reports success;
     * terrain-adjusted missions then recompute the go-home height.
     */
    internal open fun moveHP(loc: MMELocation) {
        val selectedFlightController = drone?.flightController ?: return
        selectedFlightController.setHomeLocation(loc) { error ->
            if (error != null) {
                Log.d("TESTING", error)
            } else {
                observers.forEach{observer -> observer.missionUpdatedHomePoint(loc)}
                if (mission.isTerrainAdjusted) { updateGoHomeHeight(loc) }
            }
        }
    }

    /**
     * Terrain elevation at the new home point comes from imageDict, and the first point of the
     * complete flight path serves as the reference altitude; the elevation lookup's error callback
     * is ignored.
     */
    internal open fun updateGoHomeHeight(loc: MMELocation) {
        val selectedFlightController = drone?.flightController ?: return
        val application = drone?.activity?.accountManager?.application ?: return
        val dataSource = application.terrainDataSourceManager.dataSource ?: return
        val manager = ElevationManager(application, dataSource)
        var dynamicHomeLocationElevation = manager.findElevationAtLoc(loc, imageDict) { error -> }
        val lowestWP = mission.completeFlightPath.firstOrNull() ?: return
        selectedFlightController.getGoHomeHeight(completionHandler = { commandedHeight, error ->
            if (error != null) {
                Log.d("TESTING", error)
            } else {
                // Raises the height only when the elevation gap exceeds the current commanded
                // height, e.g. elevation 150, first point altitude 20, commanded 100 gives 130 >
                // 100, so the new height is 190; elevation 480 gives 520, capped to 499.
                if (commandedHeight != null && dynamicHomeLocationElevation - lowestWP.altitude > commandedHeight) {
                    dynamicHomeLocationElevation = if (dynamicHomeLocationElevation + 40 > 500) { 499.0 } else { dynamicHomeLocationElevation + 40 }
                    selectedFlightController.setgoHomeHeightInMeters(dynamicHomeLocationElevation) { errorSetting ->
                        if (errorSetting != null) {
                            Log.d("TESTING", errorSetting)
                        } else {
                            // Observers receive the new height along with the previous commanded
                            // one.
                            observers.forEach{observer -> observer.missionUpdatedGoHomeHeight(dynamicHomeLocationElevation, commandedHeight)}
                        }
                    }
                }
            }
        })
    }

    /**
     * Silently does nothing without an application or terrain data source; otherwise the request
     * is centred on the given location with 9.0 as the second argument.
     */
    private fun startImageDict(loc: MMELocation) {
        val app = drone?.activity?.accountManager?.application ?: return
        ArcSecDictionaryManager(this, mission.accountManager, app.terrainDataSourceManager.dataSource ?: return)
                .getArcSecDictionary(loc, 9.0)
    }

    /**
     * A non-null dictionary is kept even when an error is also reported; a null dictionary leaves
     * the previous imageDict in place.
     */
    override fun madeDictionary(dict: Map<String, MMEArcSecTile>?, dataSource: TerrainDataSource, error: MMEError?) {
        if (dict != null) {
            imageDict = dict
        }
        if (error == null) {
            Log.d("TESTING", "ClassicMissionExecutioner: ArcSecDictionaryManager made dictionary")
        }
    }

    /**
     * No toast is shown without a drone activity; Android's Toast needs to be created on a Looper
     * thread, normally the main thread.
     */
    fun showToast(message: String) {
        drone?.activity?.let { activity ->
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Works out a turn radius at middleWaypoint that grows with the shorter neighbouring leg up to
     * a cap. Example: legs of 30 and 50 m give 1 + 0.2 × 29 = 6.8; legs of 100 m give 20.8, capped
     * at 10, or 40.6 capped at 35 for agronaut.
     */
    open fun getCornerRadius(previous: MMELocation, middleWaypoint: MMELocation, nextWaypoint: MMELocation, isAgronaut: Boolean): Double {
        val previousDistance = middleWaypoint.distance(previous)
        val nextDistance = middleWaypoint.distance(nextWaypoint)
        val straightDistance = previous.distance(nextWaypoint)
        var cornerRadius = 1.0

        // A leg shorter than 1 m forces the minimum radius of 0.3.
        if (previousDistance < 1 || nextDistance < 1) {
            cornerRadius = 0.3
        } else {
            var staticApproach = 10.0
            var scaleFactor = 0.2
            if (isAgronaut) {
                staticApproach = 35.0
                scaleFactor = 0.4
            }
            cornerRadius = Math.min(staticApproach, cornerRadius + scaleFactor * (Math.min(previousDistance, nextDistance) - 1))
        }

        if (cornerRadius < 0.2) {
            cornerRadius = 0.3
        } else if (cornerRadius > 1000) {
            cornerRadius = 999.0
        }

        // The radius must fit inside both legs and the direct previous-to-next distance; otherwise
        // 0.3 is returned.
        if (cornerRadius < previousDistance && cornerRadius < nextDistance && cornerRadius < straightDistance) {
            return cornerRadius
        } else {
            return 0.3
        }
    }

    /**
     * Every goTo method follows this pattern: a new state object bound to this executioner
     * replaces the current one, and its transition runs only when requested, so callers can swap
     * state without triggering its entry actions.
     */
    override fun goToNeutralState(transition : Boolean) {
        missionState = MMENeutralMissionExecutionState(this)
        if (transition) {
            missionState?.transition()
        }
    }
    override fun goToMissionAlterationState(transition : Boolean) {
         missionState = MMEMissionAlterationMissionExecutionState(this)
        if (transition) {
            missionState?.transition()
        }
    }
    override fun goToSurveyingState(transition : Boolean) {
        missionState = MMESurveyingMissionExecutionState(this)
        if (transition) {
            missionState?.transition()
        }
    }
    override fun goToApproachState(transition : Boolean) {
        missionState = MMEApproachMissionExecutionState(this)
        if (transition) {
            missionState?.transition()
        }
    }
    override fun goToFocusPauseState(transition : Boolean) {
        missionState = MMEFocusPauseMissionExecutionState(this)
        if (transition) {
            missionState?.transition()
        }
    }
    override fun goToTakeOffState(transition : Boolean) {
        missionState = MMETakeOffMissionExecutionState(this)
        if (transition) {
            missionState?.transition()
        }
    }
    override fun goToGoHomeState(transition : Boolean) {
        missionState = MMEGoHomeMissionExecutionState(this)
        if (transition) {
            missionState?.transition()
        }
    }
    override fun goToReturnState(transition : Boolean) {
        missionState = MMEOnReturnMissionExecutionState(this)
        if (transition) {
            missionState?.transition()
        }
    }
    override fun goToLandedState(transition : Boolean) {
        missionState = MMELandedMissionExecutionState(this)
        if (transition) {
            missionState?.transition()
        }
    }
    override fun goToManualState(transition : Boolean) {
        missionState = MMEManualMissionExecutionState(this)
        if (transition) {
            missionState?.transition()
        }
    }
    override fun goToLandingState(transition : Boolean) {
        missionState = MMELandingMissionExecutionState(this)
        if (transition) {
            missionState?.transition()
        }
    }

    /**
     * No path-mode handling here; subclasses override it.
     */
    override fun setFlightPathMode(isCurved: Boolean) {}
}
