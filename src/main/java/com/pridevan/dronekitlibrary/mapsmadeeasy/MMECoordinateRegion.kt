/*
 * Describes a rectangular latitude/longitude area as a center coordinate plus a span of latitude
 * and longitude deltas. Each constructor fills both lateinit fields, deriving them from edge
 * bounds, three corners, a polygon's extent or given values. Queries and conversions rebuild the
 * edges as center plus or minus half the span, and unionWith merges two regions by converting both
 * to MMECoordBounds and back.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon

class MMECoordinateRegion {
    /**
     * center - Center of coordinate region
     */
    lateinit var center: MMECoordinate
    /**
     * span - span of coordinate region
     */
    lateinit var span: MMECoordinateSpan

    /**
     * The center is the midpoint of the edges: top 10 and bottom 4 give latDelta 6 and center
     * latitude 7.
     */
    constructor(bounds: MMECoordBounds) {
        val latDelta = bounds.topLat - bounds.botLat
        val lonDelta = bounds.rightLon - bounds.leftLon
        center = MMECoordinate(bounds.topLat - latDelta / 2.0, bounds.leftLon + lonDelta / 2.0)
        span = MMECoordinateSpan(latDelta, lonDelta)
    }

    /**
     * Only three corners are read, and botLeft's longitude is ignored; corners passed out of order
     * yield negative deltas.
     */
    constructor(topLeft: MMECoordinate, botLeft: MMECoordinate, topRight: MMECoordinate) {
        val latDelta = topLeft.latitude - botLeft.latitude
        val lonDelta = topRight.longitude - topLeft.longitude

        // now we find center of region based on lat/lon extremes
        center = MMECoordinate(topLeft.latitude - latDelta / 2.0, topLeft.longitude + lonDelta / 2.0)
        span = MMECoordinateSpan(latDelta, lonDelta)
    }

    constructor(centerCoordInit: MMECoordinate, spanInit: MMECoordinateSpan) {
        center = centerCoordInit
        span = spanInit
    }

    /**
     * The span covers the polygon's bounding box, but the center is centerOfMass rather than the
     * box midpoint, so the area need not be symmetric around the shape. The extremes start at
     * opposite limits; with no locs the deltas stay at -180 and -360 before scaling.
     */
    constructor(polygon: MMEPolygon, centerOfMass: MMELocation) {
        var maxLon = -180.0
        var minLon = 180.0
        var maxLat = -90.0
        var minLat = 90.0

        for (loc in polygon.locs) {
            if (loc.coordinate.longitude > maxLon) {
                maxLon = loc.coordinate.longitude
            }
            if (loc.coordinate.longitude < minLon) {
                minLon = loc.coordinate.longitude
            }
            if (loc.coordinate.latitude > maxLat) {
                maxLat = loc.coordinate.latitude
            }
            if (loc.coordinate.latitude < minLat) {
                minLat = loc.coordinate.latitude
            }
        }

        span = MMECoordinateSpan(maxLat - minLat, maxLon - minLon)
        // Scaling by 1.5 adds margin around the shape: a latitude extent of 0.02 degrees becomes
        // 0.03.
        span.latitudeDelta *= 1.5
        span.longitudeDelta *= 1.5
        center = centerOfMass.coordinate
    }

    /**
     * containsCoord - Indicates whether this coordinate lies within the coordinate region
     *
     * @param coord Coordinate to check for
     * @return Indicates whether coordinate is within the region
     */
    fun containsCoord(coord: MMECoordinate): Boolean {
        // The edges are inclusive; a negative span puts topLeft below botRight, so no coordinate
        // matches.
        val topLeft = MMECoordinate(center.latitude + span.latitudeDelta / 2.0, center.longitude - span.longitudeDelta / 2.0)
        val botRight = MMECoordinate(center.latitude - span.latitudeDelta / 2.0, center.longitude + span.longitudeDelta / 2.0)

        return (coord.latitude <= topLeft.latitude && coord.latitude >= botRight.latitude) && (coord.longitude >= topLeft.longitude && coord.longitude <= botRight.longitude)
    }

    /**
     * mapRectForCoordinateRegion - Converts coordinate region to map rect
     *
     */
    fun mapRectForCoordinateRegion(): MMEMapRect {
        val latHalf = span.latitudeDelta / 2.0
        val lonHalf = span.longitudeDelta / 2.0

        val point0 = MMEPoint(center.latitude + latHalf, center.longitude - lonHalf)
        val point1 = MMEPoint(center.latitude - latHalf, center.longitude + lonHalf)

        // The origin is the top-left corner, and the size uses absolute differences to the
        // bottom-right corner, so a negative span does not give a negative size.
        return MMEMapRect(MMEPoint(point0.x, point0.y), MMESize(Math.abs(point1.x - point0.x), Math.abs(point1.y - point0.y)))
    }

    /**
     * unionWith - Combine region with a second coordinate region and return as a new unified region
     *
     * @param regionInit Region to combine
     * @return Combined region
     */
    fun unionWith(regionInit: MMECoordinateRegion): MMECoordinateRegion {
        // Takes the outermost edge on each side: latitude ranges 0–2 and 1–5 merge to 0–5, giving
        // a center of 2.5 and a span of 5.
        val thisBounds = MMECoordBounds(this)
        val regionToCombineBounds = MMECoordBounds(regionInit)

        val topLat = if (regionToCombineBounds.topLat > thisBounds.topLat) regionToCombineBounds.topLat else thisBounds.topLat
        val botLat = if (regionToCombineBounds.botLat < thisBounds.botLat) regionToCombineBounds.botLat else thisBounds.botLat
        val leftLon = if (regionToCombineBounds.leftLon < thisBounds.leftLon) regionToCombineBounds.leftLon else thisBounds.leftLon
        val rightLon = if (regionToCombineBounds.rightLon > thisBounds.rightLon) regionToCombineBounds.rightLon else thisBounds.rightLon

        return MMECoordinateRegion(MMECoordBounds(topLat, botLat, leftLon, rightLon))
    }
}
