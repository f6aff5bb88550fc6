package com.pridevan.dronekitlibrary.mapsmadeeasy

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler

/**
 * Nodes are built during construction, and makeNodalMap appends to the lists without clearing
 * them.
 */
open class ConcaveNodalMap(polygonInit: MutableList<MMELocation>) {
    open var polygon : MutableList<MMELocation> = polygonInit
    open var allNodes = mutableListOf<MMELocation>()
    open var intersections = mutableListOf<MMELocation>()
    /**
     * A value of 0 or more is a polygon vertex index. A negative value -(k + 1) points to
     * intersections[k], so the first crossing is -1.
     */
    open var nodeIntersectionIndexs = mutableListOf<Int>()

    init {
        makeNodalMap(polygon)
    }

    /**
     * The edge at startIndex and the one after it are skipped. Returns the hit nearest edge[0], or
     * null when none remains.
     */
    open fun findClosestIntersection(edge: MutableList<MMELocation>, startIndex: Int, polygon: MutableList<MMELocation>): MMELocation? {

        var intersects = mutableListOf<MMELocation>()
        for (i in 0..(polygon.size - 1)) {
            var subSection = mutableListOf<MMELocation>()
            if ((i == startIndex)||(i == (startIndex + 1))) {
                continue
            }
            if (i == (polygon.size - 1)) {
                subSection = mutableListOf<MMELocation>(polygon[i], polygon[0])
            } else {
                subSection = mutableListOf<MMELocation>(polygon[i], polygon[i + 1])
            }

            val intersection = MMEIntersectionHandler.intersection(edge, subSection)
            if (intersection != null) {
                if (intersection.isValid) {
                    // A hit is kept only if its latitude or longitude differs by more than
                    // 1e-9 degrees from each edge end. This drops shared vertices and the
                    // previous crossing, so each search moves on toward edge[1].
                    if (((Math.abs(intersection.coordinate.latitude - edge[0].coordinate.latitude) > 0.000000001) || (Math.abs(intersection.coordinate.longitude - edge[0].coordinate.longitude) > 0.000000001)) && ((Math.abs(intersection.coordinate.latitude - edge[1].coordinate.latitude) > 0.000000001) || (Math.abs(intersection.coordinate.longitude - edge[1].coordinate.longitude) > 0.000000001))) {
                        intersects.add(intersection)
                    }
                }
            }
        }

        if (intersects.size > 0) {
            var closestPt = intersects.firstOrNull()
            val edgeStart = edge.firstOrNull()
            if ((closestPt != null) && (edgeStart != null)) {
                var closeDist = closestPt!!.distance(edgeStart!!)
                for (p in intersects) {
                    val dist = p.distance(edgeStart)
                    if (dist < closeDist) {
                        closeDist = dist
                        closestPt = p
                    }
                }
                return closestPt
            }
        }
        return null
    }

    /**
     * allNodes and nodeIntersectionIndexs grow in step, one entry per node. Each crossing is met
     * once from each of its two edges.
     */
    open fun makeNodalMap(polygon: MutableList<MMELocation>) {
        for (i in 0..(polygon.size - 1)) {
            var loc0 = polygon[i]
            var loc1 = loc0
            if (i == (polygon.size - 1)) {
                loc1 = polygon[0]
            } else{
                loc1 = polygon[i + 1]
            }
            allNodes.add(loc0)
            nodeIntersectionIndexs.add(i)
            var foundNode = true
            while(foundNode == true) {

                val edge = mutableListOf<MMELocation>(loc0, loc1)

                var subP = findClosestIntersection(edge, i , polygon)
                if (subP != null) {
                    // an intersection was found on the rest of this edge
                    allNodes.add(subP)
                    var pos = -1
                    var foundPoint = false
                    var thisPt: MMELocation
                    for (p in intersections) {
                        thisPt = p
                        pos++
                        if ((Math.abs(subP.coordinate.latitude - thisPt.coordinate.latitude) < 0.000000001) && (Math.abs(subP.coordinate.longitude - thisPt.coordinate.longitude) < 0.000000001)) {
                            // Intersection already exists in the Intersections array
                            foundPoint = true;
                            break
                        }
                    }
                    if (foundPoint == true) {
                        // Already in the list so create a node pointing to location in the list
                        nodeIntersectionIndexs.add((pos + 1) * -1)
                    } else {
                        // first time hitting this intersection so add it to the list and create a Node
                        nodeIntersectionIndexs.add((intersections.size + 1) * -1)
                        intersections.add(subP)
                    }

                    // Continue from the crossing to find the next one further along the same edge.
                    loc0 = subP
                } else {
                    // Got a null result so there is no intersection
                    foundNode = false
                }
            }
        }
    }

}
