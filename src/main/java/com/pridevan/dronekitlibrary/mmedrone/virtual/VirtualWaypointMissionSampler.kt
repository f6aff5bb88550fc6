/*
 * Turns an ordered list of VirtualWaypoint grid points into a denser list of PathLoc targets, each
 * with a speed, an altitude and the index of the waypoint it leads toward.
 * convertVirtualWaypointsToPathLocs walks the grid once. It keeps straight points, slows for steep
 * climbs or descents, and replaces each corner with an optional deceleration point and a curved
 * arc. The arc comes from findCurveFor, its heights from findHeight and its entry speed from
 * findTurnSpeed. updateDistanceToNextInPathLocs then fills in the spacing between consecutive
 * targets.
 */
package com.pridevan.dronekitlibrary.mmedrone.virtual

import android.util.Log

import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities.Companion.degreeFrom
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities.Companion.findOn180scale
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities.Companion.getDegreeHeading
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities.Companion.remoteLoc
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import kotlin.math.abs
import kotlin.math.atan2

class VirtualWaypointMissionSampler(missionInit: MMEMission, droneInit: MMEDrone) {

    /**
     * Both fields are read on every conversion, so replacing mission or drone changes the spacing
     * and speeds of the next result.
     */
    var mission: MMEMission = missionInit
    var drone: MMEDrone = droneInit

    /**
     * Approximates a rounded corner by string art: it splits AB and BC into numOfSpindles equal
     * steps and joins the i-th step point from a toward b with the (i+1)-th step point from b
     * toward c. It then intersects each line with the next one. With 20 spindles this yields 19
     * points. If any pair of lines has no intersection, the whole result is null rather than a
     * partial curve.
     */
    private fun findCurveFor(a: MMELocation, b: MMELocation, c: MMELocation, numOfSpindles: Int): MutableList<MMELocation>? {
        val spindles = numOfSpindles.toDouble()
        val degAB = getDegreeHeading(a, b)
        val degBC = getDegreeHeading(b, c)

        val distAB = a.distance(b) / spindles
        val distBC = b.distance(c) / spindles

        val spindleLines: MutableList<MutableList<MMELocation>> = ArrayList()
        var i = 0.0
        while (i < spindles) {
            // Because i starts at 0, the first line starts at a itself, and the last line ends at
            // c, since distBC * (i + 1) reaches the full BC length.
            spindleLines.add(mutableListOf(remoteLoc(a, distAB * i, degAB), remoteLoc(b, distBC * (i + 1), degBC)))
            i++
        }

        var intersections: MutableList<MMELocation>? = ArrayList()

        // There are size - 1 neighbouring pairs; the loop stops at the first failed intersection
        // so that null is returned.
        for (j in 0 until (spindleLines.size - 1)) {
            val interSect = MMEIntersectionHandler.intersection(spindleLines[j], spindleLines[j + 1])
            if (interSect == null) {
                intersections = null
                break
            }
            intersections?.add(interSect)
        }
        return intersections
    }

    // Interpolates the altitude at loc on the line from A to B using similar triangles:
    // the altitude change at T is the altitude change from A to B scaled by AT/AB.
    // AT is measured to the closest intersection on the line AB when one is found.
    private fun findHeight(loc: MMELocation, gridLocA: VirtualWaypoint, gridLocB: VirtualWaypoint): Double {
        val XA = gridLocB.loc.altitude - gridLocA.loc.altitude
        // A flat leg needs no interpolation; the early return for zero AB also avoids dividing by
        // zero below.
        if (XA == 0.0) return gridLocA.loc.altitude
        val AB = gridLocB.loc.distance(gridLocA.loc)
        if (AB == 0.0) return gridLocB.loc.altitude
        var AT = loc.distance(gridLocA.loc)
        val target = MMEIntersectionHandler.findClosestIntersection(loc, mutableListOf(gridLocA.loc, gridLocB.loc))
        if (target != null) {
            AT = target.distance(gridLocA.loc)
        }
        if (AT == 0.0) return gridLocA.loc.altitude
        // Example: A at 50, B at 60, AB 100 and AT 25 give 10 / 100 * 25 + 50 = 52.5. On a
        // descending leg XA is negative and the height falls the same way.
        return XA / AB * AT + gridLocA.loc.altitude
    }

    /**
     * Builds the arc around corner A between the previous point Z and the next point B. M lies
     * cornerRadius from A toward Z, P lies cornerRadius from A toward B, and the 20-spindle curve
     * between them becomes PathLocs. An empty list results when findCurveFor returns null.
     */
    private fun findNormalTurn(gridLocA: VirtualWaypoint, gridLocB: VirtualWaypoint, gridLocZ: VirtualWaypoint,
                               vmin: Double, vmax: Double, cornerRadius: Double): List<PathLoc> {
        val pathLocs: MutableList<PathLoc> = ArrayList()
        val dTY = getDegreeHeading(gridLocA.loc, gridLocZ.loc)
        val dTX = getDegreeHeading(gridLocA.loc, gridLocB.loc)
        val M = remoteLoc(gridLocA.loc, cornerRadius,  dTY)
        val P = remoteLoc(gridLocA.loc, cornerRadius,  dTX)

        val curveLocs = findCurveFor(M, gridLocA.loc, P, 20)
        if (curveLocs != null) {
            for (i in curveLocs.indices) {
                val currentLoc = curveLocs[i]
                // Points before the curve's midpoint (i below size / 2.0) fly at vmin, take
                // heights from the Z to A leg and target Z's nextCornerVWIndex. Later points use
                // the A to B leg and A's index, and only the final point gets vmax. With 19
                // points, indices 0 to 9 are first-half, 10 to 17 second-half and 18 is the exit.
                pathLocs.add(
                        if (i < curveLocs.size - 1) {
                            if (i < curveLocs.size / 2.0) {
                                Log.d("TESTINGVIRTINDEX", "PathFollower: addPathLoc: " +
                                        "target ${gridLocZ.nextCornerVWIndex} from gridLocZ cornerVWIndex")
                                PathLoc(currentLoc, vmin, findHeight(currentLoc, gridLocZ, gridLocA), 0.0,
                                        gridLocZ.nextCornerVWIndex)
                            } else {
                                Log.d("TESTINGVIRTINDEX", "PathFollower: addPathLoc: " +
                                        "target ${gridLocA.nextCornerVWIndex} from gridLocA cornerVWIndex")
                                PathLoc(currentLoc, vmin, findHeight(currentLoc, gridLocA, gridLocB), 0.0,
                                        gridLocA.nextCornerVWIndex)
                            }
                        } else {
                            Log.d("TESTINGVIRTINDEX", "PathFollower: addPathLoc: " +
                                    "target ${gridLocA.nextCornerVWIndex} from gridLocA cornerVWIndex")
                            PathLoc(currentLoc, vmax, findHeight(currentLoc, gridLocA, gridLocB), 0.0,
                                    gridLocA.nextCornerVWIndex)
                        })
            }
        }
        return pathLocs
    }

    /**
     * Produces the same arc, preceded by one slowdown point M placed overshoot back from A along
     * the leg toward Z. M's altitude is interpolated on that leg, so the drone is already at vmin
     * before it enters the curve.
     */
    private fun findNormalTurnWithDecelPoint(gridLocA: VirtualWaypoint, gridLocB: VirtualWaypoint,
                                             gridLocZ: VirtualWaypoint, vmin: Double, vmax: Double,
                                             overshoot: Double, cornerRadius: Double): List<PathLoc> {
        val pathLocs: MutableList<PathLoc> = ArrayList()
        val dTY = getDegreeHeading(gridLocA.loc, gridLocZ.loc)
        val M = remoteLoc(gridLocA.loc, overshoot,  dTY)
        val mHeight = findHeight(M, gridLocZ, gridLocA)
        // The height is written onto M itself as well as passed to the PathLoc.
        M.altitude = mHeight

        Log.d("TESTINGVIRTINDEX", "PathFollower: addPathLoc: " +
                "target ${gridLocZ.nextCornerVWIndex} from gridLocZ cornerVWIndex")
        pathLocs.add(PathLoc(M, vmin, mHeight, 0.0, gridLocZ.nextCornerVWIndex))

        pathLocs.addAll(findNormalTurn(gridLocA, gridLocB, gridLocZ, vmin, vmax, cornerRadius))
        return pathLocs
    }

    /**
     * Picks a corner speed that grows linearly with the angle between the incoming and outgoing
     * legs, where 180 means straight through. Example: vmax 20 at 90 degrees gives 2 + (10 - 2) /
     * 180 * 90 = 6, and subtracting vmin returns 4. vmax 10 at 90 degrees gives 3.5, less 2 is
     * 1.5, so the floor of 2.0 is returned.
     */
    private fun findTurnSpeed(vmax: Double, turnAngleDeg: Double): Double {
        val percentSlowdown = 0.5
        val vmin = 2
        // linear in the turn angle
        val turnSpeed = vmin + (vmax * percentSlowdown - vmin) / 180.0 * abs(turnAngleDeg)
        // Within half a degree of 180 the corner counts as straight and vmax is returned
        // unchanged.
        if (abs(turnAngleDeg - 180) < 0.5) { //straightaway
            Log.d("PathFollower", "PathFollower: Straight away in turn speed, shouldn't occur...")
            return vmax
        }
        val reducedSpeed = turnSpeed - vmin
        return if (reducedSpeed > vmin) reducedSpeed else vmin.toDouble()
    }

    /**
     * Sets each entry's distanceToNext to the distance to its successor, in place. The last entry
     * is left as it was, and the same list is returned.
     */
    private fun updateDistanceToNextInPathLocs(pathLocs: List<PathLoc>): List<PathLoc> {
        for (i in 0 until pathLocs.size - 1) {
            pathLocs[i].distanceToNext = pathLocs[i].loc.distance(pathLocs[i + 1].loc)
            Log.d("PathFollower", "PathFollower: pathLoc $i alt: ${pathLocs[i].altitude}, " +
                    "speed:${pathLocs[i].speed}, distToNext: ${pathLocs[i].distanceToNext}")
        }
        return pathLocs
    }

    /**
     * Needs at least two grid points, since grid[0] and grid[1] are read unconditionally. Each
     * emitted PathLoc targets either i + 1, the index of the next grid point, or a waypoint's
     * nextCornerVWIndex. The list ends with a zero-speed stop at the last grid point.
     */
    fun convertVirtualWaypointsToPathLocs(grid: List<VirtualWaypoint>): List<PathLoc> {
        // This value serves both as the corner arc radius and as the extra overshoot added to
        // braking distance: the pass-to-pass spacing for the survey altitude, overlap and camera,
        // divided by 2.5.
        val pointsAway =
            SurveyParameters.getPassToPassDistance(
                mission.surveyAltitude, mission.acrossTrackOverlap,
                drone.camera) / 2.5
        val pathLocs: MutableList<PathLoc> = ArrayList()
        val distance = grid[0].loc.distance(grid[1].loc)
        val altDistance = abs(grid[0].loc.altitude - grid[1].loc.altitude)
        val degToClimb = degreeFrom(atan2(altDistance, distance))
        val numerator = 2.0
        val degToIdle = degreeFrom(atan2(numerator, grid[0].speed))
        // A leg steeper than atan2(2, speed) would climb faster than 2 per unit of time at the
        // planned speed, so the speed is cut to 2 * distance / altDistance. Example: distance 100,
        // rise 50 and speed 10 give 26.6 degrees against 11.3, so the first target flies at 200 /
        // 50 = 4.
        if (degToClimb > degToIdle) {
            Log.d("TESTINGVIRTINDEX",
                "PathFollower: addPathLoc: first PathLoc target 1 with slow speed")
            pathLocs.add(PathLoc(grid[0].loc, (numerator * distance) / altDistance,
                grid[0].loc.altitude, 0.0, 1))
        } else {
            Log.d("TESTINGVIRTINDEX", "PathFollower: addPathLoc: firstPathLoc target 1")
            pathLocs.add(PathLoc(grid[0].loc, grid[0].speed, grid[0].loc.altitude, 0.0, 1))
        }
        for (i in 1 until grid.size - 1) {
            Log.d("TESTINGVIRTINDEX", "PathFollower: current grid $i " +
                    "target ${grid[i].nextCornerVWIndex} of ${grid.size} speed = ${grid[i].speed}")
            val currentGridLoc = grid[i]
            val nextGridLoc = grid[i + 1]
            val prevGridLoc = grid[i - 1]
            // dTC points back along the incoming leg and dNC forward along the outgoing leg, so
            // the angle between them is about 180 when the path runs straight through this point.
            val dTC = getDegreeHeading(currentGridLoc.loc, prevGridLoc.loc)
            val dNC = getDegreeHeading(currentGridLoc.loc, nextGridLoc.loc)
            val actualTurnAngle = findOn180scale(abs(dNC - dTC))

            // If turn angle is straight away (180 degrees)
            if (abs(actualTurnAngle - 180) < 0.5 || abs(180 + actualTurnAngle) < 0.5) {
                Log.d("PathFollower", "PathFollower: Straight away")
                // A level straight point is kept as it is, with its own speed, targeting the next
                // grid point.
                if (currentGridLoc.loc.altitude == nextGridLoc.loc.altitude) {
                    Log.d("TESTINGVIRTINDEX",
                        "PathFollower: addPathLoc: target " + (i + 1) + " from i + 1")
                    pathLocs.add(PathLoc(grid[i].loc, grid[i].speed, grid[i].loc.altitude, 0.0, i + 1))
                } else {
                    Log.d("PathFollower", "PathFollower: Ah (" + currentGridLoc.loc.altitude +
                            ") - Bh (" + nextGridLoc.loc.altitude + ")")

                    val gridDistance = nextGridLoc.loc.distance(currentGridLoc.loc)
                    val altDistance = abs(nextGridLoc.loc.altitude - currentGridLoc.loc.altitude)
                    val numerator = 2.0
                    // A steep straight leg gets the same climb limit as the first leg, giving
                    // slowSped.
                    val altLoopSpeed = if (degreeFrom(atan2(altDistance, gridDistance)) > degreeFrom(atan2(numerator, grid[i].speed))) {
                        val slowSped = numerator * gridDistance / altDistance
                        Log.d("PathFollower", "PathFollower: alt slowSped = $slowSped")
                        // This models braking from grid speed to slowSped at a deceleration of
                        // 3.25, since 1.625 is half of it. Example: speed 10 and slowSped 3.5 give
                        // brakeTime 2 and a stopping distance of 20 - 6.5 = 13.5.
                        val brakeTime = abs((grid[i].speed - slowSped) / -3.25)
                        val stopDistDescent = grid[i].speed * brakeTime + -1.625 * brakeTime * brakeTime
                        // A slowdown point is inserted only when slowing is needed and the braking
                        // distance fits both the incoming leg and the gap from the last PathLoc.
                        if (stopDistDescent < currentGridLoc.loc.distance(prevGridLoc.loc) && slowSped < grid[i].speed &&
                            stopDistDescent < pathLocs.last().loc.distance(currentGridLoc.loc)) {
                            // pointAway lies stopDistDescent back along the incoming leg; its
                            // height is interpolated linearly between the previous and current
                            // grid points at that spot.
                            val pointAway = remoteLoc(currentGridLoc.loc, stopDistDescent, dTC)
                            val distanceGrids = currentGridLoc.loc.distance(prevGridLoc.loc)
                            val proportionTravelled = distanceGrids - stopDistDescent
                            val delta = (currentGridLoc.loc.altitude - prevGridLoc.loc.altitude) / distanceGrids * proportionTravelled
                            val curPointHeight = prevGridLoc.loc.altitude + delta

                            Log.d("PathFollower", "PathFollower: inserting slow down point $stopDistDescent before gridPoint $i @ " +
                                    "height : $curPointHeight")
                            Log.d("TESTINGVIRTINDEX",
                                "PathFollower: addPathLoc: target ${prevGridLoc.nextCornerVWIndex} from grid loc z")
                            pathLocs.add(PathLoc(pointAway, slowSped, curPointHeight, 0.0,
                                prevGridLoc.nextCornerVWIndex))
                            Log.d("TESTINGVIRTINDEX",
                                "PathFollower: addPathLoc: target " + (i + 1) + " from i + 1")
                            // The grid point itself is the branch result and is added after the
                            // slowdown point, at the pathLocs.add(altLoopSpeed) call.
                            PathLoc(grid[i].loc, slowSped, grid[i].loc.altitude, 0.0, i + 1)
                        } else {
                            Log.d("TESTINGVIRTINDEX",
                                "PathFollower: addPathLoc: target " + (i + 1) + " from i + 1")
                            PathLoc(grid[i].loc, slowSped, grid[i].loc.altitude, 0.0, i + 1)
                        }
                    } else {
                        Log.d("TESTINGVIRTINDEX",
                            "PathFollower: addPathLoc: target " + (i + 1) + " from i + 1")
                        PathLoc(grid[i].loc, grid[i].speed, grid[i].loc.altitude, 0.0, i + 1)
                    }
                    pathLocs.add(altLoopSpeed)
                }
            } else { //turn situation..
                val turnSpeed =
                    findTurnSpeed(grid[i].speed, actualTurnAngle)
                val turnRate = 3.25
                // brakeTime is the time to slow from grid speed to turnSpeed at turnRate.
                // turnDistance uses mission.surveySpeed as its starting speed, and adding
                // pointsAway gives where deceleration must begin.
                val brakeTime = (turnSpeed - grid[i].speed) / -turnRate
                val turnDistance = mission.surveySpeed * brakeTime - (0.5 * turnRate * brakeTime * brakeTime)
                val stopDistance = turnDistance + pointsAway
                Log.d("PATHFOLLOWER", "PathFollower: PathFollower: overshoot found to be: $stopDistance")
                // distanceLeft is what remains of the gap from the last PathLoc to the corner
                // after braking. If it is shorter than stopDistance, there is no room for a
                // separate slowdown point.
                val distanceLeft = currentGridLoc.loc.distance(pathLocs.last().loc) - turnDistance

                if (distanceLeft < stopDistance) {
                    val turnSpeedText = String.format("%.2f", turnSpeed)
                    Log.d("PATHFOLLOWER", "VirtualWaypointMissionSample: " +
                            "turnSpeed = $turnSpeedText for grid path: $i to ${i + 1}, only curve")
                    // Without room, the previous target itself is lowered to turnSpeed and only
                    // the arc is added. Both branches pass pointsAway as the arc radius.
                    pathLocs.last().speed = turnSpeed
                    pathLocs.addAll(
                            findNormalTurn(currentGridLoc,
                                                nextGridLoc,
                                                prevGridLoc,
                                                turnSpeed,
                                                grid[i].speed,
                                                pointsAway)
                    )
                } else {
                    val turnSpeedText = String.format("%.2f", turnSpeed)
                    Log.d("PATHFOLLOWER", "VirtualWaypointMissionSample: " +
                            "turnSpeed = $turnSpeedText for grid path: $i to ${i + 1}, Adding DECEL Point")
                    // With room, a deceleration point placed stopDistance before the corner comes
                    // ahead of the arc.
                    pathLocs.addAll(
                            findNormalTurnWithDecelPoint(currentGridLoc,
                                    nextGridLoc,
                                    prevGridLoc,
                                    turnSpeed,
                                    grid[i].speed,
                                    stopDistance,
                                    pointsAway)
                    )
                }
            }
        }

        //standard speed perfectly straight LAST line
        pathLocs.last().speed = mission.userMaximumSpeed

        // End at the last grid point with zero speed
        if (grid.size > 1) {
            // The stop target has speed 0 at the last grid point and target index grid.size, one
            // past the last grid index.
            pathLocs.add(PathLoc(grid.last().loc, 0.0, grid.last().loc.altitude, 0.0, grid.size))
        }
        for (pathLoc in pathLocs) {
            Log.d("TESTINGVIRTINDEX", "pathLoc target = ${pathLoc.targetVirtualWaypointIndex}")
        }
        // Distances are filled in last, so they include the final stop point.
        return updateDistanceToNextInPathLocs(pathLocs)
    }

}
