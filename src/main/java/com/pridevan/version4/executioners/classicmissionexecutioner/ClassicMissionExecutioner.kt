/*
 * Builds a DJI waypoint mission from app-level locations, uploads it through
 * ClassicMissionUploader and then drives it with the SDK's WaypointMissionOperator, reporting each
 * outcome to the observers held by CommonMissionExecutioner. The add methods and the setters all
 * write into one shared builder. startUpload takes a snapshot of that builder into
 * waypointMission, and greenDotLocation and onExecutionUpdate read that snapshot. startMission
 * fetches the operator and registers this object as its listener. The expected order is: add
 * waypoints and settings, then startUpload, then startMission. Until startMission runs, pause,
 * continue and setSpeed reach no operator and do nothing.
 */
package com.pridevan.version4.executioners.classicmissionexecutioner

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.CommonMissionExecutioner
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionUploaderObserver
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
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
 * Of the listener callbacks, only onExecutionUpdate does more than log.
 */
class ClassicMissionExecutioner: CommonMissionExecutioner(), WaypointMissionOperatorListener {
// mutables
    var uploader = ClassicMissionUploader()
    /**
     * Stays null until startMission assigns it, so every use goes through a null-safe call.
     */
    var waypointOperator: WaypointMissionOperator? = null
    /**
     * Holds the mission being assembled; waypoints, speeds, path mode and finish/heading settings
     * are all applied here.
     */
    var builder: WaypointMission.Builder = WaypointMission.Builder()
    /**
     * Starts as a build of the empty builder and is rebuilt only in startUpload, so builder
     * changes made after an upload are not seen here until the next upload.
     */
    var waypointMission: WaypointMission = builder.build()

    // USER ACTIONS - Adding waypoints to the mission builder. --------//
    override fun removeAllWaypoints() {
        // Removes the head until the builder is empty, and the running distance total is cleared
        // to match.
        while (builder.waypointCount > 0)
            builder.removeWaypoint(0)
        missionDistance = 0.0
    }

    override fun addBasicWaypoint(loc: MMELocation, radius: Double, turn: Boolean, speed: Double) {
        val waypoint = makeWaypoint(loc, radius, turn, speed)
        builder.addWaypoint(waypoint)
        Log.d("TESTINGBasicWaypoint", "ClassicExecutioner: add BasicWaypoint. count = $waypointCount")
        updateMissionDistance(loc)}

    override fun addDistancePerImageWaypoint(
        loc: MMELocation,
        radia: Double,
        turnForthisWp: Boolean,
        distanceInterval: Double,
        speed: Double
    ) {
        val waypoint = makeWaypoint(loc, radia, turnForthisWp, speed)
        // Converted to Float, as the DJI waypoint field requires; the rest of the waypoint matches
        // a basic waypoint.
        waypoint.shootPhotoDistanceInterval = distanceInterval.toFloat()
        builder.addWaypoint(waypoint)
        Log.d("TESTINGBasicWaypoint", "ClassicExecutioner: addDistancePerImageWaypoint. count = $waypointCount")
        updateMissionDistance(loc)
    }
    override fun addPauseAndFocusWaypoint(loc: MMELocation, radius: Double, turn: Boolean, speed: Double) {
        val waypoint = makeWaypoint(loc, radius, turn, speed)
        // A single STAY action with 5000, milliseconds in DJI's action API, so the aircraft hovers
        // five seconds and takes no photo.
        val pause = WaypointAction(WaypointActionType.STAY, 5000)
        waypoint.addAction(pause)
        builder.addWaypoint(waypoint)
        Log.d("TESTINGBasicWaypoint", "ClassicExecutioner: add PauseAndFocus Waypoint. count = $waypointCount")
        updateMissionDistance(loc)
    }
    override fun addPauseAndShootWaypoint(loc: MMELocation, radius: Double, turn: Boolean, speed: Double) {
        val waypoint = makeWaypoint(loc, radius, turn, speed)
        // Actions run in the order they are added: hover 2000 ms, take one photo, then hover 1000
        // ms before leaving.
        val pause = WaypointAction(WaypointActionType.STAY, 2000)
        val carryOn = WaypointAction(WaypointActionType.STAY, 1000)
        val shoot = WaypointAction(WaypointActionType.START_TAKE_PHOTO, 1)
        waypoint.addAction(pause)
        waypoint.addAction(shoot)
        waypoint.addAction(carryOn)

        // add the waypoint
        builder.addWaypoint(waypoint)
        Log.d("TESTINGBasicWaypoint", "ClassicExecutioner: add PauseAndShoot Waypoint. count = $waypointCount")
        updateMissionDistance(loc)
    }



    /**
     * Reads the builder rather than the uploaded snapshot, so it counts waypoints that have not
     * yet been uploaded.
     */
    override val waypointCount: Int get() {
        return builder.waypointCount
    }
    /**
     * Has an empty body, so calling it changes nothing.
     */
    override fun scrubAndAdjustFor2mLimitation() {  }

    override fun addStopToImageWaypoint(stiLoc: StopToImageLocation, radius: Double, turn: Boolean, speed: Double) {
        val waypoint = makeWaypoint(stiLoc.location, radius, turn, speed)
        val pause = WaypointAction(WaypointActionType.STAY, 2000)
        val carryOn = WaypointAction(WaypointActionType.STAY, 1000)
        val shoot = WaypointAction(WaypointActionType.START_TAKE_PHOTO, 1)
        waypoint.addAction(pause)
        // Only lead locations insert a rotate and a second 2000 ms hover between the first hover
        // and the photo.
        if (stiLoc.isLeadLocation)
        {
            // lead locations rotate the aircraft to the course, then pause again
            var tempCourse = stiLoc.course
            // Example: a course of 270 becomes -90 and 350 becomes -10; values up to 180 pass
            // through unchanged.
            if (tempCourse > 180) tempCourse -=360   // put it back in the range +/-180
            val rotate =
                WaypointAction(WaypointActionType.ROTATE_AIRCRAFT, tempCourse.toInt())
            waypoint.addAction(rotate)
            waypoint.addAction(pause)
        } // endif

        waypoint.addAction(shoot)
        waypoint.addAction(carryOn)
        // add the waypoint
        builder.addWaypoint(waypoint)

        // Distance is measured with the wrapped location, the same one used for the waypoint.
        updateMissionDistance(stiLoc.location)
    }

    /**
     * Has an empty body; nothing is computed or stored.
     */
    override fun calcDampingDistance(radius: Double, turn: Boolean) {
    }



    /**
     * Only coordinates, altitude, turn mode, repeat count and corner radius are set on the
     * waypoint. Radius and speed appear only in the log, and the corner radius is always 2.0 m.
     * When turn is false, the turn mode keeps the Waypoint default.
     */
    fun makeWaypoint(loc: MMELocation, radius: Double, turn: Boolean, speed: Double): Waypoint {
        val waypoint = Waypoint()
        waypoint.coordinate = LocationCoordinate2D(loc.coordinate.latitude, loc.coordinate.longitude)
        waypoint.altitude = loc.altitude.toFloat()
        if (turn)
            waypoint.turnMode = WaypointTurnMode.COUNTER_CLOCKWISE
        // The waypoint's action list is run once when the waypoint is reached.
        waypoint.actionRepeatTimes = 1
        waypoint.cornerRadiusInMeters = 2.0f
        Log.d("TESTINGBasicWaypoint", "ClassicMissionExecutioner: make waypoint altitude: ${loc.altitude}, with radius = $radius speed: $speed")
        return waypoint
    }


    override fun removeListeners() {  }
    override fun continueMission() {
        // Resumes only from EXECUTION_PAUSED; in any other state observers get no missionContinued
        // call.
        if (waypointOperator?.currentState == WaypointMissionState.EXECUTION_PAUSED) {
            waypointOperator?.resumeMission { djiError ->
                val err = djiError?.let { MMEError(MMEErrorCode.UNDEFINED, "Unable to continue mission.") }
                for (o in observers) {
                    o.missionContinued(err)
                }
            }
        }
    }

    /**
     * firstActiveWPIndex comes from the base class; an index past the end of the snapshot yields
     * null.
     */
    override val greenDotLocation: MMELocation? get() {
        // The index is checked against and reads waypointMission, which is only rebuilt in
        // startUpload.
        if (firstActiveWPIndex < waypointMission.waypointList.size) {
            val wp = waypointMission.waypointList[firstActiveWPIndex]
            return MMELocation(
              wp.coordinate.latitude,
              wp.coordinate.longitude,
              wp.altitude.toDouble()
            )
        }
        return null
    }

    /**
     * Built from the builder, not the uploaded snapshot, so it also includes waypoints added after
     * the last upload; Float altitudes are widened to Double.
     */
    override val uploadedWaypointsAsLocations: MutableList<MMELocation> get() {
        val locs: MutableList<MMELocation> = mutableListOf()
        for(wp in builder.waypointList) {
            locs.add(
                MMELocation(
                    wp.coordinate.latitude,
                    wp.coordinate.longitude,
                    wp.altitude.toDouble()
                )
            )
        }
        return locs
    }

    override fun pauseMission() {
        // Pauses only while EXECUTING; otherwise observers are not notified.
        if (waypointOperator?.currentState == WaypointMissionState.EXECUTING) {
            waypointOperator?.pauseMission { djiError ->
                val currentDrone = drone
                // The error needs the drone's activity resources, so it is built only when a drone
                // is present; otherwise observers receive null.
                if (djiError != null && currentDrone != null) {
                    // manually create an error
                    val err = MMEError(MMEErrorCode.UNDEFINED, currentDrone.activity.resources, "Unable to pause mission.")
                    for (o in observers) {
                        o.missionPaused(err)
                    }
                } else {
                    for (o in observers) {
                        o.missionPaused(null)
                    }
                }
            }
        }
    }
    override fun removeAllUploaderObservers() {
        uploader.removeAllObservers()
    }
    /**
     * Clears first, so the uploader ends up with exactly this one observer.
     */
    override fun addObserversToUploader(observer: MMEMissionUploaderObserver) {
        uploader.removeAllObservers()
        uploader.add(observer)
    }
    override fun setDefaultSettings() {
        // After the last waypoint the aircraft returns home, and its heading follows the flight
        // path automatically.
        builder.finishedAction(WaypointMissionFinishedAction.GO_HOME)
        builder.headingMode(WaypointMissionHeadingMode.AUTO)
    }

    override fun setFlightPathMode(isCurved: Boolean) {
        // true gives CURVED, which uses each waypoint's corner radius; false gives NORMAL, with
        // straight legs.
        val myMode = if (isCurved) WaypointMissionFlightPathMode.CURVED else WaypointMissionFlightPathMode.NORMAL
        builder.flightPathMode(myMode)
    }

    override fun setAutoFlightSpeed(speed: Double) {
        Log.d("TESTING", "ClassicMissionExecutioner: settingAutoFlightSpeed for builder: $speed")
        builder.autoFlightSpeed(speed.toFloat())
    }

    override fun setMaxFlightSpeed(speed: Double) {
        Log.d("TESTING", "ClassicMissionExecutioner: settingMaxFlightSpeed for builder: $speed")
        builder.maxFlightSpeed(speed.toFloat())
    }

    /**
     * Unlike setAutoFlightSpeed, which sets the builder before upload, this changes the running
     * operator. The callback's error argument is not read, so observers always receive spd, null
     * and the caller's err string.
     */
    override fun setSpeed(spd: Double, err: String?) {
        Log.d("TESTING", "ClassicMissionExecutioner: setting autospeed for operator: $spd")
        waypointOperator?.setAutoFlightSpeed(spd.toFloat()) {
            for (o in observers) {
                o.droneAutoAdjusted(spd, null, err)
            }
        }
    }
    override fun startMission(alt: Int) {
        // The base class runs first; then the state is reset to neutral before any SDK call.
        super.startMission(alt)
        missionState = MMENeutralMissionExecutionState(this@ClassicMissionExecutioner)
        // The operator and its listener are fetched and registered again on every call.
        waypointOperator = DJISDKManager.getInstance().missionControl.waypointMissionOperator
        waypointOperator?.addListener(this)
        // These state checks only log; startMission is attempted whatever the state.
        if (waypointOperator?.currentState == WaypointMissionState.READY_TO_EXECUTE) {
            Log.d("TESTING", "ClassicMissionExecutioner: Waypoint operator is ready to execute")
        }
        else if (waypointOperator?.currentState == WaypointMissionState.READY_TO_UPLOAD) {
            Log.d("TESTING", "ClassicMissionExecutioner: waypoint operate is ready to upload")
        }
        else if (waypointOperator?.currentState == WaypointMissionState.UPLOADING) {
            Log.d("TESTING", "ClassicMissionExecutioner: waypoint operate is uploading")
        }

        // On failure observers get flightStarted with an error. On success the executioner moves
        // to the start state and calls its transition.
        waypointOperator?.startMission() { djiError ->
            Log.d("TESTING", "ClassicMissionExecutioner: start mission callback competed")
            if (djiError != null) {
                val err = MMEError(MMEErrorCode.UNDEFINED, "Unable to start mission.")
                for (o in observers) {
                    o.flightStarted(err)
                }
            } else {
                missionState = MMEMissionStartMissionExecutionState(this@ClassicMissionExecutioner)
                missionState?.transition()
            }
        }
    }
    override fun startUpload(missionInit: MMEMission) {
        super.startUpload(missionInit)
        // An upload needs the aircraft's current location; without it, nothing is built or
        // uploaded.
        val acLocation = drone?.flightController?.state?.acLocation
        if (acLocation != null) {
            // This is the only place the snapshot is rebuilt, so the index lookups in
            // greenDotLocation and onExecutionUpdate match what was uploaded.
            waypointMission = builder.build()
            uploader.startMissionUpload(waypointMission, acLocation, drone!!.activity)
        }
        else {
            // Failure is reported on the Main dispatcher. The error stays null when there is no
            // drone, because building it needs the activity's resources.
            CoroutineScope(Dispatchers.Main).launch {
                for (obs in observers) {
                    var err: MMEError? = null
                    if (drone != null) {
                        err = MMEError(MMEErrorCode.INVALID_DRONE_LOCATION, drone!!.activity.resources, "Invalid drone location")
                    }
                    obs.flightStarted(err)
                }
            }
        }
    }

     override fun onDownloadUpdate(p0: WaypointMissionDownloadEvent) {
        Log.d("TESTING", "ClassicMissionExecutioner: onDownloadUpdate")
     }

     override fun onExecutionFinish(p0: DJIError?) {
        Log.d("TESTING", "ClassicMissionExecutioner: onExecutionFinish")
     }

     override fun onExecutionStart() {
        Log.d("TESTING", "ClassicMissionExecutioner: onExecutionStart")
     }

    override fun onExecutionUpdate(p0: WaypointMissionExecutionEvent) {
        Log.d("TESTING", "ClassicMissionExecutioner: onExecutionUpdate")
        // map the p0 to the appropriate state
        val missionProgress = p0.progress
        if (missionProgress != null) {
            // Stored on every progress event, before the index comparison.
            isWaypointReached = missionProgress.isWaypointReached
            Log.d("TESTINGLIMIT", "ClassicMissionExecutioner: onExecutionerUpdate -> upstate state with progress index: ${missionProgress.targetWaypointIndex}. Previous = $targetWPIndex")
            // Acts only when the target index moves forward past targetWPIndex. Example: stored 2,
            // event 3 calls targetIndexUpdated(3) and reports waypoint 3; a repeated 3 or a 1 is
            // ignored.
            if ( missionProgress.targetWaypointIndex > targetWPIndex) {
                targetIndexUpdated(missionProgress.targetWaypointIndex)
                // The bounds check is against the uploaded snapshot, so an index outside it
                // updates targetWPIndex without notifying observers.
                if (missionProgress.targetWaypointIndex > -1  && missionProgress.targetWaypointIndex < waypointMission.waypointList.size) {
                    val wp = waypointMission.waypointList[missionProgress.targetWaypointIndex]
                    for (o in observers) {
                        o.reachedWaypoint(
                            MMELocation(
                                wp.coordinate.latitude,
                                wp.coordinate.longitude,
                                wp.altitude.toDouble()
                            ), missionProgress.targetWaypointIndex)
                    }
                }
            }
        }

    }

     override fun onUploadUpdate(p0: WaypointMissionUploadEvent) {
        Log.d("TESTING", "ClassicMissionExecutioner: onUploadUpdate")
     }


    /**
     * Must run after the waypoint is added to the builder, because it measures from the one before.
     * The distance is measured from loc to the previous waypoint with altitude taken as 0.0.
     */
    fun updateMissionDistance(loc: MMELocation) {
        // Example: after the third add the list holds 3 waypoints, so index 1 is the previous one
        // and the distance from loc to it is added. After the first add the size is 1, so the
        // total resets to 0.
        val wpList = builder.waypointList
        val wp = if (wpList.size > 1) wpList[wpList.size - 2] else null
        if (wp != null) {
            val mLoc = MMELocation(wp.coordinate.latitude , wp.coordinate.longitude, 0.0)
            missionDistance += loc.distance(mLoc)
        }
        else {
            missionDistance = 0.0
        }
    }
}
