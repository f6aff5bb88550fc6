/*
 * Finds where lines meet polygon edges and two-point paths. Segment crossings treat longitude as x
 * and latitude as y, while projections onto a path use GeoUtilities bearings and distances. The
 * point-based intersection does the crossing math; the list overload feeds it, the polygon
 * overload runs it over every edge, and the multi-polygon overload collects each polygon's hits.
 * All methods sit in the companion object, keep no state, and return null or 0.0 for wrongly
 * shaped input or no result.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEPoint
import com.pridevan.dronekitlibrary.sorted

open class MMEIntersectionHandler {

    companion object {

        /**
         * Projects loc onto the line through path[0] and path[1]. The along-track distance is
         * distOrig times the cosine of the bearing difference: 100 m away at bearings 90 and 150
         * gives 100 × cos(-60°) = 50 m. remoteLoc then walks that far from path[0] along bearing1.
         */
        fun findClosestIntersection(loc: MMELocation, path: List<MMELocation>): MMELocation?{
            if(path.size != 2){
                Log.d("TESTING", "PathFollower: ERROR finding min distance, not enought path locations!")
                return null
            }
            val distOrig = loc.distance(path[0])
            val bearing1 = GeoUtilities.getDegreeHeading(path[0], path[1])
            val bearing2 = GeoUtilities.getDegreeHeading(path[0], loc)
            val dist = distOrig * Math.cos(GeoUtilities.radianFrom(bearing1 - bearing2)) //distance in METERS along the path from path[0] to the projection of loc
            // The negated test also catches NaN; a negative along-track distance means the
            // projection falls behind path[0], so the endpoint nearer to loc is returned instead.
            if(!(dist >= 0.0)) {
                Log.d("TESTING", "distance: ${String.format("%.2f", dist)} returning input loc")
                if (loc.distance(path[1]) > loc.distance(path[0])){
                    return path[0]
                }else{
                    return path[1]
                }
            }
            val projectedLoc = GeoUtilities.remoteLoc(path[0], dist, bearing1)
            val latStr = String.format("%.6f", loc.coordinate.latitude)
            val lonStr = String.format("%.6f", loc.coordinate.longitude)
            Log.d("TESTING", "distance: ${String.format("%.2f", dist)} lat: $latStr, lon: $lonStr")

            return projectedLoc
        }


        /**
         * Returns the signed cross-track distance in meters from loc to the line through the path,
         * or 0.0 if the path lacks exactly two locations.
         */
        fun findMinDistance(loc: MMELocation, path: List<MMELocation>): Double{
            if(path.size != 2){
                Log.d("TESTING", "PathFollower: ERROR finding min distance, not enought path locations!")
                return 0.0
            }
            val distOrig = loc.distance(path[0])
            val bearing1 = GeoUtilities.getDegreeHeading(path[0], path[1])
            val bearing2 = GeoUtilities.getDegreeHeading(path[0], loc)
            // atan2 of the sine and cosine wraps the bearing difference into (-π, π]. With
            // bearing1 90, bearing2 120 and distOrig 100 the result is sin(-30°) × 100 × -1 = 50,
            // which is positive when loc's bearing is up to 180° clockwise of the path's.
            val distXtrack = Math.sin(Math.atan2(Math.sin(GeoUtilities.radianFrom(bearing1) - GeoUtilities.radianFrom(bearing2)), Math.cos(GeoUtilities.radianFrom(bearing1) - GeoUtilities.radianFrom(bearing2)))) * distOrig * -1.0

            return distXtrack
        }


        /**
         * Solves p1 + t·(p2−p1) = p3 + u·(p4−p3) with 2D cross products, where b is the cross
         * product of the two directions; (0,0)-(2,0) against (1,-1)-(1,1) gives t = u = 2/4 = 0.5
         * and the point (1,0).
         */
        fun intersection(p1: MMEPoint, p2: MMEPoint, p3: MMEPoint, p4: MMEPoint): MMELocation? {

            var t = (p3.x - p1.x) * (p4.y - p3.y) - (p3.y - p1.y) * (p4.x - p3.x)
            var u = (p3.x - p1.x) * (p2.y - p1.y) - (p3.y - p1.y) * (p2.x - p1.x)
            var b = (p2.x - p1.x) * (p4.y - p3.y) - (p2.y - p1.y) * (p4.x - p3.x)

            if(b == 0.0){
                return null
            } //Lines are parallel

            t /= b
            u /= b

            // Both bounds are inclusive, so touching at a segment end counts as a hit.
            if(t < 0.0 || t > 1.0 || u < 0.0 || u > 1.0){
                return null
            } //The intersection lies outside of one of the two segments.

            val p = MMEPoint(p1.x + t * (p2.x - p1.x), p1.y + t * (p2.y - p1.y))

            val loc = MMELocation(p.y, p.x, 0.0) //y is Latitude, x is Longitude..

            return loc
        }


        /*
         * Returns the intersection of two lines of 2 locations each, or NULL if they don't intersect
         * or either line doesn't have exactly 2 locations.
         */
        fun intersection(lineA: List<MMELocation>, lineB: List<MMELocation>): MMELocation? {

            if(lineA.size == 2 && lineB.size == 2) {
                // Coordinates are used as flat x/y values in degrees, with longitude first.
                var p1 = MMEPoint(lineA[0].coordinate.longitude, lineA[0].coordinate.latitude)
                var p2 = MMEPoint(lineA[1].coordinate.longitude, lineA[1].coordinate.latitude)
                var p3 = MMEPoint(lineB[0].coordinate.longitude, lineB[0].coordinate.latitude)
                var p4 = MMEPoint(lineB[1].coordinate.longitude, lineB[1].coordinate.latitude)
                return intersection(p1, p2, p3, p4)
            }else{
                return null
            }
        }

        /**
         * Returns the line's crossings with the polygon's edges, or null for an empty line, for no
         * hits, or for a single hit when returnSingles is false.
         */
        fun intersections(polygon: MMEPolygon, line:List<MMELocation>, returnSingles: Boolean): List<MMELocation>? {
            val yawLineStartLoc = line.firstOrNull()?: return null
            var intersectList:MutableList<MMELocation> = mutableListOf()
            for (i  in 0..(polygon.locs.size - 1)){
                // Pairs each vertex with the next, and the last with the first so the closing edge
                // is tested too; a line through a vertex is found on both adjacent edges.
                var poly = mutableListOf(polygon.locs[i], if(i==(polygon.locs.size - 1)) polygon.locs[0] else polygon.locs[i + 1] )
                val intersectPoint = intersection(poly, line)
                if (intersectPoint?.isValid == true) {
                    intersectList.add(intersectPoint)
                }
            }

            // The all-pairs search keeps the two hits farthest apart; pairs at zero distance, such
            // as duplicate vertex hits, never replace it.
            if (intersectList.size > 2){
                var max = 0.0
                var p1: MMELocation = intersectList[0]
                var p2: MMELocation = intersectList[0]
                for (i in 0 until intersectList.size){
                    var mainPoint = intersectList[i]
                    for (j in 0 until intersectList.size){
                        var point = intersectList[j]
                        if (i != j){
                            var dist = mainPoint.distance(point)
                            if (dist > max) {
                                max = dist
                                p1 = mainPoint
                                p2 = point
                            }
                        }
                    }
                }

                if(returnSingles){//We have more than 2 intersections and return singles is TRUE: return them all, sorted by distance from the line start
                    intersectList = intersectList.sorted { a, b -> a.distance(yawLineStartLoc) > b.distance(yawLineStartLoc) }.toMutableList()
                }else {//Else we only want the 2 most distant intersections!

                    // Orders the outermost pair so the one nearer the line start comes first.
                    if (p1.distance(yawLineStartLoc) > p2.distance(yawLineStartLoc)) {
                        intersectList = mutableListOf(p2, p1)
                    } else {
                        intersectList = mutableListOf(p1, p2)
                    }
                }

            }else if (intersectList.size == 2){ //We want the intersections sorted from closest to farthest.
                if (intersectList[0].distance(yawLineStartLoc) > intersectList[1].distance(yawLineStartLoc)){
                    intersectList = mutableListOf(intersectList[1], intersectList[0])
                }
                return intersectList
            }
            else if (intersectList.size == 1){
                if (returnSingles){
                    return intersectList
                }
                return null
            }else{
                return null
            }

            return intersectList

        }

        //Intersections of a line with a list of polygons
        fun intersections(polygons: List<MMEPolygon>, line:List<MMELocation>): List<MMELocation>?{

            val intersectList = mutableListOf<MMELocation>()
            val yawLineStartLoc = line.firstOrNull()?: return null

            for (polygon in polygons){
                // Each polygon contributes all of its hits, including lone ones, since
                // returnSingles is true.
                val polyIntersectList = intersections(polygon, line, true)
                if(polyIntersectList != null){
                    intersectList.addAll(polyIntersectList)
                }
            }

            if (intersectList.size >= 2 ) {
                // Nearest to the line start first, the order a path meets them in
                return intersectList.sorted { a, b ->
                    a.distance(yawLineStartLoc) < b.distance(yawLineStartLoc)
                }.toMutableList()
            }else if(intersectList.size == 0) {
                return null
            }else{
                return intersectList
            }

        }

    }
}
