package com.pridevan.dronekitlibrary.missiongenerators.flat

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities.Companion.fixDegreeToZeroTo360
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout

open class VerticalWaypointMissionGenerator  (
    planeFlightsInit: List<List<MMELocation>>,
    cornerLocations: List<MMELocation>,
    droneInit: MMEDrone,
    missionInit: MMEMission,
    startingDroneLoc: MMELocation,
    homeLocInit: MMELocation,
    flightAbandonmentLocation: MMELocation?,
    cameraInit: MMECamera,
    stopToImageLayoutInit: StopToImageLayout)
    : BasicWaypointMissionGenerator(cornerLocations, droneInit, missionInit, startingDroneLoc, homeLocInit, flightAbandonmentLocation, cameraInit, stopToImageLayoutInit) {
    var planeFlights: List<List<MMELocation>> = planeFlightsInit
    /**
     * Computed once from the boundary at construction. addSurveyWaypoints needs one azimuth per
     * plane flight.
     */
    var planeAzimuths: List<Double> = missionInit.boundaryLocations.findPlaneAzimuths()
    var yawAngles: MutableList<Double> = mutableListOf()

    override fun addAboveTakeOffWaypoint() {
        // Each addVerticalWaypoint call in this class is preceded by one yawAngles entry, so the
        // list is rebuilt from scratch here.
        yawAngles.clear()
        val firstAltitude = mission.safeAltitude
        Log.d("testingbush:", "addFirstWaypoint(): firstAltitude = $firstAltitude" )
        val aboveTakeOffWaypointLoc = MMELocation(currDroneLoc, firstAltitude)
        val firstSurveyWaypointLoc = findFirstSurveyWaypointLocation()
        val firstPlaneAzimuth = convertAzimuthToSurfaceOrthogonal(planeAzimuths[findStartingSurfacePlaneAzimuthIndex()])
        val degreeToFirstSurveyWPFromAbove = aboveTakeOffWaypointLoc.getDegreeAzimuth(firstSurveyWaypointLoc)
        val yawCCw = !isClockwiseRotation(degreeToFirstSurveyWPFromAbove, firstPlaneAzimuth)
        yawAngles.add(degreeToFirstSurveyWPFromAbove)
        Log.d("testingbush:", "first waypoint altitude = ${aboveTakeOffWaypointLoc.altitude} and next: $firstPlaneAzimuth is ccw: $yawCCw. mission.safeAltitude = ${mission.safeAltitude}, upper altitude = ${mission.upperAltitude}")
        drone.missionExecutioner.addVerticalWaypoint(aboveTakeOffWaypointLoc, cornerRadius, yawCCw, mission.userMaximumSpeed, degreeToFirstSurveyWPFromAbove, isLeadIn = false, ascendToThisWaypoint = true)
        drone.missionExecutioner.surveyCornerTargets.add(mission.surveyCornerStartIndex)
        return
    }

    /**
     * Uses a plane other than the first only when resuming from an abandonment location with a
     * start index past 0 and within the corner list. With plane sizes [4, 3] and start index 5,
     * plane 0 ends at 3 and plane 1 ends at 6, so it returns 1.
     */
    private fun findStartingSurfacePlaneAzimuthIndex(): Int {
        if (flightAbandonmentLoc != null && mission.surveyCornerStartIndex > 0 && mission.surveyCornerStartIndex < surveyCornerLocations.size){
            var cornerPlaneIndex = 0
            for (planeIndex in planeFlights.indices) {
                // if current plane's final waypoint index (minus 1 for boundary corner location) is greater than starting waypoint, return current planeAzimuthIndex
                if (cornerPlaneIndex + planeFlights[planeIndex].size - 1 >= mission.surveyCornerStartIndex) return planeIndex
                cornerPlaneIndex += planeFlights[planeIndex].size
            }
        }
        return 0 // just start at the first plane's heading
    }

    override fun addApproachWaypoints(){           // approach first waypoint at safe altitude
        Log.d("testingBush:", "addApproachWaypoints()")
        // An empty corner list or an out-of-range start index adds no approach waypoint.
        if (surveyCornerLocations.isNotEmpty() && this.mission.surveyCornerStartIndex < surveyCornerLocations.size) {
            val safeAltitudeRestartLoc = findFirstSurveyWaypointLocation()
            val approachAzimuth = currDroneLoc.getDegreeAzimuth(safeAltitudeRestartLoc)
            val planeAzimuth = convertAzimuthToSurfaceOrthogonal(planeAzimuths[findStartingSurfacePlaneAzimuthIndex()])
            val isApproachClockwiseRotation = !isClockwiseRotation(approachAzimuth, planeAzimuth)  // if approach is CW then this is not CCW
            val approachFlySideways = false
            val drawStraightLineWaypoint = false
            val radius = 1.0

            val safeAltitudeRestLocLower = MMELocation(safeAltitudeRestartLoc, this.mission.safeAltitude)   // create waypoint at first survey corner coordinates and safe altitude
            Log.d("testingBush:","add safeAltitudeRestartLoc altitude = ${safeAltitudeRestLocLower.altitude}")

            yawAngles.add(fixDegreeToZeroTo360(planeAzimuth))
            drone.missionExecutioner.addVerticalWaypoint(safeAltitudeRestLocLower, radius, isApproachClockwiseRotation, mission.surveySpeed, fixDegreeToZeroTo360(approachAzimuth), approachFlySideways, drawStraightLineWaypoint)
            drone.missionExecutioner.surveyCornerTargets.add(mission.surveyCornerStartIndex)
        }
    }

    /**
     * Precondition: surveyCornerStartIndex must index surveyCornerLocations. This can clear
     * flightAbandonmentLoc, so it must run before findStartingSurfacePlaneAzimuthIndex, which then
     * falls back to plane 0.
     */
    override fun findFirstSurveyWaypointLocation(): MMELocation {
        var firstSurveyWaypointLocation = MMELocation(surveyCornerLocations[mission.surveyCornerStartIndex], surveyCornerLocations[mission.surveyCornerStartIndex].altitude)
        val fixedFlightAbandonmentLoc = this.flightAbandonmentLoc
        if (fixedFlightAbandonmentLoc == null) return firstSurveyWaypointLocation
        // update first waypoint location with abandonment location offset to find its elevation using previous waypoint coordinates
        if (mission.surveyCornerStartIndex > 0) {
            val prevCorner = surveyCornerLocations[mission.surveyCornerStartIndex - 1]
            val fullPlane = mutableListOf(prevCorner, surveyCornerLocations[mission.surveyCornerStartIndex])
            // If no closest point on the segment is found, the abandonment location itself is
            // used.
            firstSurveyWaypointLocation = MMEIntersectionHandler.closestLocation(fullPlane, fixedFlightAbandonmentLoc) ?: fixedFlightAbandonmentLoc
            if (firstSurveyWaypointLocation.haversineDistance(surveyCornerLocations[mission.surveyCornerStartIndex]) < 3) {   // if very close to first surveyCorner, disregard the abandonment location
                flightAbandonmentLoc = null
                firstSurveyWaypointLocation = surveyCornerLocations[mission.surveyCornerStartIndex]
            }
        }
        Log.d("testingVertical:", "first waypoint location altitude = ${firstSurveyWaypointLocation.altitude}")
        return firstSurveyWaypointLocation
    }

    /**
    Loop through the planes and add a waypoint for each survey corner from the mission's survey corner start index on.
    */
    override fun addSurveyWaypoints() {
        // If the azimuth and plane counts differ, or there are no corners, no survey waypoints are
        // added.
        if (planeAzimuths.size != planeFlights.size || surveyCornerLocations.isEmpty()) return
        // This is a running index across all planes into surveyCornerLocations. It assumes the
        // corner list is the planes' waypoints laid end to end.
        var planeIndex = -1
        for (plane in planeFlights.indices) {
            val locs = planeFlights[plane]
            val azimuth = planeAzimuths[plane]
            val yawCCw = if (plane < planeFlights.size-1) {
                val rightHandRuleNextAzimuth = convertAzimuthToSurfaceOrthogonal(planeAzimuths[plane+1])
                !isClockwiseRotation(convertAzimuthToSurfaceOrthogonal(azimuth), rightHandRuleNextAzimuth)} // yaw counterclockwise unless the turn to the next plane is clockwise
            else      // add yaw towards home on the way back
                !isClockwiseRotation(convertAzimuthToSurfaceOrthogonal(azimuth), surveyCornerLocations.last().getDegreeAzimuth(homeLoc))
            var isFirstWaypoint = true
            val planeStartIndex = planeIndex
            for (waypointIndex in locs.indices) {     // for every waypoint in plane
                planeIndex++
                if (planeIndex < mission.surveyCornerStartIndex) continue // skip all the plane waypoints (or portions of them) you've seen before
                val location = surveyCornerLocations[planeIndex]
                // This leaves the rest of the current plane only. Later planes are still visited.
                if (!isNewLocWithinLimitsRet(location)) break          // stop this plane if out of bounds
                var droneHeadingFromThisWaypointToNextWaypoint = convertAzimuthToSurfaceOrthogonal(azimuth)
                var flySidewaysToThisWaypoint = !isFirstWaypoint
                // On the last two waypoints of any plane but the last, the heading points at the
                // next boundary corner instead of along the surface.
                if (plane + 1 < planeFlights.size && waypointIndex >= locs.size - 2 && plane + 1 < mission.boundaryLocations.count()) {  // near the end of a plane, head toward the next boundary corner
                    droneHeadingFromThisWaypointToNextWaypoint = location.getDegreeAzimuth(mission.boundaryLocations.locs[plane + 1])
                    flySidewaysToThisWaypoint = false
                }
                if (planeFlights.isNotEmpty() && plane < planeFlights.size-1 && waypointIndex > locs.size - 3) flySidewaysToThisWaypoint = false
                // Within a plane, only the first waypoint is flown to without ascending, unless it
                // is also the plane's only waypoint.
                val ascendToThisWaypoint = !isFirstWaypoint || waypointIndex == locs.size - 1
                // Truncated for the log line only. The waypoint keeps its full altitude.
                val assignedAlt = location.altitude.toInt()
                Log.d("TestingBush:", "addSurveyWaypoints() altitude = $assignedAlt, droneHeadingToThisWaypoint: ${fixDegreeToZeroTo360(droneHeadingFromThisWaypointToNextWaypoint)}, flySideways = $flySidewaysToThisWaypoint ascendToThisWaypoint = $ascendToThisWaypoint")

                yawAngles.add(fixDegreeToZeroTo360(droneHeadingFromThisWaypointToNextWaypoint))
                drone.missionExecutioner.addVerticalWaypoint(location, 2.0, yawCCw, mission.surveySpeed, fixDegreeToZeroTo360(droneHeadingFromThisWaypointToNextWaypoint),flySidewaysToThisWaypoint, ascendToThisWaypoint)
                // Records the index of the next corner, so resuming from this entry starts after
                // this waypoint.
                drone.missionExecutioner.surveyCornerTargets.add(planeIndex + 1)
                isFirstWaypoint = false
            }
            planeIndex = planeStartIndex + locs.size
        }
        return
    }

    /**
     * right hand rule and shifts 90 degrees to yaw drone parallel to the plane of the survey
     * */
    fun convertAzimuthToSurfaceOrthogonal(azimuth: Double): Double {
        val cameraRHRAzimuth = azimuth + 90// counterclockwise can still work with right hand rule and azimuth if you add 90 degrees
        return fixDegreeToZeroTo360(if(mission.cameraFacingAzimuthRHR) (cameraRHRAzimuth + 180) else cameraRHRAzimuth)     // turn around when the camera faces the azimuth by the right hand rule
    }

    override fun addReturnWaypoints() {      // climb to safe altitude above the last waypoint, then fly home at safe altitude
        // With no uploaded waypoints there is no last location to climb from.
        if (drone.missionExecutioner.waypointCount == 0 || drone.missionExecutioner.isMissionCutOff) return    // nothing uploaded or mission cut off
        //1. go to end of uploaded missions and fly at constant safe altitude
        val lastWaypointLoc = drone.missionExecutioner.uploadedWaypointsAsLocations.last()
        val azimuthFromSurveyCornersToHome = lastWaypointLoc.getDegreeAzimuth(homeLoc)
        val inFlightHomeLoc = MMELocation(lastWaypointLoc, mission.safeAltitude)

        // This is an exact Double comparison. The climb is skipped only when the last waypoint is
        // already at exactly the safe altitude.
        if (lastWaypointLoc.altitude != mission.safeAltitude) {
            yawAngles.add(azimuthFromSurveyCornersToHome)
            drone.missionExecutioner.addVerticalWaypoint(inFlightHomeLoc, cornerRadius, true, mission.userMaximumSpeed, azimuthFromSurveyCornersToHome, false, false)
            drone.missionExecutioner.surveyCornerTargets.add(surveyCornerLocations.size - 1)
        }

        //2. go to safe altitude waypoint 5 m from tilt waypoint
        val safeAltitudeWaypoint = inFlightHomeLoc.remoteLoc(5.0, azimuthFromSurveyCornersToHome) // loc 5m further toward home

        yawAngles.add(azimuthFromSurveyCornersToHome)
        drone.missionExecutioner.addVerticalWaypoint(safeAltitudeWaypoint, cornerRadius, true, mission.userMaximumSpeed, azimuthFromSurveyCornersToHome,false, false)
        drone.missionExecutioner.surveyCornerTargets.add(surveyCornerLocations.size - 1)

        //3 add waypoints between last surveyCorner and home to avoid obstructions
        addWPBetweenWP(safeAltitudeWaypoint, homeLoc, surveyCornerLocations.size, mission.safeAltitude, mission.userMaximumSpeed)
        //4 add waypoint above home at safe altitude
        val safeAltitudeHomeWaypoint = MMELocation(homeLoc, mission.safeAltitude)
        yawAngles.add(azimuthFromSurveyCornersToHome)
        drone.missionExecutioner.addVerticalWaypoint(safeAltitudeHomeWaypoint, cornerRadius, true, mission.userMaximumSpeed, azimuthFromSurveyCornersToHome, false, false)
        // The final waypoint above home targets the last survey corner.
        drone.missionExecutioner.surveyCornerTargets.add(surveyCornerLocations.size - 1)
        return
    }

    /**
     * Returns true only when the clockwise turn is strictly shorter. From 350 to 10 it is 20
     * clockwise against 340 counterclockwise, so true. An exact 180 turn or no turn returns false.
     */
    fun isClockwiseRotation(origin: Double, destination: Double): Boolean { // check for clockwise rotation
        val span = 360.0
        val clockwiseDegrees = (destination - origin + span) % span
        val counterDegrees = (span - clockwiseDegrees) % span
        return clockwiseDegrees < counterDegrees
    }
}
