/*
 * Plans the flat waypoint route for a lawnmower survey over the mission boundary and gets it ready
 * to fly. findLayout starts from a center line and moves outward on each side, clipping each
 * candidate pass against getBoundary. It can lengthen a pass by findOvershoot through extendAPass,
 * and orderPass sets its direction. The right-side passes are then reversed in front of the
 * left-side ones, and the result is snaked into one route. addAdditionalPoints then breaks up long
 * legs, and add stamps the altitude. The add(home, …) overload puts the home point at the start
 * and end of a route, and subclasses swap in their own boundary through getBoundary.
 */
package com.pridevan.dronekitlibrary.layoutcreators

import android.util.Log

import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType

/**
 * Every method reads mission and drone at call time, so reassigning them between calls changes the
 * next layout.
 */
open class NormalLayoutCreator(missionInit: MMEMission, droneInit: MMEDrone){
    open var mission: MMEMission = missionInit
    open var drone: MMEDrone = droneInit

    /**
     * Writes altitude into each given location in place, so the caller's objects change, and
     * returns the same objects in a new list; an empty input gives an empty list.
     */
    open fun add(altitude: Double, locs: List<MMELocation>): List<MMELocation> {
        val layout = ArrayList<MMELocation>()
        for(loc in locs) {
            loc.altitude = altitude
            layout.add(loc)
        }
        return layout
    }

    /**
     * Puts home at the front unless the first waypoint isSameAs it, and at the end unless the last
     * one already is. Home's own altitude is overwritten first: safeAltitude for SAMPLING
     * missions, surveyAltitude otherwise. An empty route comes back empty, with no home point.
     * Example: [A, B] gives [H, A, B, H], and [H, A] gives [H, A, H].
     */
    open fun add(homeLocInit: MMELocation, flatWaypoints: List<MMELocation>): List<MMELocation> {
        val locs = ArrayList<MMELocation>()
        locs.addAll(flatWaypoints)
        homeLocInit.altitude = if(mission.missionType == MMEMissionType.SAMPLING) mission.safeAltitude else mission.surveyAltitude
        if(locs.size > 0) {
            if(!locs[0].isSameAs(homeLocInit)) {
                locs.add(0, homeLocInit)
                Log.d("TESTING", "LayoutManager: (STI:) adding home point at beginning. count is now: ${locs.size}")
            }
            // This check runs after the front insertion, so a single point A becomes [H, A] and
            // then [H, A, H].
            if(!locs[locs.size-1].isSameAs(homeLocInit)) {
                locs.add(homeLocInit)
                Log.d("TESTING", "LayoutManager: (STI:) adding home point at end. count is now: ${locs.size}")
            } else {
                Log.d("TESTING", "LayoutManager: (STI:) repeat last home point, not adding. count is now: ${locs.size}")
            }
        }
        return locs
    }

    /**
     * Each point is followed by the fillers that addLoc returns for the leg to the next point. The
     * final point is then added once. A path of zero or one points is returned as the same list
     * object. Example: legs of 3000 m and 500 m become A, one filler, B, C.
     */
    internal open fun addAdditionalPoints(path: List<MMELocation>): List<MMELocation> {
        val newPath = ArrayList<MMELocation>()
        if(path.size > 1) {
            for(i in 1 until path.size) {
                val loc1 = path[i]
                val loc2 = path[i-1]
                val locs = addLoc(loc2, loc1)
                newPath.add(loc2)
                if(locs.size > 0) {
                    for(l in 0 until locs.size) {
                        newPath.add(locs[l])
                    }
                }

            }
            // The loop only adds the start of each leg, so the last point has to be added here.
            newPath.add(path[path.size-1])
            return newPath
        } else {
            return path
        }
    }

    /**
     * Splits a leg longer than 1990 m into equal parts and returns only the interior points, never
     * locA or locB; shorter legs give an empty list. Example: 5000 m gives howMany = 2 + 1 = 3
     * parts of about 1666.7 m, so fillers go 1666.7 m and 3333.3 m from locA along the leg's
     * heading. Points whose isValid is false are skipped.
     */
    internal open fun addLoc(locA: MMELocation, locB: MMELocation): List<MMELocation> {
        val maxMavlinkDistance = 1990.0
        val dist = locA.distance(locB)
        val locs = ArrayList<MMELocation>()
        if(dist > maxMavlinkDistance) {
            val degreeHeading = GeoUtilities.getDegreeHeading(locA, locB)
            val howMany = (dist/maxMavlinkDistance).toInt() + 1
            val incrementalDistance = dist / howMany
            for(i in 1 until howMany) {
                val fillerLoc = GeoUtilities.remoteLoc(locA, incrementalDistance*i, degreeHeading)
                if(fillerLoc.isValid){
                    locs.add(fillerLoc)
                }
            }
        }
        return  locs
    }

    /**
     * Differences over 355 degrees count as wrap-around: 358 and 2 differ by 356, and 358 − 360 −
     * 2 = −4, which is within a 5-degree tolerance. Any other pair is compared directly, so 350
     * and 10 are 340 apart.
     */
    open fun areDegreeHeadings(headingA: Double, headingB: Double, tolerance: Double): Boolean {
        if(headingA - headingB > 355) {
            return (Math.abs(headingA-360-headingB) <= tolerance)
        } else if (headingB - headingA > 355) {
            return (Math.abs(headingB-360-headingA) <= tolerance)
        } else {
            return (Math.abs(headingA - headingB) <= tolerance)
        }
    }

    /**
     * Pass spacing at the mission's survey altitude divided by 2.5; for example, 25 m spacing
     * gives a 10 m radius.
     */
    internal open fun cornerRadius(): Double {
        return (SurveyParameters.getPassToPassDistance(mission.surveyAltitude, mission.acrossTrackOverlap, drone.camera) / 2.5)
    }

    internal open fun distancePerImage(): Double {
        return SurveyParameters.getDistancePerImage(mission.surveyAltitude, mission.alongTrackOverlap, drone.camera)
    }

    /**
     * Returns a new two-point pass. The first point is pushed back and the second pushed forward
     * by amount, both along the mission rotation axis rather than along the pass's own heading.
     * Passes with fewer than two points give an empty list, and points after the second are
     * ignored.
     */
    internal open fun extendAPass(pass: List<MMELocation>, amount: Double): List<MMELocation> {
        if(pass.size <= 1) {
            return ArrayList()
        } else {
            val loc1 = pass[0]
            val loc2 = pass[1]
            val mainHeading = GeoUtilities.getDegreeHeading(loc1, loc2)
            var baseHeading = GeoUtilities.degreeFrom(mission.rotationRadians)
            // If the pass is more than 20 degrees off the axis, measured the short way round, the
            // axis is reversed so the extension follows the direction of travel. Example: axis 30
            // and pass heading 205 give a difference of 175, so the base becomes 210.
            val headingDiff = Math.abs(mainHeading - baseHeading) % 360
            if(Math.min(headingDiff, 360 - headingDiff) > 20) {
                baseHeading = GeoUtilities.fixDegree(baseHeading + 180)
            }

            val outerLeg1 = GeoUtilities.remoteLoc(loc1, amount, GeoUtilities.fixDegree(baseHeading+180))
            val outerLeg2 = GeoUtilities.remoteLoc(loc2, amount, baseHeading)
            return mutableListOf(outerLeg1, outerLeg2)
        }
    }

    /**
     * Clips line against the full boundaryLocations, not getBoundary. The crossing points are
     * extended by findOvershoot for active connect, for drones that need virtual control, or when
     * the user setting forces virtual control. A null intersection result gives an empty list.
     */
    open fun findEndPoints(line: List<MMELocation>): List<MMELocation> {
        var intersection = MMEIntersectionHandler.intersections(MMEPolygon(mission.boundaryLocations), line, false)
        if(intersection != null) {
            var endPoints = ArrayList<MMELocation>()

            if(mission.isActiveConnect || drone.requiresVirtualControl || drone.activity.mmeUserDefaults.getBoolValue("forcedVirtualControlSetting")) {
                return extendAPass(intersection, findOvershoot())
            }
            return intersection
        } else {
            Log.d("TESTING", "NormalLayoutCreator: unable to find pass intersection")
            return ArrayList<MMELocation>()
        }
    }

    /**
     * Plans a lawnmower (boustrophedon) pattern of passes over the mission boundary. Starting from
     * the center line of the area, passes are added to either side until a pass no longer lies
     * inside the boundary, then joined with alternating direction of travel.
     */
    open fun findLayout(): List<MMELocation> {
        // Footprint and spacing use the altitude above the target ground level, while add gives
        // the final points mission.surveyAltitude. Example: a 100 m survey with a 20 m offset
        // sizes passes for 80 m.
        val surveyAltitude = mission.surveyAltitude - mission.targetGroundLevelOffset
        var layoutWaypoints = ArrayList<MMELocation>()
        var variantLeg = ArrayList<MMELocation>()
        var pass = ArrayList<MMELocation>()

        // Find the axis about which the lawnmower pattern is to be centered
        var originAxis = GeoUtilities.fixDegree(GeoUtilities.degreeFrom(mission.rotationRadians))
        // the passes are laid out around the center of mass of the area
        val centerMass = MMEPolygon(mission.boundaryLocations).centerMass()
        // A boundary with no centerMass gives an empty layout.
        if(centerMass == null) {
            return ArrayList()
        }
        // the center line the passes are moved from
        var centerLine = GeoUtilities.findCenterLine(mission.boundaryLocations, originAxis, centerMass)
        if(centerLine != null) {
            val primaryPass = ArrayList<MMELocation>()
            findEndPoints(centerLine)

            // Get the width of the pictures we will take along each pass
            val spotSizeWidth = SurveyParameters.getSpotSizeWidth(surveyAltitude, drone.camera)
            // Get the pass spacing
            val distanceBetweenPasses = SurveyParameters.getPassToPassDistance(surveyAltitude, mission.acrossTrackOverlap, drone.camera)
            // The right side (90) runs first and collects into variantLeg; the left side (−90)
            // then appends to primaryPass.
            val directions = listOf<Double>(90.0, -90.0)

            // Pick a direction: roughly either left or right of center
            for(direction in directions) {
                if (direction == -90.0) {
                    Log.d("TESTING", "NormalWaypointCreator: GOING LEFT")
                } else {
                    Log.d("TESTING", "NormalWaypointCreator: GOING RIGHT")
                }
                // passes we have not yet found
                var passesLeft = true
                var extraVariableLeg = false
                // distance to move for the next pass
                var passDistance = distanceBetweenPasses
                // top left
                var passA = centerLine[0]
                // bottom left
                var passB = centerLine[1]
                // top right
                var passC = centerLine[0]
                // bottom right
                var passD = centerLine[1]
                var count = 0
                while (passesLeft) {
                    // Caps each side at 150 steps so the loop ends even if the boundary keeps
                    // giving passes.
                    if (count >= 150) {
                        break
                    }
                    // The first step is half the spacing, so the first pass on each side sits half
                    // a spacing from the center line and the two are one full spacing apart; with
                    // 30 m spacing they sit 15 m each side.
                    if (count == 0) {
                        passDistance = distanceBetweenPasses / 2
                    } else {
                        passDistance = distanceBetweenPasses
                    }
                    Log.d("TESTING", "NormalWaypointCreator: passToPassDistnace = ")
                    // Move the negative or positive 90 degrees from the look
                    // direction by the pass spacing amount
                    val nextC = GeoUtilities.remoteLoc(passC, passDistance, GeoUtilities.fixDegree(originAxis + direction))
                    val nextD = GeoUtilities.remoteLoc(passD, passDistance, GeoUtilities.fixDegree(originAxis + direction))
                    // the list where the found pass intersects the area polygon
                    // at two points will be stored
                    var primaryIntersection: List<MMELocation> = ArrayList()
                    var primaryOverlap = ArrayList<MMELocation>()
                    primaryOverlap.add(nextC)
                    primaryOverlap.add(nextD)
                    // Uses getBoundary, which subclasses replace, so the passes may be clipped to
                    // a different polygon than findEndPoints uses.
                    val primary = MMEIntersectionHandler.intersections(MMEPolygon(getBoundary().toMutableList()), primaryOverlap, false)
                    if (primary != null) {
                        primaryIntersection = primary
                    }
                    // extend the pass by the overshoot
                    var extendedPass = primaryIntersection
                    // Here only active connect extends a pass; virtual control alone does not.
                    if(mission.isActiveConnect && primaryIntersection.size >= 2) {
                        extendedPass = extendAPass(primaryIntersection, findOvershoot())
                    }

                    var newDistance = 0.0
                    // A pass is taken only when the line crosses the boundary exactly twice; no
                    // crossings, or four crossings on a concave edge, fall through to the branches
                    // below.
                    if (extendedPass.size == 2) {
                        // Make sure a pass that will actually lie in the area has been found
                        val lineA = primaryIntersection[0]
                        val lineB = primaryIntersection[1]
                        val lineLength = lineA.distance(lineB)
                        val lineDirection = GeoUtilities.getDegreeHeading(lineA, lineB)
                        // Stop when the pass is too short or extending it has
                        // turned its direction around
                        var angleVariant = Math.abs(GeoUtilities.getDegreeHeading(extendedPass[0], extendedPass[1]) - lineDirection) > 170
                        // A pass of 1 m or less, or one whose heading turned by more than 170
                        // degrees when extended, ends this side. passC and passD still move
                        // forward below.
                        if (angleVariant || !(lineLength > 1)) {
                            passesLeft = false
                        } else {
                            var orderedPass = orderPass(extendedPass, originAxis)
                            if (direction == -90.0) {
                                primaryPass.addAll(orderedPass)
                            } else {
                                variantLeg.addAll(orderedPass)
                            }
                        }
                        // For Agronaut cameras with under 50% across-track overlap, outside
                        // sampling, this arms a one-time retry for the next failed candidate.
                        if (mission.acrossTrackOverlap < 50 && drone.camera.isAgronaut && mission.missionType != MMEMissionType.SAMPLING) {
                            extraVariableLeg = true
                        }
                        passC = nextC
                        passD = nextD
                    } else if (extraVariableLeg) {
                        newDistance = spotSizeWidth / 2
                        passC = GeoUtilities.remoteLoc(passC, newDistance, GeoUtilities.fixDegree(originAxis + direction))
                        passD = GeoUtilities.remoteLoc(passD, newDistance, GeoUtilities.fixDegree(originAxis + direction))
                        val primaryVariant = mutableListOf(passC, passD)
                        val newVariant = (MMEIntersectionHandler.intersections(MMEPolygon(getBoundary().toMutableList()), primaryVariant, false)) ?: ArrayList()
                        if (newVariant.size == 2) {
                            var splitA = newVariant[0]
                            val splitB = newVariant[1]
                            val splitC = GeoUtilities.remoteLoc(splitA, passDistance - newDistance, GeoUtilities.fixDegree(originAxis + direction))
                            val splitD = GeoUtilities.remoteLoc(splitB, passDistance - newDistance, GeoUtilities.fixDegree(originAxis + direction))
                            passC = splitC
                            passD = splitD
                            var splitPass = ArrayList<MMELocation>()
                            splitPass.add(splitC)
                            splitPass.add(splitD)
                            val primaryIntersectionC = if (mission.isActiveConnect) {
                                extendAPass(splitPass, findOvershoot())
                            } else {
                                splitPass
                            }
                            // The length is measured on the unextended split pass.
                            val lineLengthC = splitPass[0].distance(splitPass[1])
                            if (lineLengthC > 1) {
                                var orderedPass = orderPass(primaryIntersectionC, originAxis)
                                if (direction != 90.0) {
                                    primaryPass.addAll(orderedPass)
                                } else {
                                    variantLeg.addAll(orderedPass)
                                }
                            }
                        }
                        passesLeft = true
                        extraVariableLeg = false
                    } else {
                        passC = nextC
                        passD = nextD
                        passesLeft = false
                    }
                    count += 1
                }
                passA = centerLine[0]
                passB = centerLine[1]

                // Copies the right side's passes pair by pair from last to first. primaryPass then
                // starts at the outermost right pass and moves inward before the left side adds
                // its passes outward. Example: R1a R1b R2a R2b become R2a R2b R1a R1b.
                if (direction == 90.0) {
                    // The largest even index up to size − 2, or −1 when there are fewer than two
                    // points; for size 4 the loop runs with j = 0 and j = 2.
                    var theCountC = (0..variantLeg.size - 2 step 2).lastOrNull() ?: -1
                    if (theCountC >= 0) {
                        var j = 0
                        while (true) {
                            primaryPass.add(variantLeg[variantLeg.size - j - 2])
                            primaryPass.add(variantLeg[variantLeg.size - j - 1])
                            if (j == theCountC) break
                            j += 2
                        }
                    }
                }
            }
            // Reverses every other pair so that consecutive passes join at alternate ends.
            // Example: passes P1, P2, P3 give P1a P1b, P2b P2a, P3a P3b.
            var finalCount = 0
            finalCount = (0..primaryPass.size - 2 step 2).lastOrNull() ?: -1
            if (finalCount >= 0) {
                var flip = true
                var k = 0
                while (true) {
                    if (flip) {
                        layoutWaypoints.add(primaryPass[k])
                        layoutWaypoints.add((primaryPass[k + 1]))
                    } else {
                        layoutWaypoints.add((primaryPass[k + 1]))
                        layoutWaypoints.add(primaryPass[k])
                    }
                    flip = flip xor true
                    if (k == finalCount) break
                    k += 2
                }
            }
        } else {
            Log.d("TESTING", "NormalLayoutCreato: Unable to find center of mass!")
            return ArrayList()
        }
        // Fillers are added before the altitude is set, so they get mission.surveyAltitude too.
        val finalWaypoints = addAdditionalPoints(layoutWaypoints)
        return add(mission.surveyAltitude, finalWaypoints)
    }

    /**
     * Starts at speed² / 4, with a floor of cornerRadius + 5. Half an image length is added when
     * along-track overlap is 30 or less. The value is zeroed for sampling missions, for
     * stop-to-image on the listed mission types, or when useOvershoot is off. Under virtual
     * control a positive value is replaced by a quadratic in speed plus cornerRadius. Example: at
     * 8.5 m/s, control = (2 − 8.5) / −3.25 = 2.0 and the quadratic is −1.625·4 + 8.5·2 = 10.5;
     * with a 10 m radius that gives 20.5.
     */
    internal open fun findOvershoot(): Double {
        var overShoot = mission.surveySpeed * mission.surveySpeed / 4
        // give at least 5 meters to complete the corner
        if(overShoot < cornerRadius() + 5) {
            overShoot = cornerRadius() + 5
        }
        // along track overshoot
        if(mission.alongTrackOverlap <= 30) {
            overShoot += SurveyParameters.getSpotSizeLength(mission.surveyAltitude, drone.camera) / 2.0
        }
        if(mission.missionType == MMEMissionType.SAMPLING) {
            overShoot = 0.0
        }
        if(mission.stopToImage && (mission.missionType == MMEMissionType.LINEAR || mission.missionType == MMEMissionType.NORMAL || mission.missionType == MMEMissionType.SAMPLING ||
                mission.missionType == MMEMissionType.GRID)) {
            overShoot = 0.0
        }
        if(!mission.useOvershoot) {
            overShoot = 0.0
        }
        if((drone.requiresVirtualControl || drone.activity.mmeUserDefaults.getBoolValue("forcedVirtualControlSetting")) && overShoot > 0.0) {
            // quadratic to calculate correction
            val control = (2 - mission.surveySpeed) / -3.25
            val quadraticOvershoot = -1.625 * control * control + mission.surveySpeed * control
            Log.d("PathFollower", "PathFollower: LayoutManager: overshoot found to be: ${quadraticOvershoot + cornerRadius()}")    
            overShoot = quadraticOvershoot + cornerRadius()
        }

        return overShoot

    }


    /**
     * findLayout clips its passes against this polygon; SamplingLayoutCreator overrides it.
     */
    open fun getBoundary(): List<MMELocation> {
        return mission.boundaryLocations
    }

    /**
     * Returns the two end points of a pass in the order of travel for the given heading.
     */
    open fun orderPass(locs: List<MMELocation>, heading: Double): List<MMELocation> {
        if (locs.size >= 2) {
            val flippedLocs: MutableList<MMELocation> = ArrayList()
            val locationA = locs[0]
            val locationB = locs[1]

            // find the look direction of the pass
            val coordinateHeading = GeoUtilities.getDegreeHeading(locationA, locationB)
            if (areDegreeHeadings(GeoUtilities.fixDegree(heading + GeoUtilities.degreeFrom(mission.rotationRadians)), GeoUtilities.fixDegree(coordinateHeading + GeoUtilities.degreeFrom(mission.rotationRadians)), 5.0)) {
                flippedLocs.add(locs[0])
                flippedLocs.add(locs[1])
            } else {
                flippedLocs.add(locs[1])
                flippedLocs.add(locs[0])
            }
            return flippedLocs
        } else {
            return ArrayList()
        }
    }
}
