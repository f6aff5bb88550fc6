/*
 * Collects mission waypoints as WPML entries and hands them to FlightKMZGenerator to build a KMZ
 * file. It then reports the result to registered uploader observers. Each add method first extends
 * the inherited missionDistance through updateMissionDistance, then sets the location's speed and
 * a gimbal value and appends one entry with the action flags for its kind. calcDampingDistance can
 * later rewrite every entry's damping distance. startUpload runs the base setup and, only when a
 * drone is present, starts KMZ creation, whose result reaches observers on the main thread.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.kmzgenerator.FlightKMZGenerator
import com.pridevan.dronekitlibrary.mmedrone.kmzgenerator.WPMLEntry
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLocation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MMEKMZMissionExecutioner : CommonMissionExecutioner() {

    /**
     * Entries are kept in flight order: every add method appends at the end, and only
     * removeLastWaypoint and removeAllWaypoints shrink the list.
     */
    private val waypointsToUpload = mutableListOf<WPMLEntry>()
    /**
     * Observers are called in registration order, so one registered twice is called twice per
     * upload.
     */
    internal val uploaderObservers = mutableListOf<MMEMissionUploaderObserver>()

    override val uploadedWaypointsAsLocations: List<MMELocation> get() {
        // Builds a new list on every read, but the MMELocation objects in it are the same ones the
        // entries hold.
        return waypointsToUpload.map { it.loc }.toMutableList().also {
            Log.d("Testing", "getUploadedWaypointsAsLocations return count = ${it.count()}")
        }
    }

    override val waypointCount: Int
        get() = waypointsToUpload.size

    override val greenDotLocation: MMELocation? get() {
        // firstActiveWPIndex comes from the base class; at or past the count, including on an
        // empty list, the result is null.
        return if (firstActiveWPIndex < waypointCount)
            waypointsToUpload[firstActiveWPIndex].loc
        else null
    }

    override fun addBasicWaypoint(
        loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double
    ) {
        // Must run before the append so the distance is measured from the current last entry to
        // the new location.
        updateMissionDistance(loc)
        // The speed is written onto the caller's location object itself, not a copy.
        loc.speed = speedInit
        val wpmlEntry = WPMLEntry(loc)
        // The entry gets the mission gimbal angle shifted by -90; for example, a gimbalAngle of 30
        // gives -60. radius and turnCounterClockWise take no part in the entry.
        wpmlEntry.gimbalCustomDegree = mission.gimbalAngle - 90
        waypointsToUpload.add(wpmlEntry)
        Log.d("TESTINGBasicWaypoint", "addBasicWaypoint: speed: $speedInit alt: ${loc.altitude}, count = $waypointCount")

    }
    override fun addDistancePerImageWaypoint(
        loc: MMELocation,
        radius: Double,
        turnCounterClockWise: Boolean,
        distancePerImageInit: Double,
        speedInit: Double
    ) {
        updateMissionDistance(loc)
        loc.speed = speedInit
        // This is the only add method that passes a second constructor argument, the distance
        // between images.
        val wpmlEntry = WPMLEntry(loc, distancePerImageInit)
        wpmlEntry.gimbalCustomDegree = mission.gimbalAngle - 90
        waypointsToUpload.add(wpmlEntry)
        Log.d("TESTINGBasicWaypoint", "addDistancePerImageWaypoint: speed: $speedInit alt: ${loc.altitude}, count = $waypointCount")

    }

    override fun addObserversToUploader(observer: MMEMissionUploaderObserver) {
        this.uploaderObservers.add(observer)
    }

    override fun addPhotoWaypoint(
        loc: MMELocation,
        radius: Double,
        turnCounterClockWise: Boolean,
        speedInit: Double
    ) {
        updateMissionDistance(loc)
        loc.speed = speedInit
        val wpmlEntry = WPMLEntry(loc)
        wpmlEntry.gimbalCustomDegree = mission.gimbalAngle - 90
        // Unlike addBasicWaypoint, this entry is flagged to take a photo.
        wpmlEntry.shootAction = true
        waypointsToUpload.add(wpmlEntry)
        Log.d("TESTINGBasicWaypoint", "addBasicWaypoint: speed: $speedInit alt: ${loc.altitude}, count = $waypointCount")

    }

    override fun addStopToImageWaypoint(
        stiLoc: StopToImageLocation,
        radius: Double,
        turnCounterClockWise: Boolean,
        speedInit: Double
    ) {
        updateMissionDistance(stiLoc.location)
        stiLoc.location.speed = speedInit
        val wpmlEntry = WPMLEntry(stiLoc.location)
        // Besides pausing to shoot, the entry carries a rotation to the course stored with the
        // stop-to-image location.
        wpmlEntry.pauseAndShootAction = true
        wpmlEntry.rotateActionDegrees = stiLoc.course
        wpmlEntry.gimbalCustomDegree = mission.gimbalAngle - 90
        waypointsToUpload.add(wpmlEntry)
        Log.d("TESTINGBasicWaypoint", "adding STI with course = ${stiLoc.course}, count = $waypointCount")
    }

    override fun addStartRecordWaypoint(
        loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double
    ) {
        updateMissionDistance(loc)
        loc.speed = speedInit
        val wpmlEntry = WPMLEntry(loc)
        wpmlEntry.gimbalCustomDegree = mission.gimbalAngle - 90
        // Flags this entry to start recording; addEndRecordWaypoint sets the matching end flag.
        wpmlEntry.startRecordAction = true
        waypointsToUpload.add(wpmlEntry)
        Log.d("TESTINGBasicWaypoint", "addStartRecord: speed: $speedInit alt: ${loc.altitude}, count = $waypointCount")
    }

    override fun addPauseAndShootWaypoint(
        loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double
    ) {
        updateMissionDistance(loc)
        loc.speed = speedInit
        val wpmlEntry = WPMLEntry(loc)
        wpmlEntry.pauseAndShootAction = true
        wpmlEntry.gimbalCustomDegree = mission.gimbalAngle - 90
        waypointsToUpload.add(wpmlEntry)
        Log.d("TESTINGBasicWaypoint", "addPauseAndShootWaypoint: speed: $speedInit alt: ${loc.altitude}, count = $waypointCount")
    }

    override fun addEndRecordWaypoint(
        loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double
    ) {
        updateMissionDistance(loc)
        loc.speed = speedInit
        val wpmlEntry = WPMLEntry(loc)
        wpmlEntry.gimbalCustomDegree = mission.gimbalAngle - 90
        wpmlEntry.endRecordAction = true
        waypointsToUpload.add(wpmlEntry)
        Log.d("TESTINGBasicWaypoint", "addStartRecord: speed: $speedInit alt: ${loc.altitude}, count = $waypointCount")
    }

    override fun addPauseAndFocusWaypoint(
        loc: MMELocation, radius: Double, turnCounterClockWise: Boolean, speedInit: Double
    ) {
        updateMissionDistance(loc)
        loc.speed = speedInit
        val wpmlEntry = WPMLEntry(loc)
        wpmlEntry.gimbalCustomDegree = mission.gimbalAngle - 90
        waypointsToUpload.add(wpmlEntry)
        Log.d("TESTINGBasicWaypoint", "addPauseAndFocusWaypoint: speed: $speedInit alt: ${loc.altitude}, count = $waypointCount")
    }

    override fun removeAllWaypoints() {
        // Resetting the distance keeps the next mission's total starting from zero, as
        // updateMissionDistance does for a first waypoint.
        missionDistance = 0.0

        waypointsToUpload.removeAll(waypointsToUpload)


    }
    override fun removeAllUploaderObservers() {
        uploaderObservers.removeAll(uploaderObservers)
    }
    override fun removeLastWaypoint() {
        // removeLast throws NoSuchElementException on an empty list, so callers need at least one
        // entry.
        waypointsToUpload.removeLast()
    }

    override fun startUpload(missionInit: MMEMission, exportMissionName: String) {
        // The base class handles its part first. If the drone is null afterwards, no KMZ is
        // generated and no observer is ever notified.
        super.startUpload(missionInit, exportMissionName)

        val currentDrone = drone
        if (currentDrone != null) {
            Log.d("TESTINGWayline", "uploading waypointstoUpload count: ${waypointsToUpload.count()}")
            kickOffKMZ(exportMissionName, missionInit, true, currentDrone)
        }
    }


    private fun kickOffKMZ(
        outputName: String,
        mission: MMEMission,
        isStraight: Boolean,
        drone: MMEDrone
    ) {
        // startUpload always passes true for isStraight. The generator's callback supplies an
        // optional error and the output path, which are forwarded unchanged.
        FlightKMZGenerator().createKMZ(
            waypointsToUpload, mission, drone, isStraight, outputName) { e: MMEError?, outputFilePath: String ->
            // Observers are notified on the main thread
            CoroutineScope(Dispatchers.Main).launch {
                for (observer in uploaderObservers) {
                    observer.uploadCompleted(e, outputFilePath)
                }
            }
        }
    }

    override fun startMission(targetIndexInit: Int) {
    }

    override fun calcDampingDistance(passToPassDist: Double, isAgronaut: Boolean) {
        // The upper bound is fixed when the loop starts, which is why each index is re-checked
        // against the current size.
        for (i in 0 until waypointsToUpload.size) {

            // The list may have shrunk since the loop started
            if (i < waypointsToUpload.size) {

                val currentPoint = waypointsToUpload[i]


                // For i = 0 the "previous" point is the entry itself. In a three-entry list, index
                // 0 uses indices 0 and 1, index 1 uses 0 and 2, and index 2 is skipped because it
                // has no next entry.
                val prevPointIndex = if (i > 1) i - 1 else 0
                val prevPoint = if (prevPointIndex >= 0 && prevPointIndex < waypointsToUpload.size) {
                    waypointsToUpload[prevPointIndex]
                } else {
                    null
                }

                val nextPointIndex = i + 1

                val nextPoint =
                    if (nextPointIndex < waypointsToUpload.size) waypointsToUpload[nextPointIndex] else null

                if (prevPoint != null && nextPoint != null) {

                    // The corner radius and passToPassDist only choose the log text; neither
                    // changes the stored damping.
                    val cornerRadius =
                        getCornerRadius(
                            prevPoint.loc,
                            currentPoint.loc,
                            nextPoint.loc,
                            false
                        )

                    Log.d(
                        "TESTINGDAMPING", if (cornerRadius < passToPassDist / 2)
                            "ClassicMissionExecutioner: calcDampingDistance = $cornerRadius"
                        else "ClassicMissionExecutioner: calcDampingDistance = 0.2m"
                    )

                    // Every entry that has both a previous and a next point gets 2.0 m, whatever
                    // the corner geometry.
                    currentPoint.dampingDistanceMeters = 2.0

                }
            }
        }

        if (waypointsToUpload.isNotEmpty()) {
            // Runs after the loop, so the final entry always ends at 0.2 m even if the loop set it
            // earlier.
            waypointsToUpload.last().dampingDistanceMeters =
                0.2
        } else {
            Log.d("SpotCheck", "ClassicMissionExecutioner, calcDampingDistance: waypoints to upload is EMPTY")
        }

    }

    private fun updateMissionDistance(newLoc: MMELocation) {
        // Example: if the last entry is 50 m from the new location, 50 is added to the total. With
        // no entries, the total resets to 0 for the first point.
        missionDistance = if(waypointsToUpload.isNotEmpty()){
            missionDistance + waypointsToUpload.last().loc.distance(newLoc)
        } else {
            0.0
        }
    }

    init {
        // Sets the inherited waypoint limit to 200 for this executor.
        maxWaypoints = 200
    }

}
