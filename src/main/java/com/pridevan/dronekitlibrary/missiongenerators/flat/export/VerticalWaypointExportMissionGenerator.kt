/*
 * Builds the survey part of a vertical waypoint mission for export. It walks each flight line's
 * legs and maps them onto the flat list of survey corner locations through a running counter. For
 * each corner within limits it adds a vertical waypoint with a computed heading and gimbal mode
 * and records a survey corner target. It then fills the stretch to the next corner with evenly
 * spaced image waypoints through a recursive helper. planeAzimuths, planeFlights,
 * surveyCornerLocations, mission and distancePerImage come from the parent generator and must be
 * filled before addSurveyWaypoints runs.
 */
package com.pridevan.dronekitlibrary.missiongenerators.flat.export

import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEHeading3
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.missiongenerators.flat.VerticalWaypointMissionGenerator
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout

class VerticalWaypointExportMissionGenerator(
    planeFlightsInit: MutableList<MutableList<MMELocation>>,
    cornerLocations: MutableList<MMELocation>,
    droneInit: MMEDrone,
    missionInit: MMEMission,
    startingDroneLoc: MMELocation,
    homeLocInit: MMELocation,
    initGimbalLookAtROINonNull: MMELocation?,
    cameraInit: MMECamera,
    stopToImageLayoutInit: StopToImageLayout
) : VerticalWaypointMissionGenerator(
    planeFlightsInit,
    cornerLocations,
    droneInit,
    missionInit,
    startingDroneLoc,
    homeLocInit,
    initGimbalLookAtROINonNull,
    cameraInit,
    stopToImageLayoutInit
) {

    override fun addSurveyWaypoints() {
        // Does nothing unless there is one azimuth per flight line and at least one corner
        // location, since both lists are indexed below.
        if (planeAzimuths.size == planeFlights.size
            && surveyCornerLocations.isNotEmpty()
        ) {
            // Global index into surveyCornerLocations, advanced once per leg across all flight
            // lines, so corner locations must be listed in flight-line order.
            var waypointNum = 0
            var outOfBounds = false
            planeFlights.forEachIndexed { flightLineIndex, planeFlight ->
                val planeAzi = planeAzimuths[flightLineIndex]
                // Turn direction compares this line's surface-orthogonal azimuth with the next
                // line's; the last line instead compares with the azimuth from the final corner
                // back to home.
                val isClockwisePlaneTurn = if (flightLineIndex < planeFlights.size - 1) {
                    isClockwiseRotation(
                        clockwiseDegreeAzimuth = convertAzimuthToSurfaceOrthogonal(planeAzi),
                        clockwiseDegreeAzimuthToNextPlannedWP = convertAzimuthToSurfaceOrthogonal(
                            planeAzimuths[flightLineIndex + 1]
                        )
                    )
                } else {
                    isClockwiseRotation(
                        clockwiseDegreeAzimuth = convertAzimuthToSurfaceOrthogonal(planeAzi),
                        clockwiseDegreeAzimuthToNextPlannedWP = surveyCornerLocations.last()
                            .getDegreeAzimuth(homeLoc)
                    )
                }
                val gimbalAndHeadingToROI = !isClockwisePlaneTurn
                for (flightLegIndex in planeFlight.indices) {
                    // Legs before the mission's start index add nothing, but the counter still
                    // advances below, so the first corner used is
                    // surveyCornerLocations[surveyCornerStartIndex].
                    if (waypointNum >= mission.surveyCornerStartIndex) {
                        val newLoc: MMELocation =
                            surveyCornerLocations[waypointNum]
                        if (isNewLocWithinLimitsRet(newLoc)) {
                            val azimuthInDegrees =
                                convertAzimuthToSurfaceOrthogonal(planeAzi)
                            var headingForALeg = azimuthInDegrees
                            if (flightLineIndex + 1 < planeFlights.size) {
                                //No turning on the last flight line
                                if (flightLegIndex >= planeFlight.size - 2 && flightLineIndex + 1 < mission.boundaryLocations.count()) {
                                    //Near the end of a line, head toward the next boundary location
                                    headingForALeg = newLoc.getDegreeAzimuth(mission.boundaryLocations.locs[flightLineIndex + 1])
                                }
                            }
                            // The corner waypoint sits 2.0 above ground and its heading is
                            // normalised into 0 to 360, unlike the image waypoints, which take
                            // headingForALeg as it is.
                            drone.missionExecutioner.addVerticalWaypoint(
                                location = newLoc,
                                vertSpaceAboveGround = 2.0,
                                gimbalAndHeadDown = gimbalAndHeadingToROI,
                                speedMetersPerSecond = mission.surveySpeed,
                                gimbalAz_DroneHeadingClockwiseDegrees = GeoUtilities.fixDegreeToZeroTo360(
                                    headingForALeg
                                ),
                                addHeadingToMMELocation = true,
                                addGimbalPitchToMMELocation = false
                            )
                            drone.missionExecutioner.surveyCornerTargets.add(waypointNum + 1)
                            // The final corner has no successor, so no image waypoints follow it.
                            if (waypointNum + 1 < surveyCornerLocations.size) {
                                val nextLoc: MMELocation =
                                    surveyCornerLocations[waypointNum + 1]
                                val nexAziPairFromTopLoc: MMEHeading3 =
                                    newLoc.getAzimuthAndElevation(nextLoc)
                                // Position moves along the true azimuth and elevation to the next
                                // corner while the drone keeps facing headingForALeg; the step
                                // starts at 0 m, so the first image waypoint lies on the corner
                                // itself.
                                stepThroughDistancePerImage(
                                    imageNum = 0,
                                    clockwiseDegreeAzimuthToNextWP = headingForALeg,
                                    distanceInAzimuthTraveledInMeters = 0.0,
                                    totalDistanceToNextInMeters = newLoc.haversineDistance(
                                        nextLoc
                                    ),
                                    newLoc = newLoc,
                                    surfaceDistanceAzimuth = nexAziPairFromTopLoc.azimuth,
                                    elevationToNextWaypointDegrees = nexAziPairFromTopLoc.elevation,
                                    landingRadiusGPS = cornerRadius
                                )
                            }
                        } else {
                            // An out-of-limits corner ends this flight line's leg loop at once,
                            // before the counter advances.
                            outOfBounds = true
                            break
                        }
                    }
                    waypointNum++
                    if (outOfBounds) {
                        break
                    }
                }
            }
        }
    }

    /**
     * Adds image waypoints every distancePerImage metres along the 3D line toward the next corner,
     * one recursive call per image. Example: 25 m to the next corner at 10 m per image gives
     * waypoints at 0, 10 and 20 m; 30 is not below 25, so it stops. Video missions, a zero total
     * distance or a point outside limits add nothing further.
     */
    private fun stepThroughDistancePerImage(
        imageNum: Int,
        clockwiseDegreeAzimuthToNextWP: Double,
        distanceInAzimuthTraveledInMeters: Double,
        totalDistanceToNextInMeters: Double,
        newLoc: MMELocation,
        surfaceDistanceAzimuth: Double,
        elevationToNextWaypointDegrees: Double,
        landingRadiusGPS: Double
    ) {
        // Every point is offset from newLoc, which each recursive call passes on unchanged.
        val newLoc2: MMELocation =
            newLoc.remoteLoc3D(
                distanceInAzimuthTraveledInMeters,
                surfaceDistanceAzimuth,
                elevationToNextWaypointDegrees
            )
        val insideFlightSoWP = distanceInAzimuthTraveledInMeters < totalDistanceToNextInMeters
        if (insideFlightSoWP) {
            if (isNewLocWithinLimitsRet(newLoc2)) {
                if (!drone.missionExecutioner.mission.isVideoMission) {
                    drone.missionExecutioner.addVerticalWaypoint(
                        location = newLoc2,
                        vertSpaceAboveGround = landingRadiusGPS,
                        gimbalAndHeadDown = false,
                        speedMetersPerSecond = mission.surveySpeed,
                        gimbalAz_DroneHeadingClockwiseDegrees = clockwiseDegreeAzimuthToNextWP,
                        addHeadingToMMELocation = true,
                        addGimbalPitchToMMELocation = false
                    )
                    // The next distance comes from the image count times the spacing, not from
                    // adding to the current distance.
                    val distanceInAz2 = (imageNum + 1) * distancePerImage
                    val moreWaypointsToAdd =
                        distanceInAz2 < totalDistanceToNextInMeters
                    if (moreWaypointsToAdd) {
                        stepThroughDistancePerImage(
                            imageNum = imageNum + 1,
                            clockwiseDegreeAzimuthToNextWP = clockwiseDegreeAzimuthToNextWP,
                            distanceInAzimuthTraveledInMeters = distanceInAz2,
                            totalDistanceToNextInMeters = totalDistanceToNextInMeters,
                            newLoc = newLoc,
                            surfaceDistanceAzimuth = surfaceDistanceAzimuth,
                            elevationToNextWaypointDegrees = elevationToNextWaypointDegrees,
                            landingRadiusGPS = landingRadiusGPS
                        )
                    }
                }
            }
        }
    }
}
