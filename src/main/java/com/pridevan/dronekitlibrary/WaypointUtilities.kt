/*
 * Breaks an ordered list of waypoints into consecutive sub-flights that each fit a time budget and
 * a waypoint cap. splitIntoSubFlights walks the path once, estimating the climb, cruise, return
 * and descent time to each next waypoint. When the budget is exceeded it inserts an interpolated
 * cut point and sends the rest of the path to a second list. findSubFlights feeds that remainder
 * back into the splitter until nothing is left. Each new flight restarts its time estimate from
 * its own first point.
 */
package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

class WaypointUtilities {

    companion object {
        /**
         * Returns an empty list for empty input, otherwise two lists: the first flight and the
         * waypoints still to fly. A single waypoint yields two empty lists, because the pair loop
         * never runs.
         */
        private fun splitIntoSubFlights(
            locs: List<MMELocation>,
            homeLoc: MMELocation,
            airSpeed: Double,
            altitude: Double,
            maxDuration: Double,
            maxWaypoints: Int
        ): List<List<MMELocation>> {

            if (locs.size <= 0) {
                return listOf<List<MMELocation>>()
            }

            var locations: MutableList<MMELocation> = mutableListOf<MMELocation>()
            var remainingLocations: MutableList<MMELocation> = mutableListOf<MMELocation>()
            var doubleList: MutableList<List<MMELocation>> = mutableListOf()

            // Altitude-based time terms for climb and descent, added to the flight estimate along
            // with the return time of the first point.
            var paramAltitude = altitude/3
            var paramDescent = altitude/1.5

            // Cost of reaching the first point of this flight from home; the distance is divided
            // by a fixed 15.0.
            var returnTime = homeLoc.distance(locs.firstOrNull() ?: return listOf<List<MMELocation>>()) / 15.0

            var isBreak = false

            var cummulativeDistanceFlown = 0.0
            var foundFlight = false

            for (i in 0..locs.size - 2) {
                val loc0 = locs[i];
                val loc1 = locs[i + 1];

                val bearing = GeoUtilities.getDegreeHeading(loc1, loc0);

                var distBetween = loc0.distance(loc1)

                // Waypoint cap: from this index on, points go to remainingLocations. The first
                // point handled after the cap goes into both lists, so the next flight starts
                // where this one ends. A mid-leg split has already ended this flight.
                if (i >= (maxWaypoints - 2)) {
                    isBreak = true
                }

                if (isBreak) {
                    if (!foundFlight) {
                        locations.add(loc0)
                        foundFlight = true
                    }
                    remainingLocations.add(loc0)
                } else {
                    locations.add(loc0)

                    val nextReturnTime = homeLoc.distance(loc1) / 15.0

                    val startTime = returnTime + paramAltitude + paramDescent

                    val distanceFlown = cummulativeDistanceFlown + distBetween

                    val maxDurationSeconds = maxDuration * 60.0

                    // Estimated flight time up to the next waypoint exceeds the allowed duration
                    if (startTime + nextReturnTime + 8.0 + distanceFlown / (0.8 * airSpeed) > maxDurationSeconds) {

                        // Number of whole 100-unit steps in this leg; a 350-unit leg gives
                        // candidates at offsets 0, 100 and 200 from loc1 along the bearing.
                        val interpolationIterator = (distBetween / 100).toInt()

                        for (interpolatedLoop in 0..interpolationIterator - 1) {
                            var extraDistance = (interpolatedLoop * 100).toDouble()

                            val interpolatedLocation = GeoUtilities.remoteLoc(
                                loc1,
                                extraDistance / 1000.0,
                                GeoUtilities.radianFrom(GeoUtilities.fixDegree(bearing))
                            );
                            // A candidate fits when the time to it plus its direct return stays
                            // inside the budget and the distance flown is under 28999.
                            val canFitExtra = (startTime + homeLoc.distance(interpolatedLocation) / airSpeed +
                                    (distanceFlown - extraDistance) / airSpeed < maxDurationSeconds) && distanceFlown < 28999

                            // The first fitting candidate, or the last one as a fallback, ends the
                            // flight. Index 0 is offset by zero distance and is not copied to the
                            // remainder, because loc1 enters remainingLocations on the next pass
                            // as its loc0.
                            if ((canFitExtra && !isBreak) || (interpolatedLoop == interpolationIterator - 1)) {
                                locations.add(interpolatedLocation)
                                if (interpolatedLoop != 0) {
                                    remainingLocations.add(interpolatedLocation)
                                }
                                isBreak = true
                                foundFlight = true
                                break
                            }
                        }
                    }
                }

                // The last pair's endpoint goes to whichever list is active, so the final waypoint
                // is never dropped.
                if (i == (locs.size - 2)) {
                    if (isBreak) {
                        remainingLocations.add(loc1)
                    } else {
                        locations.add(loc1)
                    }
                }

                cummulativeDistanceFlown += distBetween;
            }

            doubleList.add(locations);
            doubleList.add(remainingLocations);

            return doubleList;
        }

        /**
         * Sums consecutive leg lengths and returns 0.0 for fewer than two points.
         */
        fun calculateDistance(locs: List<MMELocation>): Double {
            var distance = 0.0
            for (i in 0..locs.size - 2) {
                distance += locs[i].distance(locs[i+1])
            }

            return distance
        }

        /**
         * Repeatedly splits the remainder until it is empty, 200 flights are collected, or a new
         * flight has at most one point. The first flight is kept even if it is empty.
         */
        fun findSubFlights(
            locs: List<MMELocation>,
            homeLoc: MMELocation,
            airSpeed: Double,
            altitude: Double,
            maxDuration: Double,
            maxWaypoints: Int
        ): List<List<MMELocation>> {
            var list = mutableListOf<List<MMELocation>>()

            var itemized = splitIntoSubFlights(locs, homeLoc, airSpeed, altitude, maxDuration, maxWaypoints)

            if (itemized.size <= 0) {
                return list
            }

            itemized.firstOrNull()?.let { list.add(it) }

            while (itemized[1].size != 0 && list.size < 200) {
                itemized = splitIntoSubFlights(itemized[1], homeLoc, airSpeed, altitude, maxDuration, maxWaypoints)

                if (itemized.size > 0 && itemized[0].size > 1) {
                    list.add(itemized[0])
                } else {
                    break
                }
            }

            return list
        }
    }
}
