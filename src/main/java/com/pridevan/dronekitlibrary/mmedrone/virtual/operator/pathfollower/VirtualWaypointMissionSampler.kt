/*
 * Turns an ordered list of virtual waypoints into the PathLoc targets a path follower flies,
 * adding slowdown points before corners, rounded corner curves and lower speeds on legs too steep
 * for vAscent. convertVirtualWaypointsToPathLocs drives it: it resets convertedPathLocs, adds a
 * first point, sorts each interior waypoint by its STI flag and the angle between its legs, and
 * appends what the chosen helper builds. Vertical and orbit missions get one path-loc per waypoint
 * instead. Helpers read and may change the list's last element, so the list is complete only after
 * the end point and updateDistanceToNextInPathLocs.
 */
package com.pridevan.dronekitlibrary.mmedrone.virtual.operator.pathfollower

import android.util.Log
import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.dronekitlibrary.mmedrone.virtual.VirtualWaypoint
import kotlin.math.abs
import kotlin.math.atan2

class VirtualWaypointMissionSampler(missionInit: MMEMission, droneInit: MMEDrone) {

    var mission : MMEMission = missionInit
    var drone : MMEDrone = droneInit
    /**
     * Worked out once at construction from the initial mission and drone. Reassigning mission or
     * drone later does not change it or cornerRadius.
     */
    private var pp : Double =
        SurveyParameters.getPassToPassDistance(missionInit.surveyAltitude, mission.acrossTrackOverlap, drone.camera)
    /**
     * Distance from a corner vertex, along each leg, at which the rounded curve starts and ends.
     * For example, a pp of 50 gives a radius of 20.
     */
    private var cornerRadius : Double =
        (pp / 2.5)

    /**
     * Largest vertical speed the sampler allows. On a steep leg the horizontal speed becomes
     * vAscent * horizontal distance / elevation change, so the climb stays at vAscent.
     */
    private val vAscent: Double = 2.0

    /**
     * Output buffer shared by the loop and the helpers. makeTurning can lower the speed of its
     * last element, and updateDistanceToNextInPathLocs fills it in place.
     */
    private var convertedPathLocs : MutableList<PathLoc> = mutableListOf()

    /**
     * Needs at least two waypoints, because makeFirstPathLoc reads index 1. Waypoint i becomes
     * target number i + 1, which matches 1 for the first path-loc and the waypoint count for the
     * end point.
     */
    fun convertVirtualWaypointsToPathLocs(virtualWaypoints: List<VirtualWaypoint>) : List<PathLoc> {
        Log.d("testingpath", "VirtualWaypointMissionSampler: convertVirtualWaypointsToPathLocs() virtualWaypointsCount = ${virtualWaypoints.size}. firstActive = ${drone.missionExecutioner.firstActiveWPIndex} -> LastActive = ${drone.missionExecutioner.lastActiveWPIndex}")

        // A new list is made on each call, so a list returned by an earlier call is not changed by
        // later conversions.
        convertedPathLocs = mutableListOf<PathLoc>()

        val firstPathLoc = makeFirstPathLoc(virtualWaypoints)
        convertedPathLocs.add(firstPathLoc)
        Log.d("testingSampler", "VirtualWaypointMissionSampler: add firstPathLoc: ")

        // Only interior waypoints are visited, because each needs a predecessor Z and a successor
        // B. pZ is the heading from A back to Z and pD the heading from A on to B.
        for (index in 1 until virtualWaypoints.size - 1) {
            val gridLocA = virtualWaypoints[index]
            val gridLocB = virtualWaypoints[index + 1]

            val gridLocZ = virtualWaypoints[index - 1]

            val pZ = GeoUtilities.getDegreeHeading(gridLocA.loc, gridLocZ.loc)
            val pD = GeoUtilities.getDegreeHeading(gridLocA.loc, gridLocB.loc)

            // A raw difference near 180 means A lies on a straight line from Z to B. For example,
            // pZ = 270 and pD = 90 give |90 - 270| = 180.
            var theta = GeoUtilities.findOn180scale(abs(pD - pZ))

            // Survey-style missions get corner rounding and slope limits. Vertical and orbit
            // missions take the else branch and keep each waypoint's own yaw, sideways and ascend
            // flags.
            if (mission.missionType != MMEMissionType.VERTICAL && mission.missionType != MMEMissionType.ORBIT) {
                // The STI point's course goes in the heading slot, and no curve or slowdown point
                // is built around it.
                if (gridLocA.isSTI){ // if there's an STI point add a new stiPathLoc and skip regular logic
                    Log.d("testingSampler", "virtual Waypoint $index, is STI")
                    val newPathLoc = PathLoc(gridLocA.loc, gridLocA.speed, gridLocA.loc.altitude,
                                            0.0, index + 1, gridLocA.stiCourseDeg, false,
                                                gridLocA.ascendToThisWaypoint)
                    newPathLoc.isSTI = true
                    newPathLoc.stiHeadingDeg = gridLocA.stiCourseDeg
                    convertedPathLocs.add(newPathLoc)
                }  // If no tight corner add simple corner
                else if (abs(theta - 180) < 0.5 || abs(theta + 180) < 0.5) {
                    // Straight
                    if (gridLocA.loc.altitude == gridLocB.loc.altitude) {
                        Log.d("PATHLOG", "PathFollower: Straight away")
                        convertedPathLocs.add(makeFlatStraightAway(gridLocA, index))
                    } else {
                        Log.d("PATHLOG", "PathFollower: MakeTerrainAdjustedStraightAway")
                        val terrainAdjustedStraightAway = makeTerrainAdjustedStraightAway(
                            gridLocA,
                            gridLocB,
                            gridLocZ,
                            index,
                            convertedPathLocs.last(),
                            pZ
                        )
                        Log.d("PATHLOG", "PathFollower: elements.count() = vpA.altitude = ${gridLocA.loc.altitude}," +
                                " vpB.altitude = ${gridLocB.loc.altitude}," +
                                " vpZ.altitude = ${gridLocZ.loc.altitude}")
                        for (element in terrainAdjustedStraightAway) {
                            Log.d("PATHLOG", "PathFollower: element = ${element.originLoc.altitude}")
                        }
                        convertedPathLocs.addAll(terrainAdjustedStraightAway)
                    }
                } else {
                    Log.d("PATHLOG", "PathFollower: makeTurning vpA.altitude = ${gridLocA.loc.altitude}," +
                            " vpB.altitude = ${gridLocB.loc.altitude}," +
                            " vpZ.altitude = ${gridLocZ.loc.altitude}")
                    // A real corner is replaced by an optional slowdown point plus a rounded
                    // curve. convertedPathLocs.last() is passed so the helper can tell whether
                    // there is room to slow down.
                    val pathElements: List<PathLoc> = makeTurning(
                        gridLocA,
                        gridLocB,
                        gridLocZ,
                        index,
                        convertedPathLocs.last(),
                        theta
                    )
                    convertedPathLocs.addAll(pathElements)
                }
            } else {

                Log.d(
                    "testingSampler",
                    "virtualWaypoint $index altitude = ${gridLocA.loc.altitude}," +
                            "flySideways = ${gridLocA.flySidewaysToThisWaypoint} , ascending = ${gridLocA.ascendToThisWaypoint}, isSTI = ${gridLocA.isSTI}, vpAHeading = ${gridLocA.yawAngleToThisWaypoint} and stiCourseDeg = ${gridLocA.stiCourseDeg}"
                )
                // The vertical and orbit branch places exactly one path-loc at A, keeping the
                // waypoint's yaw, sideways and ascend flags. The STI flag and course are copied
                // over when they are set.
                val newPathLoc = PathLoc(
                    gridLocA.loc, gridLocA.speed, gridLocA.loc.altitude, 0.0,
                    index + 1,
                    gridLocA.yawAngleToThisWaypoint,
                    gridLocA.flySidewaysToThisWaypoint,
                    gridLocA.ascendToThisWaypoint
                )
                if (gridLocA.isSTI){
                    newPathLoc.isSTI = true
                    newPathLoc.stiHeadingDeg =  gridLocA.stiCourseDeg
                }
                convertedPathLocs.add(newPathLoc)
            }
        }

        // This runs after the loop, so with exactly two waypoints it sets the speed of the first
        // path-loc. The final leg flies at the user's maximum speed, slowed so that its climb or
        // descent stays within vAscent.
        val finalElevationChange = abs(convertedPathLocs.last().altitude - virtualWaypoints.last().loc.altitude)
        // For example, if the last path-loc is at 30, the final waypoint is at 50 and 100 away
        // horizontally, the speed is min(userMaximumSpeed, 2.0 * 100 / 20 = 10). When a helper
        // appended several points, only the very last of them is changed.
        convertedPathLocs.last().speed = if (finalElevationChange > 0.0)
            minOf(mission.userMaximumSpeed, vAscent * convertedPathLocs.last().originLoc.distance(virtualWaypoints.last().loc) / finalElevationChange)
        else mission.userMaximumSpeed
        if(virtualWaypoints.size > 1) {
            // The end point sits at the final waypoint with speed 0 and target number equal to the
            // waypoint count.
            convertedPathLocs.add(
                PathLoc(
                    virtualWaypoints.last().loc, 0.0, virtualWaypoints.last().loc.altitude, 0.0,
                    virtualWaypoints.size, 0.0, false, false
                )
            )
        }

        // This must run after every element has been added, because each distanceToNext measures
        // to the following element. The final element is not updated.
        updateDistanceToNextInPathLocs()
        for (i in 0 until convertedPathLocs.size) {
            Log.d("TestingCorner", "pathlocs: ${i} - ${convertedPathLocs[i].altitude}")
        }

        return convertedPathLocs
    }

    /**
     * Decides whether a corner at A can be preceded by a separate slowdown point. It compares the
     * distance from the previous path-loc to A with the stopping distance needed to go from vpZ's
     * speed down to the vertex speed.
     */
    private fun makeTurning(
        vpA: VirtualWaypoint,
        vpB: VirtualWaypoint,
        vpZ: VirtualWaypoint,
        index: Int,
        lastPathLoc: PathLoc,
        theta: Double
    ): List<PathLoc> {
        // Vertex speed is 2 + 3/90 * |theta|, not clamped. For example, theta 45 gives 3.5 and
        // theta 135 gives 6.5.
        val vertexSpeed = findAcuteTurnSpeed(5.0, 2.0, abs(theta))
        val deltaSPerSec = abs((vertexSpeed - vpZ.speed) / 7.0)
        // For example, vpZ.speed 10 and vertex speed 3.5 give deltaSPerSec ≈ 0.929, so the
        // distance is 9.29 + 3.02 + cornerRadius. With a radius of 20 that is about 32.3.
        val stoppingDistance =
            ((vpZ.speed * deltaSPerSec) + abs(3.5 * (deltaSPerSec * deltaSPerSec))) + cornerRadius
        return if (vpA.loc.distance(lastPathLoc.originLoc) < stoppingDistance) {
            // There is not enough room for a slowdown point, so the previous path-loc (the same
            // object as lastPathLoc) is itself set to the vertex speed before the curve is
            // appended.
            convertedPathLocs.last().speed = vertexSpeed

            // vpA.speed goes in the angleDegree slot, which findNormalTurn uses as the speed of
            // the curve's final point, so the drone speeds back up leaving the corner.
            findNormalTurn(vpA, vpB, vpZ, vertexSpeed, vpA.speed, cornerRadius)
        } else {
            findNormalTurnWithDecelPoint(vpA, vpB, vpZ, vertexSpeed, vpA.speed, stoppingDistance, cornerRadius)
        }
    }

    /**
     * Builds one path-loc at the waypoint, with its speed and yaw and both flags false.
     */
    private fun makeFlatStraightAway(vpA: VirtualWaypoint, index: Int): PathLoc {
        return PathLoc(
            vpA.loc,
            vpA.speed,
            vpA.loc.altitude,
            0.0,
            index + 1,
            vpA.yawAngleToThisWaypoint,
            false,
            false
        )
    }

    /**
     * Compares the slope angle from A to B with the angle vAscent makes against vpA.speed. If the
     * slope is steeper, speed drops to vAscent * d / elev_change. For example, d 100, elevation
     * change 20 and speed 15 give 11.3° against 7.6°, so the new speed is 10. Otherwise one flat
     * point is returned.
     */
    private fun makeTerrainAdjustedStraightAway(
        vpA: VirtualWaypoint,
        vpB: VirtualWaypoint,
        vpZ: VirtualWaypoint,
        index: Int,
        lastPathLoc: PathLoc,
        pZ: Double
    ): List<PathLoc> {
        val d = vpB.loc.distance(vpA.loc)
        val elev_change = abs(vpB.loc.altitude - vpA.loc.altitude)
        val theta_elev_change =
            GeoUtilities.degreeFrom(atan2(elev_change, d))
        val theta_speed = GeoUtilities.degreeFrom(atan2(vAscent, vpA.speed))

        return if (theta_elev_change > theta_speed) {
            Log.d(
                "PATHLOG",
                "elev_change = $elev_change," +
                        " theta_elev_change = $theta_elev_change," +
                        " theta_speed = $theta_speed." +
                        " We need to slow down"
            )
            val newSpeed = vAscent * d / elev_change
            // For example, an acceleration of 2 gives |15 - 10| / 2 = 2.5 s and a distance of 15 *
            // 2.5 + 2 * 0.5 * 6.25 = 43.75.
            val decelerationSeconds = abs((vpA.speed - newSpeed) / drone.missionExecutioner.acceleration)
            val decelerationDistance = (vpA.speed * decelerationSeconds) +
                    drone.missionExecutioner.acceleration * 0.5 * decelerationSeconds * decelerationSeconds
            // A separate slowdown point is added only if that distance fits on the Z→A leg and
            // also after the previous path-loc. Otherwise the lower speed is simply applied at A.
            if (decelerationDistance < vpA.loc.distance(vpZ.loc) &&
                newSpeed < vpA.speed &&
                decelerationDistance < lastPathLoc.originLoc.distance(vpA.loc)
            ) {
                // The slowdown point is placed decelerationDistance back from A along the heading
                // toward Z.
                val decelLoc =
                    GeoUtilities.remoteLoc(vpA.loc, decelerationDistance, pZ)
                // Its altitude is interpolated linearly along Z→A at distance |ZA| -
                // decelerationDistance from Z. For example, Z at 40, A at 60, 100 apart and 43.75
                // back give 40 + 0.2 * 56.25 = 51.25.
                val elevationChange =
                    (vpA.loc.altitude - vpZ.loc.altitude) / vpA.loc.distance(
                        vpZ.loc
                    ) * (vpA.loc.distance(vpZ.loc) - decelerationDistance) + vpZ.loc.altitude
                val stiArray = mutableListOf<PathLoc>()
                // The slowdown point is tagged with vpZ.nextCornerVWIndex rather than index + 1.
                // The point at A keeps index + 1.
                stiArray.add(
                    PathLoc(
                        decelLoc,
                        newSpeed,
                        elevationChange,
                        0.0,
                        vpZ.nextCornerVWIndex,
                        vpA.yawAngleToThisWaypoint,
                        false,
                        false
                    )
                )
                stiArray.add(
                    PathLoc(
                        vpA.loc,
                        newSpeed,
                        vpA.loc.altitude,
                        0.0,
                        index + 1,
                        vpA.yawAngleToThisWaypoint,
                        false,
                        false
                    )
                )
                stiArray
            } else {
                mutableListOf(
                    PathLoc(
                        vpA.loc,
                        newSpeed,
                        vpA.loc.altitude,
                        0.0,
                        index + 1,
                        vpA.yawAngleToThisWaypoint,
                        false,
                        false
                    )
                )
            }
        } else {
            Log.d("PATHLOG", "straight away ish...., making flat straightAway")
            mutableListOf(
                makeFlatStraightAway(
                    vpA,
                    index
                )
            )
        }
    }

    /**
     * Uses the same slope test as makeTerrainAdjustedStraightAway for the first leg, with the
     * heading pointing toward B and the ascend flag set. A purely vertical first leg, with d = 0
     * and an elevation change, gives an angle of 90° and a speed of 0.
     */
    private fun makeFirstPathLoc(allPoints: List<VirtualWaypoint>) : PathLoc{
        val vpA = allPoints[0]
        val vpB = allPoints[1]
        val d = vpA.loc.distance(vpB.loc)
        val pD = GeoUtilities.getDegreeHeading(vpA.loc, vpB.loc)
        val elev_change = abs(vpA.loc.altitude - vpB.loc.altitude)
        val theta_elev_change = GeoUtilities.degreeFrom(atan2(elev_change, d))
        val theta_speed = GeoUtilities.degreeFrom(atan2(vAscent, vpA.speed))

        return if (theta_elev_change > theta_speed) {
            val newSpeed = vAscent * d / elev_change
            Log.d(
                "TestingPath",
                "PathFollower: addPathLoc: first PathLoc target 1 with slow speed"
            )
            PathLoc(vpA.loc, newSpeed, vpA.loc.altitude, 0.0, 1, pD, false, true)
        }
        else {
            Log.d("TestingPath", "PathFollower: addPathLoc: firstPathLoc target 1")
            PathLoc(vpA.loc, vpA.speed, vpA.loc.altitude, 0.0, 1, pD, false, true)
        }
    }

    /**
     * Scales delta linearly over 0–180 degrees, from minSpeed at 0 to maxSpeed at 180.
     */
    private fun findObtuseTurnSpeed(maxSpeed: Double, minSpeed: Double, delta: Double): Double {
        return findTurnSpeed(maxSpeed, minSpeed, delta, 180.0)
    }

    /**
     * Scales delta linearly over 0–90 degrees, so maxSpeed is reached at 90 and is exceeded beyond
     * it.
     */
    private fun findAcuteTurnSpeed(maxSpeed: Double, minSpeed: Double, delta: Double): Double {
        return findTurnSpeed(maxSpeed, minSpeed, delta, 90.0)
    }

    /**
     * Puts a point stoppingDistance back from A toward Z at the vertex speed, with its altitude on
     * the Z→A line, then appends the corner curve. The altitude is written both onto the location
     * and into the path-loc.
     */
    private fun findNormalTurnWithDecelPoint(
        vpA: VirtualWaypoint,
        vpB: VirtualWaypoint,
        vpZ: VirtualWaypoint,
        vertexSpeed: Double,
        angleDegree: Double,
        stoppingDistance: Double,
        cornerRadius: Double
    ): MutableList<PathLoc> {
        val result = mutableListOf<PathLoc>()
        val pZ = GeoUtilities.getDegreeHeading(vpA.loc, vpZ.loc)
        val decelPoint =
            GeoUtilities.remoteLoc(vpA.loc, stoppingDistance, pZ)
        val decelElevationChange = findHeight(decelPoint, vpZ, vpA)
        decelPoint.altitude = decelElevationChange
        Log.d(
            "TESTINGVIRTINDEX",
            "PathFollower: addPathLoc: target ${vpZ.nextCornerVWIndex} from gridLocZ cornerVWIndex"
        )
        result.add(
            PathLoc(
                decelPoint,
                vertexSpeed,
                decelElevationChange,
                0.0,
                vpZ.nextCornerVWIndex,
                vpA.yawAngleToThisWaypoint,
                false,
                false
            )
        )
        result.addAll(findNormalTurn(vpA, vpB, vpZ, vertexSpeed, angleDegree, cornerRadius))
        return result
    }

    /**
     * Rounds the corner at A with a curve from a point mCornerRadius back toward Z to a point
     * mCornerRadius on toward B. If either leg is shorter than the radius, the radius shrinks to
     * 90% of that leg and the speed drops to 2.0. For example, a radius of 20 and legs of 15 then
     * 10 give 13.5, then 9.
     */
    private fun findNormalTurn(
        vpA: VirtualWaypoint,
        vpB: VirtualWaypoint,
        vpZ: VirtualWaypoint,
        speed: Double,
        angleDegree: Double,
        cornerRadius: Double
    ): MutableList<PathLoc> {
        var mSpeed = speed
        var mCornerRadius = cornerRadius
        val result = mutableListOf<PathLoc>()

        val pZ = GeoUtilities.getDegreeHeading(vpA.loc, vpZ.loc)
        val pD = GeoUtilities.getDegreeHeading(vpA.loc, vpB.loc)
        if (vpA.loc.distance(vpZ.loc) < mCornerRadius) {
            mCornerRadius = vpA.loc.distance(vpZ.loc) * 0.9
            mSpeed = 2.0
        }
        if (vpA.loc.distance(vpB.loc) < mCornerRadius) {
            mCornerRadius = vpA.loc.distance(vpB.loc) * 0.9
            mSpeed = 2.0
        }

        val gridLocAC = GeoUtilities.remoteLoc(vpA.loc, mCornerRadius, pZ)
        val gridLocAD = GeoUtilities.remoteLoc(vpA.loc, mCornerRadius, pD)
        val curvePoints =
            findCurveFor(gridLocAC, vpA.loc, gridLocAD, 20)
        // A null curve, from non-intersecting step lines, leaves result empty, so this corner adds
        // no points.
        curvePoints?.let {
            for (index in curvePoints.indices) {
                val point = curvePoints[index]
                if (index < curvePoints.size - 1) {
                    // With 20 steps the curve has 19 points. Indices 0–9 follow the Z→A altitude
                    // and target vpZ.nextCornerVWIndex, indices 10–17 follow A→B, and index 18
                    // takes angleDegree as its speed.
                    if (index < curvePoints.size / 2.0) {
                        val elevationChange =
                            findHeight(point, vpZ, vpA)
                        Log.d(
                            "TESTINGVIRTINDEX",
                            "PathFollower: addPathLoc: target ${vpZ.nextCornerVWIndex} from gridLocZ cornerVWIndex"
                        )
                        result.add(
                            PathLoc(
                                point,
                                mSpeed,
                                elevationChange,
                                0.0,
                                vpZ.nextCornerVWIndex,
                                vpA.yawAngleToThisWaypoint,
                                false,
                                false
                            )
                        )
                    } else {
                        val elevationChange =
                            findHeight(point, vpA, vpB)
                        Log.d(
                            "TESTINGVIRTINDEX",
                            "PathFollower: addPathLoc: target ${vpA.nextCornerVWIndex} from gridLocA cornerVWIndex"
                        )
                        result.add(
                            PathLoc(
                                point,
                                mSpeed,
                                elevationChange,
                                0.0,
                                vpA.nextCornerVWIndex,
                                vpA.yawAngleToThisWaypoint,
                                false,
                                false
                            )
                        )
                    }
                } else {
                    val elevationChange =
                        findHeight(point, vpA, vpB)
                    Log.d(
                        "TESTINGVIRTINDEX",
                        "PathFollower: addPathLoc: target ${vpA.nextCornerVWIndex} from gridLocA cornerVWIndex"
                    )
                    result.add(
                        PathLoc(
                            point,
                            angleDegree,
                            elevationChange,
                            0.0,
                            vpA.nextCornerVWIndex,
                            vpA.yawAngleToThisWaypoint,
                            false,
                            false
                        )
                    )
                }
            }
        }
        return result
    }

    /**
     * Linearly interpolates altitude along the segment from firstLoc to secondLoc. For example, 40
     * to 60 over 100, at 25 from first, gives 40 + 0.2 * 25 = 45.
     */
    private fun findHeight(
        gridLoc: MMELocation,
        firstLoc: VirtualWaypoint,
        secondLoc: VirtualWaypoint
    ): Double {
        val elevationChange = secondLoc.loc.altitude - firstLoc.loc.altitude
        // A flat segment returns firstLoc's altitude. Coinciding endpoints return secondLoc's
        // altitude, which avoids dividing by zero.
        if (elevationChange == 0.0) return firstLoc.loc.altitude
        else {
            val distanceBetween =
                secondLoc.loc.distance(firstLoc.loc)
            return if (distanceBetween == 0.0) secondLoc.loc.altitude
            else {
                var distanceFromFirstLoc = gridLoc.distance(firstLoc.loc)
                val arrayList =
                    MMEIntersectionHandler.findClosestIntersection(
                        gridLoc,
                        arrayListOf(firstLoc.loc, secondLoc.loc)
                    )
                // When findClosestIntersection returns a location, the distance is measured from
                // that location instead of from gridLoc itself.
                if (arrayList != null) distanceFromFirstLoc = arrayList.distance(firstLoc.loc)

                if (distanceFromFirstLoc == 0.0) firstLoc.loc.altitude
                else elevationChange / distanceBetween * distanceFromFirstLoc + firstLoc.loc.altitude
            }
        }
    }

    private fun updateDistanceToNextInPathLocs() {
        // Fills every element except the last with the ground distance to the next element's
        // originLoc.
        for (i in 0 until convertedPathLocs.size - 1) {
            convertedPathLocs[i].distanceToNext = convertedPathLocs[i].originLoc.distance(convertedPathLocs[i + 1].originLoc)
        }
    }

    /**
     * This method finds a parametric curve to connect two straight lines connected with a corner
     *
     * @param gridLocAC is the start of the curve on the first straight line
     * @param gridLoc is the location of the corner
     * @param gridLocAD is the end of the curve on the second straight line
     * @param steps number of steps to find the parametric curve, higher numbers results in longer
     * calculations but smoother curves
     * @return list of [MMELocation] with a curved path, or null if two step lines don't intersect
     */
    private fun findCurveFor(
        gridLocAC: MMELocation,
        gridLoc: MMELocation,
        gridLocAD: MMELocation,
        steps: Int
    ): List<MMELocation>? {
        val stepsDouble = steps.toDouble()
        val pDegreeC = GeoUtilities.getDegreeHeading(gridLocAC, gridLoc)
        val pDegreeD = GeoUtilities.getDegreeHeading(gridLoc, gridLocAD)
        val distCtoGrid = gridLocAC.distance(gridLoc)
        val stepDifSize1 = distCtoGrid / stepsDouble
        val distGridToD = gridLoc.distance(gridLocAD)
        val stepDifSize2 = distGridToD / stepsDouble
        val arrayOfArrays = ArrayList<List<MMELocation>>()

        // Each step draws a line from i/steps of the way along AC→vertex to (i+1)/steps of the way
        // along vertex→AD. Intersecting each pair of neighbouring lines traces a curve that bends
        // from near gridLocAC to near gridLocAD.
        for (i in 0 until steps) {
            val arrayOfLocs = mutableListOf<MMELocation>()
            val loc1 = GeoUtilities.remoteLoc(gridLocAC, stepDifSize1 * i, pDegreeC)
            val loc2 = GeoUtilities.remoteLoc(gridLoc, (1 + i) * stepDifSize2, pDegreeD)
            arrayOfLocs.add(loc1)
            arrayOfLocs.add(loc2)
            arrayOfArrays.add(arrayOfLocs)
        }
        val curveList = mutableListOf<MMELocation>()
        // steps lines give steps - 1 intersections. For example, 20 steps give 19 curve points.
        for (index in 0 until arrayOfArrays.size - 1) {
            val intersectionPoint =
                MMEIntersectionHandler.intersection(arrayOfArrays[index], arrayOfArrays[index + 1])
            if (intersectionPoint != null) curveList.add(intersectionPoint)
            else return null
        }
        return curveList
    }

    private fun findTurnSpeed(
        maxSpeed: Double,
        minSpeed: Double,
        angleDegree: Double,
        maxAngleDegree: Double
    ): Double {

        // Linear in angleDegree, from minSpeed at 0 to maxSpeed at maxAngleDegree, with no clamp.
        // For example, (5 - 2) / 90 * 45 + 2 = 3.5.
        return ((maxSpeed - minSpeed) / maxAngleDegree) * angleDegree + minSpeed

    }
}
