/*
 * Builds a DJI waypoint mission from the app's waypoint requests, uploads it, starts it and passes
 * execution progress on to observers. Each add method makes a Waypoint with makeWaypoint, attaches
 * timed actions, appends it to the shared builder and then updates missionDistance. startUpload
 * freezes the builder into waypointMission and hands that mission, with the drone location, to
 * ClassicMissionUploader. onExecutionUpdate, getGreenDotLocation and scrubAndAdjustFor2mLimitation
 * read that frozen copy, not the builder. Pause, resume and live speed changes go through the SDK
 * operator fetched in startMission, so they have no effect before startMission has run.
 */
package com.pridevan.version4.executioners.classicmissionexecutioner

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.CommonMissionExecutioner
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionUploaderObserver
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations.MMEMissionStartMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations.MMENeutralMissionExecutionState
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLocation
import com.pridevan.version4.uploaders.classicmissionuploader.ClassicMissionUploader

import dji.common.error.DJIError
import dji.common.mission.waypoint.Waypoint
import dji.common.mission.waypoint.WaypointAction
import dji.common.mission.waypoint.WaypointActionType
import dji.common.mission.waypoint.WaypointMission
import dji.common.mission.waypoint.WaypointMissionDownloadEvent
import dji.common.mission.waypoint.WaypointMissionExecutionEvent
import dji.common.mission.waypoint.WaypointMissionFinishedAction
import dji.common.mission.waypoint.WaypointMissionFlightPathMode
import dji.common.mission.waypoint.WaypointMissionHeadingMode
import dji.common.mission.waypoint.WaypointMissionState
import dji.common.mission.waypoint.WaypointMissionUploadEvent
import dji.common.mission.waypoint.WaypointTurnMode
import dji.common.model.LocationCoordinate2D
import dji.sdk.mission.waypoint.WaypointMissionOperator
import dji.sdk.mission.waypoint.WaypointMissionOperatorListener
import dji.sdk.sdkmanager.DJISDKManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Serves both as the app's mission executioner and as the listener the DJI waypoint operator calls
 * back with download, upload and execution events.
 */
class DJI4ClassicMissionExecutioner: CommonMissionExecutioner, WaypointMissionOperatorListener {

    /**
     * Stays null until startMission runs, so every ?. call on it before then does nothing.
     */
    var waypointOperator: WaypointMissionOperator? = null
    /**
     * Starts as an empty mission built in the constructor and is replaced only when startUpload
     * finds a drone location.
     */
    var waypointMission: WaypointMission
    /**
     * Collects waypoints and mission-wide settings across all add and set calls, and keeps them
     * until they are changed.
     */
    var builder = WaypointMission.Builder()
    var uploader: ClassicMissionUploader

    constructor(droneInit: MMEDrone) : super(droneInit) {
        this.waypointMission = builder.build()
        this.uploader = ClassicMissionUploader()
    }

    /**
     * Clears the existing observers first, so the uploader never has more than the one observer
     * added here.
     */
    override fun addObserversToUploader(observer: MMEMissionUploaderObserver) {
        uploader.removeAllObservers()
        uploader.add(observer)
    }

    override fun removeAllUploaderObservers() {
        uploader.removeAllObservers()
    }

    /**
     * Repeatedly removes index 0 until the builder is empty. Speeds, heading mode and finished
     * action stay on the builder.
     */
    override fun removeAllWaypoints() {
        while (builder.waypointCount > 0) {
            builder.removeWaypoint(0)
        }
        missionDistance = 0.0
    }

    override fun startUpload(missionInit: MMEMission) {
        super.startUpload(missionInit)

        // The location is null if the flight controller, its state or the location itself is
        // missing, and then no upload is attempted.
        var droneLoc = drone.flightController?.state?.acLocation
        if (droneLoc != null) {
            // successfully got a drone location
            val mm = builder.build()
            waypointMission = mm
            uploader.startMissionUpload(mm, droneLoc)
        } else {
            // couldn't get a drone location
            CoroutineScope(Dispatchers.Main).launch {
                observers.forEach {
                    it.flightStarted(MMEError(MMEErrorCode.INVALID_DRONE_LOCATION, "Invalid drone location"))
                }
            }
        }
    }

    override fun startMission(index: Int) {
        super.startMission(index)

        // Set before the start request, so the state stays neutral if the SDK rejects the start.
        missionState = MMENeutralMissionExecutionState(this)

        // The operator is fetched from the SDK on every start, and this instance is registered as
        // its listener each time.
        waypointOperator = DJISDKManager.getInstance().missionControl.waypointMissionOperator
        waypointOperator?.addListener(this)

        // These checks only log the operator state; the start request below is sent whatever the
        // state is.
        if (waypointOperator?.currentState == WaypointMissionState.READY_TO_EXECUTE)
            Log.d("TESTING", "ClassicMissionExecutioner: Waypoint operator is ready to execute")
        else if (waypointOperator?.currentState == WaypointMissionState.READY_TO_UPLOAD)
            Log.d("TESTING", "ClassicMissionExecutioner: waypoint operate is ready to upload")
        else if (waypointOperator?.currentState == WaypointMissionState.UPLOADING)
            Log.d("TESTING", "ClassicMissionExecutioner: waypoint operate is uploading")

        // The callback gets a DJIError, which is null on success. On failure observers get an
        // UNDEFINED error through flightStarted. On success the start state is installed and
        // transitioned.
        waypointOperator?.startMission {
            Log.d("TESTING", "ClassicMissionExecutioner: start mission callback competed")
            if (it != null) {
                val err = MMEError(MMEErrorCode.UNDEFINED, "Unable to start mission.")
                observers.forEach { observer -> observer.flightStarted(err) }
            } else {
                missionState = MMEMissionStartMissionExecutionState(this)
                missionState?.transition()
            }
        }

        return
    }

    override fun onDownloadUpdate(event: WaypointMissionDownloadEvent) {
        Log.d("TESTING", "ClassicMissionExecutioner: onDownloadUpdate")
    }

    override fun onUploadUpdate(event: WaypointMissionUploadEvent) {
        Log.d("TESTING", "ClassicMissionExecutioner: onUploadUpdate")
    }

    override fun onExecutionUpdate(event: WaypointMissionExecutionEvent) {
        Log.d("TESTING", "ClassicMissionExecutioner: onExecutionUpdate")
        // Events without progress are ignored entirely.
        event.progress?.let {
            // Updated on every progress event, even when the target index has not moved.
            waypointReached = it.isWaypointReached

            Log.d("TESTINGLIMIT",
                "ClassicMissionExecutioner: onExecutionerUpdate -> upstate state with progress index: ${it.targetWaypointIndex}. " +
                        "Previous = $targetWPIndex"
            )

            // Only forward movement counts. With a stored index of 2, an event with index 3
            // notifies observers, and later events that still carry 3 are ignored.
            if (it.targetWaypointIndex > targetWPIndex) {
                super.targetIndexUpdated(it.targetWaypointIndex)

                // The bounds check uses the frozen mission list. An index outside it skips the
                // observer call, but targetIndexUpdated has already run.
                if (it.targetWaypointIndex > -1 && it.targetWaypointIndex < waypointMission.waypointList.size) {

                    val wp = waypointMission.waypointList.get(it.targetWaypointIndex)
                    observers.forEach { observer ->
                        observer.reachedWaypoint(
                            MMELocation(
                                wp.coordinate.latitude,
                                wp.coordinate.longitude,
                                wp.altitude.toDouble()
                            ), it.targetWaypointIndex
                        )
                    }
                }
            }
        }
    }

    override fun onExecutionStart() {
        Log.d("TESTING", "ClassicMissionExecutioner: onExecutionStart")
    }

    override fun onExecutionFinish(e: DJIError?) {
        Log.d("TESTING", "ClassicMissionExecutioner: onExecutionFinish")
    }

    override fun addPauseAndFocusWaypoint(
        loc: MMELocation,
        radius: Double,
        counterClockWise: Boolean,
        speed: Double
    ) {
        val wp = makeWaypoint(loc, radius, counterClockWise, speed)
        // A STAY action of 5000 ms makes the aircraft hover for five seconds at this waypoint.
        wp.addAction(WaypointAction(WaypointActionType.STAY, 5000))

        builder.addWaypoint(wp)

        Log.d("TESTINGBasicWaypoint", "ClassicExecutioner: add PauseAndFocus Waypoint. count = ${getWaypointCount()}")
        updateMissionDistance(loc)
    }

    override fun addPauseAndShootWaypoint(
        loc: MMELocation,
        radius: Double,
        counterClockWise: Boolean,
        speed: Double
    ) {
        val wp = makeWaypoint(loc, radius, counterClockWise, speed)
        // The actions run in the order they are added: a 2 s hover, one photo, then a 1 s hover so
        // the shot can finish before the aircraft moves on.
        val s200 = WaypointAction(WaypointActionType.STAY, 2000)
        val s100 = WaypointAction(WaypointActionType.STAY, 1000)
        val takePhoto = WaypointAction(WaypointActionType.START_TAKE_PHOTO, 1)
        wp.addAction(s200)
        wp.addAction(takePhoto)
        wp.addAction(s100)

        builder.addWaypoint(wp)

        Log.d("TESTINGBasicWaypoint", "ClassicExecutioner: add PauseAndShoot Waypoint. count = ${getWaypointCount()}")
        updateMissionDistance(loc)
    }

    override fun addBasicWaypoint(
        loc: MMELocation,
        radius: Double,
        counterClockWise: Boolean,
        speed: Double
    ) {
        val wp = makeWaypoint(loc, radius, counterClockWise, speed)
        builder.addWaypoint(wp)

        Log.d("TESTINGBasicWaypoint", "ClassicExecutioner: add BasicWaypoint. count = ${getWaypointCount()}")
        updateMissionDistance(loc)
    }

    override fun addDistancePerImageWaypoint(loc: MMELocation, radius: Double, counterClockWise: Boolean, distancePerImage: Double, speed: Double){
        val wp = makeWaypoint(loc, radius, counterClockWise, speed)
        // The DJI property takes a Float, so the Double distance is narrowed here. It makes the
        // aircraft take photos at that spacing along the leg from this waypoint.
        wp.shootPhotoDistanceInterval = distancePerImage.toFloat()
        builder.addWaypoint(wp)

        Log.d("TESTINGBasicWaypoint", "ClassicExecutioner: addDistancePerImageWaypoint. count = ${getWaypointCount()}")
        updateMissionDistance(loc)
    }

    override fun addStopToImageWaypoint(
        stiLoc: StopToImageLocation,
        radius: Double,
        counterClockWise: Boolean,
        speed: Double
    ) {
        val wp = makeWaypoint(stiLoc.location, radius, counterClockWise, speed)

        val s200 = WaypointAction(WaypointActionType.STAY, 2000)
        val s100 = WaypointAction(WaypointActionType.STAY, 1000)
        val takePhoto = WaypointAction(WaypointActionType.START_TAKE_PHOTO, 1)

        wp.addAction(s200)

        // A lead location inserts a rotation and a second 2 s hover between the first hover and
        // the photo. For example, a course of 270 becomes a yaw of -90, while 180 stays 180.
        if (stiLoc.isLeadLocation) {
            // Get the value and if > 180 then subtract 360.
            // (in DJI the degrees go to 180 on one side and then switch to -180 past that)
            val adjustedYaw = if(stiLoc.course > 180.0) stiLoc.course - 360.0 else stiLoc.course
            wp.addAction(WaypointAction(WaypointActionType.ROTATE_AIRCRAFT, adjustedYaw.toInt()));
            wp.addAction(s200)
        }

        wp.addAction(takePhoto)
        wp.addAction(s100)
        builder.addWaypoint(wp)

        updateMissionDistance(stiLoc.location)
    }

    override fun addVerticalWaypoint(loc: MMELocation, radius: Double, counterClockWise: Boolean, speed: Double, heading: Double, hoverTime: Boolean, distToImage: Boolean) {
        val wp = makeWaypoint(loc, radius, counterClockWise, speed)
        // The heading is mapped through GeoUtilities and then truncated to Int, because
        // Waypoint.heading takes whole degrees.
        wp.heading = GeoUtilities.fixDegreeToNeg180ToPos180Scale(heading).toInt()
        // This switches the heading mode for the whole mission, not only this waypoint. A later
        // setDefaultSettings call sets it back to AUTO.
        builder.headingMode(WaypointMissionHeadingMode.USING_WAYPOINT_HEADING)
        builder.addWaypoint(wp)

        updateMissionDistance(loc)
    }

    /**
     * Combines the vertical waypoint's fixed heading with the stop-to-image action sequence used
     * by addStopToImageWaypoint.
     */
    override fun addVerticalSTIWaypoint(stiLoc: StopToImageLocation, radius: Double, counterClockWise: Boolean, speed: Double, heading: Double, hoverTime: Boolean) {
        val wp = makeWaypoint(stiLoc.location, radius, counterClockWise, speed)
        wp.heading = GeoUtilities.fixDegreeToNeg180ToPos180Scale(heading).toInt()
        // This applies to the whole mission, as in addVerticalWaypoint.
        builder.headingMode(WaypointMissionHeadingMode.USING_WAYPOINT_HEADING)

        val s200 = WaypointAction(WaypointActionType.STAY, 2000)
        val s100 = WaypointAction(WaypointActionType.STAY, 1000)
        val takePhoto = WaypointAction(WaypointActionType.START_TAKE_PHOTO, 1)

        wp.addAction(s200)

        if (stiLoc.isLeadLocation) {
            // Get the value and if > 180 then subtract 360.
            // (in DJI the degrees go to 180 on one side and then switch to -180 past that)
            val adjustedYaw = if(stiLoc.course > 180.0) stiLoc.course - 360.0 else stiLoc.course
            wp.addAction(WaypointAction(WaypointActionType.ROTATE_AIRCRAFT, adjustedYaw.toInt()));
            wp.addAction(s200)
        }

        wp.addAction(takePhoto)
        wp.addAction(s100)
        builder.addWaypoint(wp)

        updateMissionDistance(stiLoc.location)
    }

    override fun addOrbitWaypoint(loc: MMELocation, radius: Double, counterClockWise: Boolean, speed: Double, heading: Double, maxSpeedOrbit: Double){
        val wp = makeWaypoint(loc, radius, counterClockWise, speed)
        val s200 = WaypointAction(WaypointActionType.STAY, 2000)
        val s100 = WaypointAction(WaypointActionType.STAY, 1000)
        val takePhoto = WaypointAction(WaypointActionType.START_TAKE_PHOTO, 1)

        // Unlike the stop-to-image methods, the rotation is always added, using the normalized
        // heading, before the hover–photo–hover sequence.
        wp.addAction(WaypointAction(WaypointActionType.ROTATE_AIRCRAFT, GeoUtilities.fixDegreeToNeg180ToPos180Scale(heading).toInt()));
        wp.addAction(s200)
        wp.addAction(takePhoto)
        wp.addAction(s100)
        builder.addWaypoint(wp)

        updateMissionDistance(loc)
    }

    override fun setSpeed(speed: Double, lastSegment: Boolean) {
        Log.d("TESTING", "ClassicMissionExecutioner: setting auto speed for operator: ${speed}")
        // The speed is applied to the mission already in flight, not to the builder. Observers
        // hear droneAutoAdjusted from the operator's completion callback, with lastSegment passed
        // through unchanged.
        waypointOperator?.setAutoFlightSpeed(speed.toFloat()) {
            observers.forEach {
                it.droneAutoAdjusted(speed, null, lastSegment)
            }
        }
    }

    override fun setMaxFlightSpeed(speed: Double) {
        Log.d("TESTING", "ClassicMissionExecutioner: settingMaxFlightSpeed for builder: ${speed}")
        // This only changes the builder, so it takes effect the next time startUpload builds the
        // mission.
        builder.maxFlightSpeed(speed.toFloat())
    }

    override fun setAutoFlightSpeed(speed: Double) {
        Log.d("TESTING", "ClassicMissionExecutioner: settingAutoFlightSpeed for builder: ${speed}")
        builder.autoFlightSpeed(speed.toFloat())
    }

    /**
     * Sets the aircraft to return home after the last waypoint and to choose its heading
     * automatically. Calling this after a vertical add replaces USING_WAYPOINT_HEADING.
     */
    override fun setDefaultSettings() {
        builder.finishedAction(WaypointMissionFinishedAction.GO_HOME)
        builder.headingMode(WaypointMissionHeadingMode.AUTO)
    }

    override fun setFlightPathMode(curved: Boolean) {
        if (curved) {
            builder.flightPathMode(WaypointMissionFlightPathMode.CURVED)
        } else {
            builder.flightPathMode(WaypointMissionFlightPathMode.NORMAL)
        }

    }

    /**
     * Counts the builder's waypoints, not the uploaded mission's, so the count includes adds made
     * after the upload.
     */
    override fun getWaypointCount(): Int {
        return builder.waypointCount
    }

    override fun scrubAndAdjustFor2mLimitation() {
        // Note: the drone has a 2 meter between waypoint limit
        if(waypointMission.waypointCount >=2 ) {
            var i = 0
            // The loop stops before the last waypoint, so the last one is never moved; only
            // earlier waypoints are moved.
            var lastIndex = waypointMission.waypointList.size - 1
            while (i < lastIndex) {
                var nextIndex = i + 1
                if (nextIndex < waypointMission.waypointList.size) {
                    val currWP = waypointMission.waypointList.get(i)
                    val nextWP = waypointMission.waypointList.get(i + 1)
                    // Both points use the current waypoint's altitude, so this compares horizontal
                    // spacing only.
                    val actualDist = MMELocation(
                        currWP.coordinate.latitude,
                        currWP.coordinate.longitude,
                        currWP.altitude.toDouble()
                    ).haversineDistance(
                        MMELocation(
                            nextWP.coordinate.latitude,
                            nextWP.coordinate.longitude,
                            currWP.altitude.toDouble()
                        )
                    )

                    // Waypoints closer than 0.6 m to the next one are nudged north by 0.000027 degrees of latitude
                    if (actualDist < 0.6) {
                        // Example: if two consecutive waypoints share a coordinate, the distance
                        // is 0, so the first one moves north. It is then compared with the next
                        // waypoint, never rechecked against the one before it.
                        currWP.coordinate = LocationCoordinate2D(currWP.coordinate.latitude + 0.000027, currWP.coordinate.longitude)
                    }
                }

                i++
            }
        }
    }

    override fun calcDampingDistance(dampingDistance: Double, lastSegment: Boolean) {
        // Does nothing here; damping distance has no effect in this executioner.
        return
    }

    override fun pauseMission() {
        // Outside the EXECUTING state the call does nothing and no observer is notified.
        if(waypointOperator?.currentState == WaypointMissionState.EXECUTING) {
            waypointOperator?.pauseMission {
                // Observers get an UNDEFINED error only when the SDK reports one and drone is set;
                // otherwise they get null.
                if (it != null && drone != null) {
                    val err =
                            MMEError(MMEErrorCode.UNDEFINED, "Unable to pause mission.")
                    observers.forEach { it.missionPaused(err) }
                } else {
                    observers.forEach { it.missionPaused(null) }
                }
            }
        }
    }

    override fun continueMission(completionHandler: () -> Unit) {
        // completionHandler runs at most once. If the mission is paused, it runs only after a
        // successful resume; otherwise it runs immediately.
        if(waypointOperator?.currentState == WaypointMissionState.EXECUTION_PAUSED) {
            // On failure the completion handler is not run, so the caller's follow-up never
            // happens.
            waypointOperator?.resumeMission {
                if (it != null) {
                    val err = MMEError(MMEErrorCode.UNDEFINED, "Unable to continue mission.")
                    observers.forEach { observer -> observer.missionContinued(err) }
                } else {
                    observers.forEach { observer -> observer.missionContinued(null) }
                    completionHandler.invoke()
                }
            }
        } else {
            // Runs right away when the operator is missing or not paused.
            completionHandler.invoke()
        }
    }

    /**
     * Every waypoint gets a 2 m corner radius and actions that run once. The turn mode is changed
     * only when cc is true; otherwise the SDK default stays.
     */
    fun makeWaypoint(loc: MMELocation, radius: Double, cc: Boolean, speed: Double): Waypoint {
        val waypoint = Waypoint()
        waypoint.coordinate = LocationCoordinate2D(loc.latitude, loc.longitude)
        waypoint.altitude = loc.altitude.toFloat()
        if(cc) waypoint.turnMode = WaypointTurnMode.COUNTER_CLOCKWISE
        waypoint.actionRepeatTimes = 1
        waypoint.cornerRadiusInMeters = 2F

        Log.d("TESTINGBasicWaypoint", "ClassicMissionExecutioner: make waypoint altitude: ${loc.altitude}, with radius = ${radius} speed: ${speed}")

        return waypoint
    }

    /**
     * This is called after addWaypoint, so the new waypoint sits at size-1 and the previous one at
     * size-2. For the first waypoint, index -1 gives null and the total resets to 0. The previous
     * waypoint's altitude is passed as 0.0.
     */
    fun updateMissionDistance(location: MMELocation) {
        // calculate the distance from the previously entered waypoint to our new one and add that to the total.
        val lastWP = builder.waypointList.getOrNull(builder.waypointList.size - 2)
        if(lastWP != null){
            val wp2 = MMELocation(lastWP.coordinate.latitude, lastWP.coordinate.longitude, 0.0)
            missionDistance += location.distance(wp2)
        } else {
            missionDistance = 0.0
        }
    }

    override fun getUploadedWaypointsAsLocations(): List<MMELocation> {
        var locs = mutableListOf<MMELocation>()
        // Reads the builder, not the frozen mission, so it includes waypoints added after the
        // upload.
        builder.waypointList.forEach {
            locs.add(MMELocation(it.coordinate.latitude, it.coordinate.longitude, it.altitude.toDouble()))
        }
        return locs
    }

    override fun getGreenDotLocation(): MMELocation? {
        // We want to show the green dot at the wp the drone is currently heading toward - so the wp of firstActiveWPIndex
        if(firstActiveWPIndex < waypointMission.waypointList.size) {
            val wp = waypointMission.waypointList.get(firstActiveWPIndex)
            return MMELocation(wp.coordinate.latitude, wp.coordinate.longitude, wp.altitude.toDouble())
        }
        return null
    }
}
