/*
 * Holds an ordered ring of MMELocation vertices in the mutable list locs, and derives measurements
 * and new shapes from it. area and perimeter measure the ring. containsLocation tests a point in
 * latitude and longitude; containsLocation3D tests it in a plane fitted to earth-centred
 * coordinates. centerMass feeds scaleConvex and findCenterLine. scaleConcave builds offset edges,
 * intersects neighbouring ones and keeps corners by calling containsLocation on this polygon.
 * scaleConcave also appends the first vertex to locs when the ring is open, so every later call on
 * this object sees the closed ring.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.ConcavePolygonScaler
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELineHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import kotlin.math.abs

class MMEPolygon {
    var locs: MutableList<MMELocation> = mutableListOf()
    var strokeColor = 0
    var fillColor = 0

    constructor()

    /**
     * The given list becomes locs without a copy, so append, insert and scaleConcave also change
     * the caller's list.
     */
    constructor(locsInit: MutableList<MMELocation>) {
        locs = locsInit
    }

    fun append(loc: MMELocation) {
        locs.add(loc)
    }

    /**
     * Index must be in 0..count(), as MutableList.add requires; otherwise it throws
     * IndexOutOfBoundsException.
     */
    fun insert(loc: MMELocation, i: Int) {
        locs.add(i, loc)
    }

    fun count(): Int {
        return locs.size
    }

    /**
     * Each vertex pair, wrapping last to first, adds the shoelace cross term. Longitudes are
     * scaled by the cosine of their own latitude and both axes by the same factor. A closing
     * vertex that repeats the first adds a zero term. Empty or single-point rings give 0.
     */
    fun area(): Double {
        var areas = mutableListOf<Double>()
        for (i in locs.indices) {
            val next = (i + 1) % locs.size
            val current = locs[i]
            val nextCurr = locs[next]
            areas.add(current.coordinate.longitude * 111133.14198903814 * Math.cos(GeoUtilities.radianFrom(current.coordinate.latitude)) * (nextCurr.coordinate.latitude * 111133.14198903814) - (nextCurr.coordinate.longitude * 111133.14198903814 * Math.cos(GeoUtilities.radianFrom(nextCurr.coordinate.latitude)) * (current.coordinate.latitude * 111133.14198903814)))
        }
        // Half the absolute sum is treated as square metres and converted to acres by sqAcres.
        return sqAcres(abs(areas.sum() / 2.0))
    }

    /**
     * Only consecutive pairs are summed, so the edge from last back to first counts only when the
     * ring repeats its first vertex at the end. Fewer than two points give 0.0.
     */
    fun perimeter(): Double {
        var tot = 0.0
        for (i in 0..locs.size - 2) {
            tot += locs[i].distance(locs[i + 1])
        }
        return tot
    }

    /**
     * The normal is summed over every edge, so it holds for non-planar rings. basis1 runs from the
     * first to the second vertex, and basis2 is perpendicular to it within that plane.
     */
    fun containsLocation3D(location: MMELocation): Boolean {
        if (count() < 3) {
            return false
        }

        // Convert polygon points to ECEF
        val polygonECEF = locs.map { it.toEarthCenteredEarthFixed() }

        // Get test point in ECEF
        val testPointECEF = location.toEarthCenteredEarthFixed()

        // Project to a 2D plane for easier point-in-polygon test
        // Use all vertices to define a plane
        val p0 = polygonECEF[0]
        val p1 = polygonECEF[1]
        val p2 = polygonECEF[2]

        // Create two vectors in the plane
        val v1 = MMEVector3(p1.x - p0.x, p1.y - p0.y, p1.z - p0.z)
        val v2 = MMEVector3(p2.x - p0.x, p2.y - p0.y, p2.z - p0.z)

        // Create a normal vector to the plane
        val normal = MMEVector3(
            polygonECEF.indices.sumOf { i -> val a = polygonECEF[i]; val b = polygonECEF[(i + 1) % polygonECEF.size]; (a.y - b.y) * (a.z + b.z) },
            polygonECEF.indices.sumOf { i -> val a = polygonECEF[i]; val b = polygonECEF[(i + 1) % polygonECEF.size]; (a.z - b.z) * (a.x + b.x) },
            polygonECEF.indices.sumOf { i -> val a = polygonECEF[i]; val b = polygonECEF[(i + 1) % polygonECEF.size]; (a.x - b.x) * (a.y + b.y) }
        )

        // Create two orthogonal vectors in the plane for projection
        val basis1 = v1.normalize()
        val basis2 = normal.cross(basis1).normalize()

        // Project all points onto this 2D plane
        val projectedPoints = polygonECEF.map { point ->
            project(p0, basis1, basis2, point)
        }
        val projectedTestPoint = project(p0, basis1, basis2, testPointECEF)

        // Ray casting algorithm (point-in-polygon test)
        var inside = false
        var j = projectedPoints.size - 1

        for (i in projectedPoints.indices) {
            val (xi, yi) = projectedPoints[i]
            val (xj, yj) = projectedPoints[j]

            // This fires only when the edge's endpoints lie on opposite sides of the test point's
            // second coordinate, so yj - yi is never zero in the division below.
            if ((yi > projectedTestPoint.second) != (yj > projectedTestPoint.second)) {
                val xIntersection = (projectedTestPoint.second - yi) * (xj - xi) / (yj - yi) + xi

                // The crossing counts only if it lies on the positive first-axis side of the test
                // point; an odd number of crossings leaves inside true.
                if (projectedTestPoint.first < xIntersection) {
                    inside = !inside
                }
            }
            j = i
        }

        return inside
    }

    // Projects a point onto the plane spanned by the two basis vectors through the origin
    private fun project(
        origin: MMEVector3,
        basis1: MMEVector3,
        basis2: MMEVector3,
        point: MMEVector3
    ): Pair<Double, Double> {
        val relativePoint = MMEVector3(
            point.x - origin.x,
            point.y - origin.y,
            point.z - origin.z
        )
        return Pair(
            relativePoint.dot(basis1),
            relativePoint.dot(basis2)
        )
    }

    /**
     * Casts a ray toward increasing longitude from the point. Each edge i to (i+1) wraps at the
     * end. Square (lat,lon) (0,0),(0,1),(1,1),(1,0) with point (0.5,0.5): only edge (0,1)-(1,1)
     * passes the checks. There ms=0 and yEast=1, and 0.5<=1, so the count is 1 and the point is
     * inside.
     */
    fun containsLocation(loc: MMELocation): Boolean {
        var intersectCount = 0
        var NS = mutableListOf<Double>()
        var EW = mutableListOf<Double>()
        for (ele in locs) {
            NS.add(ele.coordinate.latitude)
            EW.add(ele.coordinate.longitude)
        }
        for (i in NS.indices) {
            // ewI and ewI1 are the lower and upper latitude of the edge; a point on the lower
            // latitude is excluded and one on the upper is included.
            val ewI = if (NS[i] < NS[(i + 1) % EW.size]) NS[i] else NS[(i + 1) % EW.size]
            val ewI1 = if (NS[i] < NS[(i + 1) % EW.size]) NS[(i + 1) % EW.size] else NS[i]
            if (loc.coordinate.latitude > ewI && loc.coordinate.latitude <= ewI1 && (loc.coordinate.longitude < EW[i] || loc.coordinate.longitude <= EW[(i + 1) % EW.size])) {
                val dLat = NS[(i + 1) % NS.size] - NS[i]
                val dLon = EW[(i + 1) % EW.size] - EW[i]
                // Near-horizontal edges get a huge slope instead of dividing by ~0
                val ms = if (abs(dLat) < 0.000001) 1E27 else dLon / dLat
                // The edge is written as longitude = ms * latitude + b, and yEast is the edge's
                // longitude at the point's latitude.
                val b = EW[i] - ms * NS[i]
                val yEast = ms * loc.coordinate.latitude + b
                if (loc.coordinate.longitude <= yEast) {
                    intersectCount += 1
                }
            }
        }
        return intersectCount % 2 == 1
    }

    /**
     * A last vertex within 1e-8 degrees of the first is dropped before averaging. For example,
     * (0,0),(0,2),(2,0),(0,0) averages three points to (0.667,0.667). The result always has
     * altitude 0.
     */
    fun centerMass(): MMELocation? {
        if (locs.isEmpty()) {
            return null
        }
        if (locs.size == 1) {
            return locs[0]
        }
        var locSize = locs.size
        val first = locs.firstOrNull()
        val last = locs.lastOrNull()
        if (first != null && last != null) {
            if (abs(first.coordinate.latitude - last.coordinate.latitude) < 0.00000001 && abs(
                    first.coordinate.longitude - last.coordinate.longitude
                ) < 0.00000001
            ) {
                locSize -= 1
            }
        }
        var lat = 0.0
        var lon = 0.0
        for (i in 0..<locSize) {
            lat += locs[i].coordinate.latitude
            lon += locs[i].coordinate.longitude
        }
        return MMELocation(lat / locSize, lon / locSize, 0.0)
    }

    /**
     * Each vertex moves expansionMeters along its bearing to the centre of mass, or along the
     * reverse bearing when inward is false. The result is null only for an empty polygon.
     */
    fun scaleConvex(expansionMeters: Double, inward: Boolean): MMEPolygon? {
        val cMass = centerMass()
        if (cMass != null) {
            val newLocs = mutableListOf<MMELocation>()
            for (loc in locs) {
                val degBearToCmass = GeoUtilities.getDegreeHeading(loc, cMass)
                val degOut = GeoUtilities.findOn360Scale(degBearToCmass - 180.0)
                if (inward) {
                    newLocs.add(GeoUtilities.remoteLoc(loc, expansionMeters, degBearToCmass))
                } else {
                    newLocs.add(GeoUtilities.remoteLoc(loc, expansionMeters, degOut))
                }
            }
            return MMEPolygon(newLocs)
        }
        return null
    }

    fun scaleConcave(scale: Double, inward: Boolean): MMEPolygon? {
        val last = locs.lastOrNull()
        val first = locs.firstOrNull()
        if (last != null && first != null) {
            // This closes the ring in place, so the loop below also handles the edge from the last
            // vertex back to the first.
            if (!last.isSameAs(first)) {
                locs.add(first)
            }
        }
        var linesOutDirection1 = mutableListOf<List<MMELocation>>()
        var linesOutDirection2 = mutableListOf<List<MMELocation>>()
        // For every edge, both ends are moved scale metres to the right (bearing + 90) and left
        // (bearing + 270). createLineAway receives the larger of twice the edge length and 250.
        for (i in 0..(locs.size - 2)) {
            val curr = locs[i]
            val next = locs[i + 1]
            val dist = curr.distance(next)
            val deg = GeoUtilities.getDegreeHeading(curr, next)
            val expansionDegreeRight = GeoUtilities.findOn360Scale(deg + 90.0)
            val expansionDegreeLeft = GeoUtilities.findOn360Scale(deg + 270.0)
            val remoteCurr0 = GeoUtilities.remoteLoc(curr, scale, expansionDegreeRight)
            val remoteNext0 = GeoUtilities.remoteLoc(next, scale, expansionDegreeRight)
            val pairOfLines0 = MMELineHandler.createLineAway(
                remoteCurr0,
                remoteNext0,
                Math.max(dist * 2.0, 250.0)
            )
            linesOutDirection1.add(pairOfLines0)

            val remoteCurr1 = GeoUtilities.remoteLoc(curr, scale, expansionDegreeLeft)
            val remoteNext1 = GeoUtilities.remoteLoc(next, scale, expansionDegreeLeft)
            val pairOfLines1 = MMELineHandler.createLineAway(
                remoteCurr1,
                remoteNext1,
                Math.max(dist * 2.0, 250.0)
            )
            linesOutDirection2.add(pairOfLines1)
        }
        val polySpecial = MMEPolygon()
        // Each edge's offset line is intersected with the next edge's line on the same side, and
        // the last edge pairs with the first. The right-side corner is preferred, and a corner is
        // kept only when its containment matches inward. A corner with neither match is dropped.
        for (i in linesOutDirection1.indices) {
            val line0 = linesOutDirection1[i]
            val line1 = linesOutDirection2[i]
            val line2 = if (i == linesOutDirection1.size - 1) {
                linesOutDirection1[0]
            } else {
                linesOutDirection1[i + 1]
            }
            val line3 = if (i == linesOutDirection2.size - 1) {
                linesOutDirection2[0]
            } else {
                linesOutDirection2[i + 1]
            }
            val intersect0 = MMEIntersectionHandler.intersection(line0, line2)
            val intersect1 = MMEIntersectionHandler.intersection(line1, line3)
            if (intersect0 != null && containsLocation(intersect0) == inward) {
                polySpecial.locs.add(intersect0)
            } else if (intersect1 != null && containsLocation(intersect1) == inward) {
                polySpecial.locs.add(intersect1)
            }
        }
        val firstLocation = polySpecial.locs.firstOrNull()
        if (firstLocation != null) {
            polySpecial.locs.add(firstLocation)
        }
        // Only inward results go through ConcavePolygonScaler; an outward result, or an empty one,
        // is returned as built.
        if (inward && polySpecial.locs.size > 0) {
            val scr = ConcavePolygonScaler()
            val fixedInnerPoly = scr.findMajorSubPolygonsFrom(polySpecial)
            return fixedInnerPoly
        } else
            return polySpecial
    }

    /**
     * The endpoints sit at plus and minus 1.5 times the farthest vertex distance from the centre
     * of mass, along the given azimuth. A farthest vertex at 200 m gives 300 and -300. Returns
     * null when the polygon is empty.
     */
    fun findCenterLine(degreeCenterLineAz: Double): MutableList<MMELocation>? {
        val cmCore = centerMass()
        var maxDist = 0.0
        if (cmCore != null) {
            for (loc in locs) {
                val distCore = loc.distance(cmCore)
                if (distCore > maxDist) {
                    maxDist = distCore
                }
            }
            val multiplier = 1.5
            val adjustMaxDist = maxDist * multiplier
            val line1Point1 = GeoUtilities.remoteLoc(cmCore, adjustMaxDist, degreeCenterLineAz)
            val line1Point2 = GeoUtilities.remoteLoc(cmCore, -adjustMaxDist, degreeCenterLineAz)
            return mutableListOf<MMELocation>(line1Point1, line1Point2)
        }
        return null
    }

    /**
     * Needs at least two vertices. A closing duplicate is dropped only if it matches the first in
     * latitude, longitude (1e-8) and altitude (1e-6). Altitude is then averaged along with
     * latitude and longitude.
     */
    fun centerMass3Dimensional(): MMELocation? {
        if (count() < 2) {
            return null
        } else {
            var ctCtr = count()
            if (abs(locs.first().coordinate.latitude - locs.last().coordinate.latitude) < 0.00000001 && abs(locs.first().coordinate.longitude - locs.last().coordinate.longitude) < 0.00000001 && abs(locs.first().altitude - locs.last().altitude) < 0.000001) {
                ctCtr -= 1
            }
            var latCtr = 0.0
            var lonCtr = 0.0
            var altCtr = 0.0
            for (i in 0 until ctCtr) {
                latCtr += locs[i].coordinate.latitude
                lonCtr += locs[i].coordinate.longitude
                altCtr += locs[i].altitude
            }
            return MMELocation(latCtr / ctCtr, lonCtr / ctCtr, altCtr / ctCtr)
        }
    }

    /**
     * The caller supplies the centre com; the polygon is not averaged here. One endpoint goes
     * along the longest edge's azimuth with +altitudeAnchor, the other along the reverse azimuth
     * with -altitudeAnchor. Both are 1.5 times the farthest vertex distance from com.
     */
    fun findVerticalCenterLine(
        altitudeAnchor: Double, com: MMELocation
    ): MutableList<MMELocation>? {
        val planAzimuth = findPlaneAzimuth()
        var maxDist = 0.0
        for (i in 0 until count()) {
            val distance1 = locs[i].distance(com)
            if (distance1 > maxDist) {
                maxDist = distance1
            }
        }
        val multiplier = 1.5
        val adjustMaxDist = maxDist * multiplier
        val backAz1 = GeoUtilities.findOn360Scale(planAzimuth + 180)
        val line1Point1 = com.remoteLoc3D(adjustMaxDist, planAzimuth, altitudeAnchor)
        val line1Point2 = com.remoteLoc3D(adjustMaxDist, backAz1, -altitudeAnchor)
        return mutableListOf<MMELocation>(line1Point1, line1Point2)
    }

    /**
     * The -5000 start lets the first edge always win; strict > keeps the earliest of equal-length
     * edges. With fewer than two vertices it returns 0.0.
     */
    fun findPlaneAzimuth(): Double {
        var longestAz = 0.0
        var longestDist = -5000.0
        for (i in 1 until count()) {
            val prev = locs[i - 1]
            val curr = locs[i]
            val dist = prev.distance(curr)
            if (dist > longestDist) {
                longestAz = GeoUtilities.getDegreeHeading(prev, curr)
                longestDist = dist
            }
        }
        return longestAz
    }

    /**
     * Gives count() - 1 bearings for consecutive pairs, with no wrap from last to first.
     */
    fun findPlaneAzimuths(): MutableList<Double> {
        val azimuths = mutableListOf<Double>()
        for (i in 1 until count()) {
            val prev = locs[i - 1]
            val curr = locs[i]
            val deg = GeoUtilities.getDegreeHeading(prev, curr)
            azimuths.add(deg)
        }
        return azimuths
    }

    /**
     * Converts square metres to square feet, then to square miles, then multiplies by 640 acres
     * per square mile. For example, about 4046.86 m² gives 1.0.
     */
    fun sqAcres(sqM: Double): Double {
        return sqM * 3.28084 * 3.28084 / 5280.0 / 5280.0 * 640
    }


}
