package com.pridevan.dronekitlibrary.terrainaware.profiler

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon

/**
 * Douglas-Peucker simplification; every routine returns indexes into the input list, not points.
 */
class Peucker {

    /**
     * @param points      Dataset, List of points where each point has 2 slots: x and y
     * @param lowerIndex  Starting Index
     * @param upperIndex  Ending Index
     * @param epsilon     Tolerance
     * @param coordinates IS THIS DATASET LAT.LON. Pass FALSE if you are unsure
     * @return Douglas Peucker Reduction IDs
     */
    internal fun douglasPeuckerReduction(
        points: List<PeuckerPoint>, lowerIndex: Int,
        upperIndex: Int, epsilon: Double, coordinates: Boolean
    ): MutableList<Int> {
        val pointIndexsToKeep = ArrayList<Int>()

        //Find the point with the maximum distance from line between start and end
        var maxDistance = 0.0
        // index stays 0 unless some point lies farther than 0 from the line, so index != 0 below
        // means a split point was found.
        var index = 0

        // upperIndex is excluded and lowerIndex lies on the line at distance 0, so a chosen index
        // falls strictly between the ends and each recursive span is shorter.
        for (i in lowerIndex until upperIndex) {
            val distance: Double
            if (coordinates) {
                distance = perpendicularDistanceOf(
                    MMELocation(
                        points[i].getX(),
                        points[i].getY(), 0.0
                    ), MMELocation(
                        points[lowerIndex].getX(),
                        points[lowerIndex].getY(), 0.0
                    ),
                    MMELocation(
                        points[upperIndex].getX(),
                        points[upperIndex].getY(), 0.0
                    )
                )
            } else {
                distance = perpendicularDistanceOf(
                    points[i], points[lowerIndex], points[upperIndex]
                )
            }

            if (distance > maxDistance) {
                maxDistance = distance
                index = i
            }
        }

        //If max distance is greater than epsilon, recursively simplify
        if (maxDistance > epsilon && index != 0) {
            // Only the split point is added; the caller supplies the span's endpoints.
            pointIndexsToKeep.add(index)
            pointIndexsToKeep.addAll(douglasPeuckerReduction(points, lowerIndex, index, epsilon, coordinates))
            pointIndexsToKeep.addAll(douglasPeuckerReduction(points, index, upperIndex, epsilon, coordinates))
        }

        var pstring = " "
        for (integer in pointIndexsToKeep)
            pstring += ", $integer"
        return pointIndexsToKeep
    }


    /**
     *
     * Builds a List of points to Keep after performing the Reduction on the Global Data Set
     * **NOTE THAT THE VALUES RETURNED AT INDEX 0 (FIRST POINT) AND THE LAST ELEMENT DON'T GET PROCESSED**
     * @param  tolerance (epsilon)
     * @param  pointSet
     * @param  coordinates Is this the coordinate space
     * @return List of ID to keep
     */
    internal fun douglasPeuckerReduction(
        pointSet: List<PeuckerPoint>, tolerance: Double,
        coordinates: Boolean
    ): MutableList<Int> {

        //check for simple cases
        if (pointSet.size < 3) {
            // With fewer than 3 points there is nothing between the ends to drop, so every index
            // is kept.
            val toRet = ArrayList<Int>()
            for (i in pointSet.indices)
                toRet.add(i)
            return toRet
        } else {
            var lastIndex = pointSet.size - 1

            val pointIndexsToKeep = ArrayList<Int>()

            /**
             * Add the first and last index to the keepers
             */
            pointIndexsToKeep.add(0)
            pointIndexsToKeep.add(lastIndex)

            /**
             * the first and last here are used as 2 points to check
             * the distance from
             */
            while (pointSet[0].equaltsTo(pointSet[lastIndex])) {
                lastIndex--
            }

            pointIndexsToKeep.add(lastIndex)
            pointIndexsToKeep.addAll(
                douglasPeuckerReduction(
                    pointSet, 0,
                    lastIndex, tolerance, coordinates
                )
            )

            //sort them in ascending order before returning
            java.util.Collections.sort(pointIndexsToKeep)

            return pointIndexsToKeep.toMutableList()
        }
    }


    /**
     * Gets the length of the perpendicular distance between a point in space and a line defined
     * by points lineLocA and lineLocB
     *
     * @param position
     * @param lineLocA
     * @param lineLocB
     * @return length of the perpendicular distance
     */
    internal fun perpendicularDistanceOf(position: MMELocation, lineLocA: MMELocation, lineLocB: MMELocation): Double {
        val triangle = MMEPolygon(mutableListOf(lineLocA, position, lineLocB))

        val triangleArea = triangle.area()
        val distAB = lineLocA.distance(lineLocB)
        var perpendicularDistance = 0.0
        if (distAB != 0.0) {
            // Height over base AB from area = base × height / 2; A and B at the same spot give 0.
            perpendicularDistance = 2 * triangleArea / distAB
        }

        return perpendicularDistance
    }

    /**
     * Simplified variant of above, where point x slot contains x point yslot contains y
     *
     * @see Peucker.perpendicularDistanceOf
     */
    internal fun perpendicularDistanceOf(
        position: PeuckerPoint, lineA: PeuckerPoint, lineB: PeuckerPoint
    ): Double {
        // Shoelace area. Example: A(0,0), B(4,0), P(1,3) gives area 6, bottom 4, result 3. lineA
        // and lineB must differ or bottom is 0.
        val area = Math.abs(
            .5 * (lineA.getX() * lineB.getY() + lineB.getX() * position.getY() +
                    position.getX() * lineA
                .getY() - lineB.getX() * lineA.getY() - position.getX() * lineB.getY() - lineA.getX() *
                    position.getY())
        )
        val bottom = Math.sqrt(
            Math.pow(lineA.getX() - lineB.getX(), 2.0) + Math.pow(
                lineA.getY() -
                        lineB.getY(),
                2.0
            )
        )

        return area / bottom * 2
    }

    internal fun simplify(
        elevationArray: List<Double>,
        distanceArray: List<Double>,
        waypointIndexArray: List<Int>,
        tolerance: Double
    ): List<Int> {

        val totalIndexArray = ArrayList<Int>()
        for (segment in 0 until waypointIndexArray.size - 1) {
            val listToProcess = ArrayList<PeuckerPoint>()

            //create the points
            var i = waypointIndexArray[segment]
            // The end waypoint is included, so neighbouring segments share that point.
            while (i < waypointIndexArray[segment + 1] + 1) {
                val x = distanceArray[i]
                val y = elevationArray[i]

                listToProcess.add(PeuckerPoint(x, y))
                i++
            }

            var indexesToKeep: MutableList<Int> = ArrayList()

            //simplify only if at least 3 points
            if (listToProcess.size > 2) {
                indexesToKeep = douglasPeuckerReduction(listToProcess, tolerance, false)

                if (totalIndexArray.size > 0) {
                    for (k in indexesToKeep.indices) {
                        // Segment-local indexes become global by adding the previous segment's
                        // last kept index, which is this segment's start; the first segment gets
                        // no offset, so waypointIndexArray[0] must be 0.
                        indexesToKeep[k] = indexesToKeep[k] + totalIndexArray[totalIndexArray.size - 1]
                    }
                }

                totalIndexArray.addAll(indexesToKeep)
            } else {
                indexesToKeep.add(waypointIndexArray[segment])
                indexesToKeep.add(waypointIndexArray[segment + 1])

                totalIndexArray.addAll(indexesToKeep)
            }

        }
        java.util.Collections.sort(totalIndexArray)

        // Example: waypoints [0,4,7] may give [0,2,4,4] and [4,5,7,7]; sorting and the
        // order-keeping set yield [0,2,4,5,7].
        return totalIndexArray.toMutableSet().toMutableList()
    }
}
