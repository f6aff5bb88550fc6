/*
 * Plans camera passes over vertical faces standing on the mission's boundary polyline. For each
 * pair of consecutive boundary points, findFlightPlane offsets the segment by surfaceDistance
 * toward the camera side. makeVerticalBoundaryLocations then stands that offset segment up as a
 * rectangle between lowerAltitude and upperAltitude. The rectangle is filled either with
 * up-and-down columns (snakeVertical) or with back-and-forth rows (snakeHorizontal). findLayouts
 * chains the passes with corner layouts in between and rebuilds yawAngles alongside them, so
 * yawAngles is only current after findLayouts has run.
 */
package com.pridevan.dronekitlibrary.layoutcreators

import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEHeading3
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission

    class VerticalLayoutCreator(missionInit: MMEMission, droneInit: MMEDrone) : NormalLayoutCreator(missionInit, droneInit) {

    /**
     * Vertical passes add no run-in or run-out distance beyond the rectangle.
     */
    override fun findOvershoot(): Double {
        return 0.0 // no overshoots
    }

    /**
     * Filled by findLayouts with one list per layout. Each corner layout ends with four locations
     * once the following pass appends its first point, which matches its four yaw entries.
     */
    var yawAngles: MutableList<MutableList<Double>> = mutableListOf()

    /**
     * Only a two-point input is expanded; any other count is returned unchanged. The four corners
     * are ordered bottom-0, bottom-1, top-1, top-0, so the ring runs around the rectangle without
     * crossing itself.
     */
    fun makeVerticalBoundaryLocations (inputBoundaryLocations: MMEPolygon, lowerAltitude: Double,
                                       upperAltitude: Double): MMEPolygon {
        if (inputBoundaryLocations.count() != 2) { return inputBoundaryLocations }

        val returnPolygon = MMEPolygon()
        returnPolygon.append(MMELocation(inputBoundaryLocations.locs[0].coordinate, lowerAltitude))
        returnPolygon.append(MMELocation(inputBoundaryLocations.locs[1].coordinate, lowerAltitude))
        returnPolygon.append(MMELocation(inputBoundaryLocations.locs[1].coordinate, upperAltitude))
        returnPolygon.append(MMELocation(inputBoundaryLocations.locs[0].coordinate, upperAltitude))
        return returnPolygon
    }

    // flight plane is the boundary segment shifted by the surface distance toward the side the camera faces.
    // flight plane is used to compute the actual 3D rectangle that creates layout for vertical flight plan
    private fun findFlightPlane(boundaryLocations: List<MMELocation>): MutableList<MMELocation> {
        // The offset segment keeps the original length and azimuth and is centred on the original
        // midpoint shifted sideways. Its first point lies toward boundaryLocations[1] and its
        // second toward boundaryLocations[0].
        val distanceBetweenTwoFlightBoundaryLocations = boundaryLocations[0].distance(boundaryLocations[1])
        val toNextBoundaryAzimuth = GeoUtilities.getDegreeHeading(boundaryLocations[0], boundaryLocations[1])
        val middlePoint = GeoUtilities.remoteLoc(boundaryLocations[0], distanceBetweenTwoFlightBoundaryLocations/2.0, toNextBoundaryAzimuth)
        // The perpendicular is 90 degrees clockwise of the segment heading, or counter-clockwise
        // when cameraFacingAzimuthRHR is false. For example, a north-running segment is offset
        // east in the first case and west in the second.
        var toCenterline = 90 + toNextBoundaryAzimuth
        if (!mission.cameraFacingAzimuthRHR) {
            toCenterline += 180.0
        }
        val flightCenter = GeoUtilities.remoteLoc(middlePoint, mission.surfaceDistance, toCenterline)
        val flightPlaneLocs = mutableListOf(GeoUtilities.remoteLoc(flightCenter, distanceBetweenTwoFlightBoundaryLocations/2.0, toNextBoundaryAzimuth),
                GeoUtilities.remoteLoc(flightCenter, distanceBetweenTwoFlightBoundaryLocations/2.0, GeoUtilities.fixDegree(
                    toNextBoundaryAzimuth + 180.0)))
        return flightPlaneLocs
    }

    /**
     * Single-list layouts do not apply here; vertical plans come only from findLayouts.
     */
    override fun findLayout(): List<MMELocation> {
        // does nothing
        return listOf()
    }

    /**
     * For three boundary points the result is pass 1, then a corner layout, then pass 2. The
     * corner layout holds the end of pass 1, the corner point at lower altitude, the corner point
     * at upper altitude, and the first point of pass 2.
     */
    fun findLayouts (): List<List<MMELocation>> {
        val cornerYaw = 10.0 // yaw in a corner
        val yawZero = 0.0 // yaw angle to start with
        val layouts = mutableListOf<MutableList<MMELocation>>()
        yawAngles.clear()
        // With fewer than two boundary points, the result is empty and yawAngles stays cleared.
        if (mission.boundaryLocations.count() <= 1) { return layouts }
        for (i in 1 until mission.boundaryLocations.count()) {
            val twoBoundaryLocations = mutableListOf(mission.boundaryLocations[i-1], mission.boundaryLocations[i])
            // When verticalHorizontalImagePasses is true, each pass is flown in horizontal rows;
            // otherwise it is flown in vertical columns.
            val flightPlane = if (mission.verticalHorizontalImagePasses) {
                findHorizontalLayout(twoBoundaryLocations, true)
            } else {
                findVerticalLayout(twoBoundaryLocations, true)
            }
            // The previous layout at this point is the corner layout, so the new pass's first
            // point closes the corner path.
            if (i > 1) { layouts[layouts.size-1].add(flightPlane.first()) } // connect to layouts from previous pass
            yawAngles.add(MutableList(flightPlane.size) { yawZero })

            layouts.add(flightPlane)
            // create a layout at the corner before the next pass
            if (i+1 < mission.boundaryLocations.count()) {
                val beforeCornerLayout = mutableListOf<MMELocation>()
                val beforeCorner = mission.boundaryLocations[i+1]
                // The corner point is offset on the side opposite the camera-facing flag.
                val beforeCornerPointingAtLoc = findCornerPassExtendedLocation(twoBoundaryLocations[0], twoBoundaryLocations[1], beforeCorner, !mission.cameraFacingAzimuthRHR)

                // create three locations: current layout end location, below corner point, up corner point
                beforeCornerLayout.add(flightPlane.last()) // add end of layout
                beforeCornerLayout.add(MMELocation(beforeCornerPointingAtLoc.coordinate, mission.lowerAltitude)) // add 'below corner' point
                beforeCornerLayout.add(MMELocation(beforeCornerPointingAtLoc.coordinate, mission.upperAltitude)) // add 'up corner' point

                layouts.add(beforeCornerLayout)
                yawAngles.add(mutableListOf(yawZero,cornerYaw,cornerYaw,yawZero)) // we need to yaw at the corner. at the below corner point and up corner point above
            }
        }
        return layouts
    }

    private fun findVerticalLayout (flightSegment: List<MMELocation>, forwards: Boolean): MutableList<MMELocation> {
        // The start is found from the rectangle centroid by stepping back along the segment,
        // opposite its azimuth, by the pass-to-pass gap until the next step would leave the
        // rectangle.
        val aVerticalFP = makeVerticalBoundaryLocations(MMEPolygon(findFlightPlane(flightSegment)), mission.lowerAltitude, mission.upperAltitude)
        val azimuthAndElevation = flightSegment[0].getAzimuthAndElevation(flightSegment[1])
        val stepHeading = GeoUtilities.fixDegree(azimuthAndElevation.azimuth + 180.0)
        val gap = SurveyParameters.getPassToPassDistance(mission.surfaceDistance, mission.acrossTrackOverlap, drone.camera)
        // If the rectangle has no 3D centre of mass, the pass is empty.
        val firstCaptureLoc = findOffsetLocationInsidePolygon(aVerticalFP.centerMass3Dimensional() ?: return mutableListOf(), aVerticalFP, MMEHeading3(stepHeading, 0.0), gap)
        val forwardHeading = if (forwards) MMEHeading3(0.0, 90.0) else MMEHeading3(0.0, -90.0)
        // The start is raised to upperAltitude, so with forwards true the snake starts at the top
        // and first moves down, because stepUpward is passed as !forwards.
        val secondLoc = firstCaptureLoc.remoteLoc3D(mission.upperAltitude - firstCaptureLoc.altitude, forwardHeading.azimuth, forwardHeading.elevation)
        return snakeVertical(!forwards, secondLoc, azimuthAndElevation.azimuth, gap, aVerticalFP)
    }

    private fun findHorizontalLayout (flightSegment: List<MMELocation>, forwards: Boolean): MutableList<MMELocation> {
        // The centroid is stepped upward by the per-image distance to find the top row. It is then
        // moved half a segment length back, opposite the segment azimuth, so that the first row
        // runs along the segment azimuth.
        val aVerticalFP = makeVerticalBoundaryLocations(MMEPolygon(findFlightPlane(flightSegment)), mission.lowerAltitude, mission.upperAltitude)
        val azimuthAndElevation = flightSegment[0].getAzimuthAndElevation(flightSegment[1])
        val stepHeading = GeoUtilities.fixDegree(azimuthAndElevation.azimuth + 180.0)
        val gap = SurveyParameters.getDistancePerImage(mission.surfaceDistance, mission.acrossTrackOverlap, drone.camera)
        val forwardHeading = if (forwards) MMEHeading3(0.0, 90.0) else MMEHeading3(0.0, -90.0)
        val firstCaptureLoc = findOffsetLocationInsidePolygon(aVerticalFP.centerMass3Dimensional() ?: return mutableListOf(), aVerticalFP, forwardHeading, gap)
        val horizontalHeading = MMEHeading3(stepHeading, 0.0)
        val lengthOfRow = flightSegment[0].distance(flightSegment[1])
        return snakeHorizontal(!forwards, firstCaptureLoc.remoteLoc3D(lengthOfRow/2.0,
            horizontalHeading.azimuth, horizontalHeading.elevation), azimuthAndElevation.azimuth,
            gap, lengthOfRow, aVerticalFP)
    }

    /**
     * Walks from startLocation in fixed steps while the next step stays inside the polygon. It
     * returns the last inside location, or startLocation itself if the first step already leaves.
     */
    private fun findOffsetLocationInsidePolygon (startLocation: MMELocation, polygon: MMEPolygon, heading: MMEHeading3,
                                                 stepDistance: Double): MMELocation {
        var keepStepping = true
        var currMMELocation = startLocation
        while (keepStepping) {
            val nextLoc = currMMELocation.remoteLoc3D(stepDistance, heading.azimuth, heading.elevation)
            if  (polygon.containsLocation3D(nextLoc)) {
                currMMELocation = nextLoc
            } else { keepStepping = false }
        }
        return currMMELocation
    }

    /**
     * Even steps move a full altitude span vertically, and odd steps move one gap along the
     * segment. After each lateral move, the point halfway up the next column is probed, and the
     * walk stops when that point falls outside. The lateral point that failed the probe is not
     * added, so the list ends at a column end.
     */
    private fun snakeVertical (stepUpward: Boolean, startLoc: MMELocation, horizontalAzimuth: Double,
                               gapDistance: Double, verticalFlightPlane: MMEPolygon): MutableList<MMELocation> {

        val snakeLocs = mutableListOf<MMELocation>()
        // This local shadows the parameter and holds the elevation angle, which flips sign after
        // every vertical move.
        var stepUpward = if (stepUpward) { 90.0 } else { -90.0 }
        val initialLoc = startLoc
        var inside = true
        var step = 0
        var currMMELocation = initialLoc
        while (inside) {
            snakeLocs.add(currMMELocation)
            if (step % 2 == 0) { // move up or down!
                currMMELocation = currMMELocation.remoteLoc3D(mission.upperAltitude-mission.lowerAltitude, 0.0, stepUpward)
                stepUpward *= -1 // switch direction
            } else { // move laterally, then check whether the end of the flight plane is reached
                currMMELocation = currMMELocation.remoteLoc3D(gapDistance, horizontalAzimuth, 0.0)
                val midLoc = currMMELocation.remoteLoc3D(((mission.upperAltitude-mission.lowerAltitude)/2.0), 0.0, stepUpward)
                inside = verticalFlightPlane.containsLocation3D(midLoc)
            }
            step++
        }
        return snakeLocs
    }

    /**
     * Even steps traverse a full row and reverse the azimuth; odd steps move vertically by
     * stepDiff. The walk stops when the centre of the next row, half a row ahead, falls outside
     * the rectangle. The list ends at the end of the last row that passed the probe.
     */
    private fun snakeHorizontal (stepUpward: Boolean, startLoc: MMELocation, firstHorizontalAzimuth: Double,
                                 stepDiff: Double, lengthOfRow: Double, horizontalFlightPlane: MMEPolygon): MutableList<MMELocation> {
        val aLocations = mutableListOf<MMELocation>()
        val initLoc = startLoc
        var onEachRowAzimuth = firstHorizontalAzimuth
        var step = 0
        var currMMELocation = initLoc
        var inside = true
        val altMoveDirection = if (stepUpward) { 90.0 } else { -90.0 } // moving up or down
        while (inside) {
            aLocations.add(currMMELocation)
            if (step % 2 == 0) {
                // move across while on even location
                currMMELocation = currMMELocation.remoteLoc3D(lengthOfRow, onEachRowAzimuth, 0.0)
                onEachRowAzimuth = GeoUtilities.fixDegree(onEachRowAzimuth+180.0)
            } else {
                currMMELocation = currMMELocation.remoteLoc3D(stepDiff, 0.0, altMoveDirection)
                // probe half a row ahead so that we can determine the end
                inside = horizontalFlightPlane.containsLocation3D(currMMELocation.remoteLoc3D(lengthOfRow/2.0, onEachRowAzimuth, 0.0))
            }
            step++
        }
        return aLocations
    }

    /**
     * midAng is half the angle swept from the bearing to toLoc round to the bearing to fromLoc.
     * The result lies surfaceDistance from the corner along that bisector, or opposite it when
     * clockwise is true. For example, with fromLoc due south (180) and toLoc due east (90), midAng
     * is 45, giving bearing 135, or 315 when clockwise is true.
     */
    private fun findCornerPassExtendedLocation (fromLoc: MMELocation, cornerLoc: MMELocation,
                                                toLoc: MMELocation,
                                                clockwise: Boolean): MMELocation {
        val toTranslatedBoundaryLoc = GeoUtilities.getDegreeHeading(cornerLoc, fromLoc)
        val toNextLoc = GeoUtilities.getDegreeHeading(cornerLoc, toLoc)
        val midAng = GeoUtilities.fixDegree(toTranslatedBoundaryLoc - toNextLoc)/2.0
        return if (clockwise) {
            GeoUtilities.remoteLoc(cornerLoc, mission.surfaceDistance, GeoUtilities.fixDegree(toNextLoc+midAng+180.0))
        } else {
            GeoUtilities.remoteLoc(cornerLoc, mission.surfaceDistance, GeoUtilities.fixDegree(toNextLoc+midAng))
        }
    }

}
