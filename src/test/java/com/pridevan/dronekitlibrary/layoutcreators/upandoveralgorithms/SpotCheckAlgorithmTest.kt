/*
 * Runs SpotCheckAlgorithm on a home, a, b, home route and checks the touch-downs it inserts, the
 * index maps between its output and its input, and the path groupings built afterwards.
 */
package com.pridevan.dronekitlibrary.layoutcreators.upandoveralgorithms

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpotCheckAlgorithmTest {

    @Test
    fun eachInteriorWaypointBecomesATouchDown() {
        val home = MMELocation(45.0, -93.0, 0.0)
        val a = MMELocation(45.001, -93.0, 0.0)
        val b = MMELocation(45.001, -92.998, 0.0)
        val algorithm = SpotCheckAlgorithm()
        algorithm.findSpotsChecks(listOf(home, a, b, home), 60.0, 30.0)

        val checks = algorithm.spotChecks
        // Eight points: home, then for each of a and b an approach at 60 m, the touch-down at 30 m
        // and a climb-out at 60 m, then home.
        assertEquals(listOf(60.0, 60.0, 30.0, 60.0, 60.0, 30.0, 60.0, 60.0), checks.map { it.altitude })
        // the touch-down is flown down onto the waypoint, from 10 m back along the incoming leg
        assertEquals(a.coordinate.latitude, checks[2].coordinate.latitude, 1e-9)
        assertEquals(10.0, checks[1].distance(a), 0.05)
        assertEquals(10.0, checks[3].distance(a), 0.05)
        // Indexes 0, 2, 5 and 7 are home, the two touch-downs and home again; inputOriginIndexes
        // maps each of the eight back to the input point it came from.
        assertEquals(listOf(0, 2, 5, 7), algorithm.flightWaypointIndexes)
        assertEquals(listOf(0, 0, 1, 1, 1, 2, 2, 3), algorithm.inputOriginIndexes)
        assertEquals(2, algorithm.findNextFlightIndex(3))

        algorithm.findLineGroupings()
        assertEquals(3, algorithm.safePaths.size)
        assertEquals(0, algorithm.surveyPaths.size)
        assertEquals(4, algorithm.verticalStacks.size)
    }
}
