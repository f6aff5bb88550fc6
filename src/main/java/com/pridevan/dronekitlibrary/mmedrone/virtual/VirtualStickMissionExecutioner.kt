/*
 * Flies a survey mission by steering the drone with virtual sticks instead of uploading a waypoint
 * mission to it. Every kind of waypoint is stored in grid as a plain VirtualWaypoint, and
 * missionDistance holds the running sum of leg lengths. startUpload hands grid to
 * VirtualControllerOperator. Once the drone's location is known and a go-home fail-safe is set, it
 * reports success or an error to the upload observers. startMission takes off if needed, enters
 * the mission start state and, after a 10-second delay, starts the operator on grid unless
 * virtExited was set meanwhile. The operator reports back through the delegate methods, which
 * relay targets, indices and commands to the mission observers; touching the remote's sticks or
 * switch leaves for manual control.
 */
package com.pridevan.dronekitlibrary.mmedrone.virtual

import android.util.Log

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmedrone.MMEFailSafeMode
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.CommonMissionExecutioner
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionUploaderObserver
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations.MMEFocusPauseMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations.MMEMissionStartMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations.MMENeutralMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.states.MissionFCState
import com.pridevan.dronekitlibrary.mmedrone.virtual.operator.VirtualControllerOperator
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLocation

/**
 * Acts both as the mission executioner and as the operator's delegate, so the operator started in
 * nextStarting reports back into this same object.
 */
class VirtualStickMissionExecutioner: CommonMissionExecutioner(),
    VirtualControllerOperatorDelegate {

    /**
     * Cleared at the start of every startUpload.
     */
    var landing = false

    /**
     * Listeners for the upload result; addObserversToUploader empties the list before adding, so
     * through that path it holds only the latest observer.
     */
    internal var uploadObservers = mutableListOf<MMEMissionUploaderObserver>()

    /**
     * Ordered waypoints to fly; list positions are the indices checked in newTargetIndex and
     * greenDotLocation.
     */
    var grid = mutableListOf<VirtualWaypoint>()
    /**
     * Built on first use with drone!!, so drone must be set before the first upload, pause,
     * continue, stop or removeListeners call, or a NullPointerException is thrown; later changes
     * to drone do not rebuild it.
     */
    private val virtualOperator by lazy { VirtualControllerOperator(this.drone!!) }

    /**
     * True once manual control has taken over; it stops nextStarting from starting the
     * virtual-stick mission and makes doTheExit act once, until continueUpload or a successful
     * start clears it.
     */
    private var virtExited = false

    init {
        // Flags the base executioner as running a virtual-stick mission.
        isVirtual = true
    }

    //MARK: - Waypoints
    override fun addDistancePerImageWaypoint(
        loc: MMELocation,
        radius: Double,
        turnCounterClockWise: Boolean,
        distancePerImageInit: Double,
        speedInit: Double
    ) {
        // Radius, turn direction and distancePerImageInit are not kept; only location and speed
        // reach the waypoint.
        grid.add(makeWaypoint( loc = loc, speedInit = speedInit))
        // Must follow grid.add, because updateMissionDistance measures from the second-to-last
        // entry to the new one.
        updateMissionDistance(loc)
    }

    override fun addBasicWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double) {
        grid.add(makeWaypoint(loc=loc, speedInit = speedInit))
        updateMissionDistance(loc)
    }

    override fun addStopToImageWaypoint(
        stiLoc: StopToImageLocation,
        radius: Double,
        turnCounterClockWise: Boolean,
        speedInit: Double
    ) {
        // A stop-to-image point keeps its course so the operator can face it at that waypoint.
        val waypoint = makeWaypoint(loc=stiLoc.location, speedInit =  speedInit)
        waypoint.isSTI = true
        waypoint.stiCourseDeg = stiLoc.course
        grid.add(waypoint)
        updateMissionDistance(stiLoc.location)
    }

    override fun addPauseAndFocusWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double) {
        grid.add(makeWaypoint(loc=loc,speedInit = speedInit))
        updateMissionDistance(loc)
    }

    override fun addPauseAndShootWaypoint(loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double) {
        grid.add(makeWaypoint(loc=loc,speedInit = speedInit))
        updateMissionDistance(loc)
    }

    override fun addVerticalWaypoint(loc: MMELocation, radius: Double, counterClockWise: Boolean, speed: Double, heading: Double, isLeadIn: Boolean, ascendToThisWaypoint: Boolean) {
        // Heading, sideways flight (from isLeadIn) and the ascend flag are stored; radius,
        // direction and hoverTime are not.
        val waypoint = makeWaypoint(loc = loc, speedInit = speed)
        waypoint.yawAngleToThisWaypoint = heading
        waypoint.flySidewaysToThisWaypoint = isLeadIn
        waypoint.ascendToThisWaypoint = ascendToThisWaypoint
        grid.add(waypoint)
        updateMissionDistance(loc)
    }

    override fun addVerticalSTIWaypoint(stiLoc: StopToImageLocation, radius: Double, counterClockWise: Boolean, speed: Double, heading: Double, hoverTime: Boolean) {
        // Like a stop-to-image waypoint, but also with a fixed heading; hoverTime is not stored.
        val waypoint = makeWaypoint(loc = stiLoc.location, speedInit = speed)
        waypoint.yawAngleToThisWaypoint = heading
        waypoint.isSTI = true
        waypoint.stiCourseDeg = stiLoc.course
        grid.add(waypoint)
        updateMissionDistance(stiLoc.location)
    }

    override fun addOrbitWaypoint(loc: MMELocation, radius: Double, counterClockWise: Boolean, speed: Double, heading: Double, gimbalAngle: Int) {
        // Only the heading is stored; radius, direction and gimbalAngle are not kept.
        val waypoint = makeWaypoint(loc = loc, speedInit = speed)
        waypoint.yawAngleToThisWaypoint = heading
        grid.add(waypoint)
        updateMissionDistance(loc)
    }

    /**
     * Every waypoint kind starts as the same plain waypoint that keeps only location and speed, with
     * distancePerImage fixed at 0.0; stop-to-image, vertical and orbit waypoints then add their
     * headings.
     */
    private fun makeWaypoint(loc:MMELocation, speedInit: Double):VirtualWaypoint{
        return VirtualWaypoint(loc= loc, speed = speedInit, distancePerImage =  0.0 )
    }

    private fun updateMissionDistance(newLoc:MMELocation){
        // Adds the leg from the previous waypoint to the new one; with a single waypoint the total
        // restarts at 0.0. Example: A, then B 100 m away, then C 50 m beyond gives 0.0, 100.0 and
        // 150.0.
        missionDistance = if (grid.size > 1) missionDistance+grid[grid.size - 2].loc.distance(newLoc) else 0.0
    }

    //MARK: - upload
    override fun startUpload(missionInit: MMEMission) {
        // Base upload handling runs first, then this class resets its own landing flag.
        super.startUpload(missionInit)
        landing = false

        // An empty grid fails at once with PREP_MISSION_FAILURE; if drone is null too, no observer
        // is told.
        if (this.grid.isEmpty()) {
            this.drone?.let { drone ->
                val errorMsg = MMEError(
                    errorCode = MMEErrorCode.PREP_MISSION_FAILURE,
                    resources = drone.activity.resources,
                    messageInit = "Unable to find grid waypoints."
                )
                this.uploadObservers.forEach { observer ->
                    observer.uploadCompleted(errorMsg)
                }
            }
        } else {

            // Virtual control is requested with an empty completion, so the upload goes on without
            // waiting for it.
            this.drone?.startVirtualControl {

            }

            Log.d("TESTINGV5", "VirtualStickMissionExecutioner $this startUpload")
            // continueUpload runs only from the operator's upload completion.
            this.virtualOperator.upload(
                virtualWaypointsInit = this.grid,
                missionInit = missionInit,
                droneInit = this.drone!!
            ) {
                this.continueUpload(missionInit)
            }
        }
    }

    //Once the drone location is known, sets the fail-safe action and reports the upload result
    private fun continueUpload(missionInit: MMEMission) {

        // Clears a manual exit left from an earlier run so that the next start is not blocked.
        this.virtExited = false

        // Without a known aircraft location the upload fails with INVALID_DRONE_LOCATION.
        this.drone?.flightController?.state?.acLocation?.let { loc ->

            val time = MMETimer()
            // Waits one second before setting the fail-safe action.
            time.startDelay(1000) {

                // A null error means the go-home fail-safe was accepted. The fallback branch runs
                // when this expression yields null; with a null drone it finds no drone and
                // reports nothing.
                this.drone?.setFailMode(MMEFailSafeMode.GO_HOME) { failModeError ->

                    if (failModeError == null) {
                        this.uploadObservers.forEach { observer ->
                            observer.uploadCompleted(null)
                        }
                    } else {
                        this.drone?.let { drone ->
                            val errorMsg = MMEError(
                                errorCode = MMEErrorCode.PREP_MISSION_FAILURE,
                                resources = drone.activity.resources,
                                messageInit = "Unable to set fail safe action. \n$drone"
                            )
                            this.uploadObservers.forEach { observer ->
                                observer.uploadCompleted(errorMsg)
                            }
                        }
                    }
                } ?: run {
                    this.drone?.let { drone ->
                        val errorMsg = MMEError(
                            errorCode = MMEErrorCode.PREP_MISSION_FAILURE,
                            resources = drone.activity.resources,
                            messageInit = "Unable to set fail safe action. Missing FC."
                        )
                        this.uploadObservers.forEach { observer ->
                            observer.uploadCompleted(errorMsg)
                        }
                    }
                }
            }

        } ?: run {

            this.drone?.let { drone ->
                val error = MMEError(
                    errorCode = MMEErrorCode.INVALID_DRONE_LOCATION,
                    resources = drone.activity.resources,
                    messageInit = "The drone location is invalid."
                )
                this.uploadObservers.forEach { observer ->
                    observer.uploadCompleted(error)
                }
            }

        }


    }

    /**
     * removeAll of the list itself empties it, so only the new observer is left.
     */
    override fun addObserversToUploader(observer: MMEMissionUploaderObserver) {
        this.uploadObservers.removeAll(this.uploadObservers)
        this.uploadObservers.add(observer)
    }

    override fun removeAllUploaderObservers() {
        this.uploadObservers.removeAll(uploadObservers)
    }

    //MARK: - Actions
    override fun pauseMission() {
        // Observers hear of the pause at once with no error; the operator's result is not awaited.
        this.virtualOperator.pauseMission()
        this.observers.forEach { observer -> observer.missionPaused(error = null) }
    }

    override fun continueMission() {
        // The operator gets an empty completion, and observers are told the mission continued
        // right away.
        this.virtualOperator.continueMission {}
        this.observers.forEach { observer -> observer.missionContinued(error = null)  }
    }

    private fun stopMission(){
        this.virtualOperator.stopVS()
    }

    override fun failureToFindPath() {}

    /**
     * Both remote events share doTheExit, so the first one wins and the second does nothing.
     */
    override fun remoteSticksTouched() {
        doTheExit()
    }

    override fun remoteSwitchSwitched() {
        doTheExit()
    }

    override fun setSpeed(speedInit: Double, message: String?) {
        // The new speed goes to the operator first; observers then get it with a null second
        // argument and the caller's message.
        this.virtualOperator.setNewSpeed(speedInit)

        this.observers.forEach { observer ->
            observer.droneAutoAdjusted(speedInit, null, message)
        }
    }

    //MARK: - Waypoints changed

    override fun removeLastWaypoint() {
        // Throws NoSuchElementException when grid is empty.
        grid.removeLast()
    }

    override fun removeAllWaypoints() {
        // The distance is reset with the grid so that the next waypoint begins a new total.
        this.missionDistance = 0.0
        this.grid.removeAll(this.grid)
    }

    override val uploadedWaypointsAsLocations: List<MMELocation> get() {
        // Copies the locations in flight order into a new list.
        val output = mutableListOf<MMELocation>()
        this.grid.forEach { virtWP ->
            output.add(virtWP.loc)
        }
        return output
    }

    override val waypointCount: Int get() {
        return this.grid.size
    }

    override val greenDotLocation: MMELocation? get() {
        // Null once firstActiveWPIndex is at or past the end of grid.
        return if (this.firstActiveWPIndex < this.grid.size) { this.grid[this.firstActiveWPIndex].loc } else { null }
    }

    //Start mission

    override fun startMission(targetIndexInit: Int) {
        // Base start handling runs first; the mission then sits in the neutral state until the
        // drone is airborne.
        super.startMission(targetIndexInit)
        this.missionState = MMENeutralMissionExecutionState(this)

        // A missing state counts as not flying, so take-off is tried.
        if (this.drone?.flightController?.state?.isFlying != true) {

            // The fallback at the end runs when this call yields null; with a null drone it finds
            // no drone and reports nothing.
            this.drone?.startTakeOff { error ->

                error?.let {

                    this.drone?.let { drone ->
                        Log.d("TESTINGV5", "VirtualStickMissionExecutioner flight started with error")

                        this.observers.forEach { observer ->
                            observer.flightStarted(error = MMEError(
                                errorCode = MMEErrorCode.UNDEFINED,
                                resources = drone.activity.resources,
                                messageInit = "Take Off Error:\n\n$it"
                            ))

                        }
                    }
                } ?: run {
                    // After a clean take-off, clears any earlier exit so that nextStarting is not
                    // skipped.
                    this.virtExited = false

                    this.missionState = MMEMissionStartMissionExecutionState(this)
                    this.missionState?.transition()

                    this.starting()
                }
            } ?: run {
                this.drone?.let { drone ->
                    this.observers.forEach { observer ->
                        observer.flightStarted(error = MMEError(
                            errorCode = MMEErrorCode.TAKE_OFF_COMMAND_TIME_OUT,
                            resources = drone.activity.resources,
                            messageInit = "unable to find aircraft"
                        ))
                    }
                }
            }
        } else {
            // Already airborne: enters the start state straight away without a take-off.
            this.virtExited = false

            this.missionState = MMEMissionStartMissionExecutionState(this)
            this.missionState?.transition()

            this.starting()
        }
    }

    fun starting(){
        val time = MMETimer()
        // Starts the virtual-stick mission ten seconds after entering the start state.
        time.startDelay(10000){
            nextStarting()
        }
    }

    private fun nextStarting(){
        Log.d("TESTINGV5", "VirtualStickMissionExecutioner 'next Starting', calling " + "startVSMission'")

        // The pilot took over during the delay, so the mission is not started.
        if (this.virtExited) return
        // Registers this object as delegate; drone must be non-null here or drone!! throws.
        this.virtualOperator.initialize(this, this.drone!!)
        this.virtualOperator.startVSMission(grid)
    }

    //MARK: - State transitions
    override fun goToNeutralState(transition: Boolean) {
        // Neutral, landing, landed and go-home all stop gimbal angle checks and the operator
        // before the base class changes state.
        this.drone?.gimbal?.stopCheckingAngle()
        this.stopMission()
        super.goToNeutralState(transition)
    }

    override fun goToLandingState(transition: Boolean) {
        this.drone?.gimbal?.stopCheckingAngle()
        this.stopMission()
        super.goToLandingState(transition)
    }

    override fun goToLandedState(transition: Boolean) {
        this.drone?.gimbal?.stopCheckingAngle()
        this.stopMission()
        super.goToLandedState(transition)
    }

    override fun goToFocusPauseState(transition: Boolean) {
        // Unlike the other states, this one neither stops the operator nor calls the base class.
        this.missionState = MMEFocusPauseMissionExecutionState(this)
        this.missionState?.transition()
    }

    override fun goToGoHomeState(transition: Boolean) {
        this.drone?.gimbal?.stopCheckingAngle()
        this.stopMission()
        super.goToGoHomeState(transition)
    }

    override fun goToManualState(transition: Boolean) {
        this.drone?.gimbal?.stopCheckingAngle()
        // Set before stopping so that a pending nextStarting and later remote events do nothing.
        this.virtExited = true
        this.stopMission()
        super.goToManualState(transition)
    }

    override fun goToReturnState(transition: Boolean) {
        // Return stops gimbal checks but leaves the operator running.
        this.drone?.gimbal?.stopCheckingAngle()
        super.goToReturnState(transition)
    }

    override fun goToSurveyingState(transition: Boolean) {
        // Pairs with the stopCheckingAngle calls of the other states.
        this.drone?.gimbal?.startCheckingAngle()
        super.goToSurveyingState(transition)
    }

    //MARK: - Death
    override fun removeListeners() {
        // Uses the lazy operator, so drone must be set if it was never built.
        this.virtualOperator.stopVS()
    }

    private fun doTheExit(){
        // The guard makes the exit run once until virtExited is cleared by the next upload or
        // start.
        if (!this@VirtualStickMissionExecutioner.virtExited ) {
            this.virtExited = true
            this.stopMission()
            // isSurveying is passed as the transition flag.
            goToManualState(this.isSurveying)
        }
    }

    //MARK: - Delegate things
    override fun newTargetLoc(targetLoc: MMELocation) {
       this.observers.forEach { observer ->
           observer.missionUpdated(targetLoc)
       }
    }

    override fun newTargetIndex(index: Int) {
        // Only forward steps count. Example: with targetWPIndex 2, index 2 is ignored and index 3
        // updates the target and reports grid[3]. An index past the end of grid still updates the
        // base class but reports no waypoint.
        if (index > this.targetWPIndex) {
            super.targetIndexUpdated(index)
            if (index > -1 && index < grid.size) {
                val wp = grid[index]
                this.observers.forEach { observer ->
                    observer.reachedWaypoint(wp.loc, index)
                }
            }

        }
    }

    override fun startingVirtualControl() {
        this.observers.forEach { observer -> observer.missionExecutionUpdate("starting virtual control") }
    }

    /**
     * Once virtual control is on, the flight controller follows the mission; if it can't be
     * entered, the mission goes to manual control.
     */
    override fun startingVirtualControlCompleted(error: String?) {
        if (error != null) {
            // The operator's error text is passed on as an execution update before leaving for
            // manual control.
            this.observers.forEach { observer -> observer.missionExecutionUpdate(error) }
            goToManualState(this.isSurveying)
        } else {
            // Swaps the controller into a MissionFCState built from the controller itself.
            this.drone?.flightController?.let { it.fcState = MissionFCState(it) }
        }
    }

    override fun newVirtualPIDOutput(virtualCommand: VirtualCommand) {
        this.observers.forEach { observer ->
            observer.missionUpdateVirtualCommand(virtualCommand)
        }
    }

    override fun flightControllerState(state: MMEFlightControllerState) {
        // The mission state sees each controller update before the base class handles it.
        missionState?.updateFromFC(state)

        super.flightControllerState(state)
    }
}
