/*
 * Builds map regions and resized outlines from MMEPolygon shapes. findVisibleRegion wraps each
 * polygon, and the given locations taken together as one more polygon, in an MMECoordinateRegion
 * around its center of mass, then merges them with unionWith. scaleConcave offsets every edge
 * sideways on both sides and intersects neighbouring offset lines. It keeps the corners that fall
 * inside or outside the source polygon and, when shrinking, hands the ring to
 * ConcavePolygonScaler. scaleConvex instead moves each vertex straight toward or away from the
 * center of mass.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import kotlin.math.max

open class MMEPolygonHandler {
    companion object {
        fun findVisibleRegion(polygons: List<MMEPolygon>, locations: List<MMELocation>): MMECoordinateRegion? {
            // Going by the code, locationsVisibleRegion collects the polygon regions and
            // polyVisibleRegion holds the region built from the locations.
            var polyVisibleRegion: MMECoordinateRegion? = null
            var locationsVisibleRegion: MMECoordinateRegion? = null
            for (polygon in polygons) {
                // Polygons whose centerMass is null add nothing.
                polygon.centerMass()?.let { centerMassOfPoly ->
                    val visibleRegion = MMECoordinateRegion(polygon, centerMassOfPoly)
                    if (locationsVisibleRegion == null)
                        locationsVisibleRegion = visibleRegion
                    else
                        locationsVisibleRegion?.unionWith(visibleRegion)
                }
            }
            if (locations.size > 0) {
                val locs = ArrayList<MMELocation>()
                for (location in locations) {
                    // Only latitude and longitude are carried over; the third argument is fixed at
                    // 0.0.
                    locs.add(MMELocation(location.coordinate.latitude, location.coordinate.longitude, 0.0))
                }
                val poly = MMEPolygon(locs)
                poly.centerMass()?.let { centerMassOfPoly ->
                    val visibleRegion = MMECoordinateRegion(poly, centerMassOfPoly)
                    polyVisibleRegion = visibleRegion
                    if (locationsVisibleRegion != null)
                        // With both kinds present the union is returned here; otherwise the final
                        // return gives whichever region exists, or null if neither does.
                        return locationsVisibleRegion?.unionWith(visibleRegion)
                }
            }

            return polyVisibleRegion ?: locationsVisibleRegion
        }

        fun scaleConcave(polygon: MMEPolygon, meters: Double, smaller: Boolean) : MMEPolygon? {
            // poly is the same object as polygon, so closing the ring below also appends the first
            // point to the caller's polygon.
            val poly = polygon
            polygon.locs.lastOrNull()?.let { lastLoc ->
                polygon.locs.firstOrNull()?.let { firstLoc ->
                    if (!lastLoc.isSameAs(firstLoc))
                        poly.locs.add(firstLoc)
                }
            }
            val leftLines  = ArrayList<List<MMELocation>>()
            val rightLines = ArrayList<List<MMELocation>>()
            val lastIndex = poly.locs.size - 1
            // Once the ring is closed, n distinct vertices give n+1 entries and n edges; an empty
            // polygon gives no edges and an empty result.
            for (index in 0..<lastIndex) {
                val loc1 = poly.locs[index]
                val loc2 = poly.locs[index + 1]
                val distance = loc1.distance(loc2)
                val headingBetween = GeoUtilities.getDegreeHeading(loc1, loc2)
                // Both sides are offset; the containment test further down picks which corner to
                // keep.
                val leftHeading = GeoUtilities.fixDegree(headingBetween + 90)
                val rightHeading = GeoUtilities.fixDegree(headingBetween + 270)
                val loc1Left = GeoUtilities.remoteLoc(loc1, meters, leftHeading)
                val loc2Left = GeoUtilities.remoteLoc(loc2, meters, leftHeading)
                // The length argument is max(2*distance, 250.0), e.g. 250 for an edge of distance
                // 50 and 400 for one of 200.
                val leftLine =  MMELineHandler.createLineAway(loc1Left, loc2Left, max(2*distance, 250.0))
                leftLines.add(leftLine)
                val loc1Right = GeoUtilities.remoteLoc(loc1, meters, rightHeading)
                val loc2Right = GeoUtilities.remoteLoc(loc2, meters, rightHeading)
                val rightLine = MMELineHandler.createLineAway(loc1Right, loc2Right, max(2*distance, 250.0))
                rightLines.add(rightLine)
            }

            val newPoly = MMEPolygon()
            for (i in 0..<leftLines.size) {
                val leftLine = leftLines[i]
                val rightLine = rightLines[i]
                var nextLeft: List<MMELocation>
                var nextRight: List<MMELocation>
                // The last line pairs with the first, so the corner at the closing vertex is also
                // found.
                if (i == leftLines.size-1 ) {
                    nextLeft = leftLines[0]
                    nextRight = rightLines[0]
                }
                else {
                    nextLeft = leftLines[i+1]
                    nextRight = rightLines[i+1]
                }

                val leftLeftPoint = MMEIntersectionHandler.intersection(leftLine, nextLeft)
                val rightLeftPoint = MMEIntersectionHandler.intersection(rightLine, nextRight)
                // smaller=true keeps a corner inside the original polygon and false one outside;
                // the left corner wins when both qualify, and the vertex is dropped when neither
                // does.
                if (leftLeftPoint != null && poly.containsLocation(leftLeftPoint) == smaller)
                    newPoly.locs.add(leftLeftPoint)
                else if (rightLeftPoint != null && poly.containsLocation(rightLeftPoint) == smaller)
                    newPoly.locs.add(rightLeftPoint)
            }
            // Repeats the first corner to close the new ring.
            newPoly.locs.firstOrNull()?.let {
                newPoly.locs.add(it)
            }

            // Only a non-empty shrink goes through ConcavePolygonScaler; growing, or an empty
            // ring, is returned as built.
            return if (smaller && newPoly.locs.size > 0) {
                ConcavePolygonScaler().findMajorSubPolygonsFrom(newPoly)
            } else
                newPoly
        }

        fun scaleConvex(polygon: MMEPolygon, meters: Double, bigger: Boolean): MMEPolygon? {
            // Returns null when the polygon has no center of mass.
            polygon.centerMass()?.let { poleLocation ->
                val locs = ArrayList<MMELocation>()
                for (loc in polygon.locs) {
                    var bearing = GeoUtilities.getDegreeHeading(loc, poleLocation)
                    // Growing reverses the bearing, e.g. a bearing of 30 becomes fixDegree(-150).
                    if (bigger)
                        bearing = GeoUtilities.fixDegree(bearing - 180)
                    locs.add(GeoUtilities.remoteLoc(loc, meters, bearing))
                }
                return MMEPolygon(locs)
            }
            return null
        }
    }
}
