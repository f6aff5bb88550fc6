package com.pridevan.dronekitlibrary.mapsmadeeasy

class MMEPolygon {
    var locs: List<MMELocation>
    var fillColor: Int = 0
    var strokeColor: Int = 0

    constructor() {
        locs = ArrayList()
    }

    constructor(locsInit: List<MMELocation>) {
        locs = locsInit
    }

    fun area(): Double {
        val vectorProducts = mutableListOf<Double>()
        for (i in locs.indices) {
            // The modulo links the last vertex back to the first, so the polygon closes whether or
            // not the list repeats the first vertex.
            val j = (i + 1) % locs.size
            val vLoc = locs[i]
            val vLocJ = locs[j]
            // Shoelace formula on a flat projection in meters. Each degree is scaled by
            // 111133.14198903814, and longitude is also scaled by the cosine of that vertex's own
            // latitude. Fewer than three vertices sum to 0.
            vectorProducts.add(((vLoc.coordinate.longitude * 111133.14198903814) * Math.cos(GeoUtilities.radianFrom(vLoc.coordinate.latitude))) * (vLocJ.coordinate.latitude * 111133.14198903814) - ((vLocJ.coordinate.longitude * 111133.14198903814) * Math.cos(GeoUtilities.radianFrom(vLocJ.coordinate.latitude))) * (vLoc.coordinate.latitude * 111133.14198903814))

        }
        // Absolute value makes the result independent of whether the vertices run clockwise or
        // counterclockwise.
        return sqAcres(sqMeters = Math.abs(vectorProducts.sum() / 2.0))
    }

    fun centerMass(): MMELocation? {
        // Fewer than two vertices gives null.
        if (locs.size < 2) return null

        var validLocSize = locs.size
        val firstLoc = locs.firstOrNull()
        val lastLoc = locs.lastOrNull()
        if (firstLoc != null && lastLoc != null) {
            // A closing vertex within 0.00000001 degrees of the first is left out of the average.
            // For example, a square stored as 5 points is averaged over 4.
            if (Math.abs(firstLoc.coordinate.latitude - lastLoc.coordinate.latitude) < 0.00000001 &&
                    Math.abs(firstLoc.coordinate.longitude - lastLoc.coordinate.longitude) < 0.00000001) {
                // Last polygon location is same as first one, we'll remove it
                validLocSize--
            }
        }

        var totalLatitude = 0.0
        var totalLongitude = 0.0
        for (i in 0..validLocSize - 1) {
            val loc = locs[i]
            totalLatitude += loc.coordinate.latitude
            totalLongitude += loc.coordinate.longitude
        }
        // Plain mean of the vertices, so a side with more vertices pulls the result toward it.
        return MMELocation(latInit = totalLatitude / validLocSize.toDouble(), lonInit = totalLongitude / validLocSize.toDouble(), altInit = 0.0)
    }

    fun containsLocation(loc: MMELocation): Boolean {
        // returns boolean indicating if point is inside polygon

        val polyLats = mutableListOf<Double>()
        val polyLons = mutableListOf<Double>()
        for (polyLoc in locs) {
            polyLats.add(polyLoc.coordinate.latitude)
            polyLons.add(polyLoc.coordinate.longitude)
        }

        // run through a virtual line from the point to the arbitrary infinity (or, until no more lines to check)
        // check for intersections with each line of the polygon
        // if odd amount of lines...inside, else...outside
        var numLineIntersections = 0

        for (i in polyLats.indices) {
            val slopeCheck1 = polyLats[i]
            val iPlus1: Int = (i + 1) % polyLats.size
            val slopeCheck2 = polyLats[iPlus1]
            val minLat = if (slopeCheck1 < slopeCheck2) slopeCheck1 else slopeCheck2
            val maxLat = if (slopeCheck1 < slopeCheck2) slopeCheck2 else slopeCheck1
            // Ray casting. The half-open latitude range (min, max] stops a vertex shared by two
            // edges from being counted twice.
            if (loc.coordinate.latitude > minLat && loc.coordinate.latitude <= maxLat &&
                    (loc.coordinate.longitude < polyLons[i] ||
                            loc.coordinate.longitude <= polyLons[iPlus1]
                            )
                    ) {
                // if latitude is within the right latitudinal range we determine if the longitude is on the left or right side
                val dLatitude = polyLats[iPlus1] - polyLats[i]
                val dLongitude = polyLons[iPlus1] - polyLons[i]
                // An edge with a latitude change under 0.000001 gets slope 1e27 rather than
                // dividing by a near-zero value.
                val slope = if (Math.abs(dLatitude) < 0.000001) 1000000000000000000000000000.0 else dLongitude / dLatitude
                val intercept = (polyLons[i] - slope * polyLats[i])
                val lonIntercept = slope * loc.coordinate.latitude + intercept

                if (loc.coordinate.longitude <= lonIntercept) {
                    // it intersects as the longitude is left of the line that intersects at the longitude
                    // relative to given latitude
                    numLineIntersections++
                }
            }
        }

        // An odd crossing count means inside. An empty polygon has no crossings and returns false.
        return (numLineIntersections % 2 == 1)
    }

    fun perimeter(): Double {
        var perimeter = 0.0

        // we are adding up the distances in consecutive vertices
        for (i in 0..locs.size - 1 - 1) {
            val vLoc = locs[i]
            val vLocNext = locs[i + 1]
            perimeter += vLoc.distance(vLocNext)
        }

        return perimeter
    }

    fun sqAcres(sqMeters: Double): Double {
        val squareFeet = sqMeters * 3.28084 * 3.28084
        // There are 5280 feet per mile and 640 acres per square mile, which makes 43,560 square
        // feet per acre. For example, 4046.86 m² comes to about 1 acre.
        val acres = squareFeet / 5280.0 / 5280.0 * 640.0
        return acres
    }
}
