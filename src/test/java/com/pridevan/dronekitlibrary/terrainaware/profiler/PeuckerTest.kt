/*
 * Checks Peucker.simplify, which takes elevations, their distances along the leg, waypoint indices
 * and a tolerance, and returns the indices kept, in order.
 */
package com.pridevan.dronekitlibrary.terrainaware.profiler

import org.junit.Assert.assertEquals
import org.junit.Test

class PeuckerTest {

    @Test
    fun simplifyKeepsWaypointsAndTheBumpBetweenThem() {
        // Elevations along a leg: flat, one 20 m bump at index 3, flat; waypoints at 0, 6 and 8.
        val elevations = listOf(100.0, 100.0, 100.0, 120.0, 100.0, 100.0, 100.0, 100.0, 100.0)
        val distances = elevations.indices.map { it * 30.0 }
        val kept = Peucker().simplify(elevations, distances, listOf(0, 6, 8), 1.0)
        // Waypoints 0, 6 and 8 stay though flat; the bump keeps 3 and the slope breaks at 2 and 4.
        assertEquals(listOf(0, 2, 3, 4, 6, 8), kept)
    }

    @Test
    fun flatProfileKeepsOnlyTheEnds() {
        val kept = Peucker().simplify(List(5) { 50.0 }, List(5) { it * 10.0 }, listOf(0, 4), 0.5)
        assertEquals(listOf(0, 4), kept)
    }
}
