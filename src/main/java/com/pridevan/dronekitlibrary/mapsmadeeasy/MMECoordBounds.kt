package com.pridevan.dronekitlibrary.mapsmadeeasy

/**
 * Latitude/longitude box with inclusive edges. It has no handling for crossing ±180 longitude:
 * when leftLon is greater than rightLon, contains() matches nothing.
 */
class MMECoordBounds {
    /**
     * topLat - Top latitude of bounds
     */
    var topLat: Double = 0.toDouble()
    /**
     * botLat - Bottom latitude of bounds
     */
    var botLat: Double = 0.toDouble()
    /**
     * leftLon - Left longitude of bounds
     */
    var leftLon: Double = 0.toDouble()
    /**
     * rightLon - Right longitude of bounds
     */
    var rightLon: Double = 0.toDouble()

    constructor(topLatInit: Double, botLatInit: Double, leftLonInit: Double, rightLonInit: Double) {
        topLat = topLatInit
        botLat = botLatInit
        leftLon = leftLonInit
        rightLon = rightLonInit
    }

    constructor(regionInit: MMECoordinateRegion) {
        // Each edge is the center plus or minus half the span. For example, center latitude 10
        // with latitudeDelta 2 gives topLat 11 and botLat 9.
        topLat = regionInit.center.latitude + regionInit.span.latitudeDelta / 2.0
        botLat = regionInit.center.latitude - regionInit.span.latitudeDelta / 2.0
        leftLon = regionInit.center.longitude - regionInit.span.longitudeDelta / 2.0
        rightLon = regionInit.center.longitude + regionInit.span.longitudeDelta / 2.0
    }

    operator fun contains(coordInit: MMECoordinate): Boolean {
        // Inclusive on all four sides, so a point lying exactly on an edge counts as inside.
        return coordInit.latitude <= topLat && coordInit.latitude >= botLat && coordInit.longitude >= leftLon && coordInit.longitude <= rightLon
    }

    // True when any corner of the given bounds lies within these bounds
    fun containsBounds(bounds: MMECoordBounds): Boolean {
        if (contains(MMECoordinate(bounds.topLat, bounds.leftLon))) return true
        if (contains(MMECoordinate(bounds.topLat, bounds.rightLon))) return true
        if (contains(MMECoordinate(bounds.botLat, bounds.rightLon))) return true
        if (contains(MMECoordinate(bounds.botLat, bounds.leftLon))) return true
        return false
    }

    fun containsPath(path: MMETileOverlayPath): Boolean {
        val bounds = path.makeCoordBounds()
        if (containsBounds(bounds)) {
            return true
        }
        // Checked in both directions so that a path whose box fully encloses these bounds still
        // counts, even though none of its corners falls inside here.
        // Two boxes can also overlap as a cross, with no corner of either inside the other.
        return bounds.containsBounds(this) ||
                (bounds.botLat <= topLat && bounds.topLat >= botLat && bounds.leftLon <= rightLon && bounds.rightLon >= leftLon)
    }
}
