/*
 * Picks the largest-area polygon from the list createSubPolygons yields. In this class that list
 * holds only the input polygon, so the result changes only through an override of
 * createSubPolygons.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon

open class ConcavePolygonScaler {
    open fun findMajorSubPolygonsFrom(polygon: MMEPolygon) : MMEPolygon? {
        var majorPoly = MMEPolygon()
        var polygons = createSubPolygons(polygon)
        if (polygons != null) {
            for (poly in polygons) {
                // Each polygon is compared strictly against a new MMEPolygon() baseline, so ties
                // keep the earlier polygon.
                if (poly.area() > majorPoly.area()) {
                    majorPoly = poly
                }
            }
            return majorPoly
        }
        return null
    }

    open fun createSubPolygons(polygon: MMEPolygon) : MutableList<MMEPolygon>? {
        // Only the given polygon itself is returned
        return mutableListOf<MMEPolygon>(polygon)
    }
}
