/*
 * Implements MMEMissionExecutioner by holding the executioner's mission, drone link, flight-state
 * flags, waypoint indices, battery timer and photo count as mutable properties with starting
 * values, plus its own mission uploader. Observers live in one list that add, remove and
 * removeAllObservers change directly, and add keeps each observer in it only once. Every state
 * flag starts false and every index starts at zero, so nothing counts as surveying, homebound,
 * reached or cut off until a caller sets it.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLocation
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile

class MMEDefaultMissionExecutioner : MMEMissionExecutioner {

    /**
     * Starts as a freshly constructed mission, so readers never get null even before any mission
     * is assigned.
     */
    override var mission: MMEMission = MMEMission()
    /**
     * Defaults to 100 and can be reassigned by callers.
     */
    override var maxWaypoints: Int = 100
    override val waypointCount: Int
        get() {
            return 0
        }

    /**
     * Kept in insertion order; because of add, an observer never appears twice.
     */
    override var observers: MutableList<MMEMissionExecutionerObserver> = mutableListOf()
    /**
     * Null means no execution state has been assigned yet.
     */
    override var missionState: MMEMissionExecutionState? = null
    /**
     * Null until a drone is attached, so readers must handle the unattached case.
     */
    override var drone: MMEDrone? = null

    /**
     * Exposed as a read-only Map keyed by String, so callers swap the whole map to change the
     * tiles.
     */
    override var imageDict: Map<String, MMEArcSecTile> = mutableMapOf()

    //State Properties
    override var isVirtual: Boolean = false

    override var firstActiveWPIndex: Int = 0
    override var lastActiveWPIndex: Int = 0

    override var isSurveying: Boolean = false
    override var isOnTheWayHome: Boolean = false
    override var isWaypointReached: Boolean = false
    override var surveyCornerTargets: MutableList<Int> = mutableListOf()
    override var surveyCornerTargetIndex: Int = 0
    override var targetWPIndex: Int = 0
    override var isMissionCutOff: Boolean = false
    override var redDotReached: Boolean = false
    override var missionDistance: Double = 0.0

    override var batteryTimerExpired: Boolean = false
    override var batteryTimer: MMETimer? = null

    override var photoCount: Int = 0



    /**
     * Not declared in MMEMissionExecutioner (no override), so code holding only the interface type
     * cannot reach it; each executioner builds its own default uploader.
     */
    var uploader: MMEMissionUploader = MMEDefaultMissionUploader()

    /**
     * Removing before adding keeps the observer listed once and moves a re-added one to the end,
     * e.g. [A, B] plus A becomes [B, A].
     */
    override fun add(observer: MMEMissionExecutionerObserver) {
        observers.remove(observer)
        observers.add(observer)
    }

    override val uploadedWaypointsAsLocations: List<MMELocation>
        get() {
            return mutableListOf()
        }
    override val greenDotLocation: MMELocation?
        get() {
            return null
        }

    override fun addObserversToUploader(observer: MMEMissionUploaderObserver) {

    }

    override fun addBasicWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double) {

    }

    override fun addStopToImageWaypoint(stiLoc: StopToImageLocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double) {

    }

    override fun addDistancePerImageWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, distancePerImageInit: Double, speedInit: Double) {

    }

    override fun addPauseAndShootWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double) {

    }

    override fun addEndRecordWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double) {

    }

    override fun addPhotoWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double) {

    }

    override fun addPauseAndFocusWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double) {

    }

    override fun addStartRecordWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double) {

    }

    override fun removeLastWaypoint() {

    }

    override fun removeAllWaypoints() {

    }

    override fun removeAllObservers() {
        // Empties the list in place, so the same list object stays assigned to observers.
        observers.removeAll(observers)
    }

    override fun removeAllUploaderObservers() {

    }

    /**
     * Matches by equals and removes only the first match, which is the only one since add never
     * stores duplicates.
     */
    override fun remove(observer: MMEMissionExecutionerObserver) {
        observers.remove(observer)
    }

    override fun removeListeners() {

    }

    override fun setFlightPathMode(isCurved: Boolean) {

    }

    override fun reset() {

    }

    override fun setMaxFlightSpeed(speedInit: Double) {

    }

    override fun setDefaultSettings() {

    }

    override fun startMission(targetIndexInit: Int) {

    }

    override fun pauseMission() {

    }

    override fun continueMission() {

    }

    override fun setSpeed(speedInit: Double, message: String?) {

    }

    override fun setAutoFlightSpeed(speedInit: Double) {

    }

    override fun startBatteryTimer(seconds: Int) {

    }

    override fun startUpload(missionInit: MMEMission) {

    }

    override fun startUpload(missionInit: MMEMission, exportMissionName: String) {

    }

    override fun targetIndexUpdated(newTargetIndex: Int) {

    }

    override fun scrubAndAdjustFor2mLimitation() {

    }

    override fun calcDampingDistance(passToPassDist: Double, isAgronaut: Boolean) {

    }


    //State controlling functions
    override fun goToNeutralState(transition: Boolean) {

    }

    override fun goToManualState(transition: Boolean) {

    }

    override fun goToTakeOffState(transition: Boolean) {

    }

    override fun goToGoHomeState(transition: Boolean) {

    }

    override fun goToMissionAlterationState(transition: Boolean) {

    }

    override fun goToReturnState(transition: Boolean) {

    }

    override fun goToApproachState(transition: Boolean) {

    }

    override fun goToSurveyingState(transition: Boolean) {

    }

    override fun goToFocusPauseState(transition: Boolean) {

    }

    override fun goToLandingState(transition: Boolean) {

    }

    override fun goToLandedState(transition: Boolean) {

    }

}
