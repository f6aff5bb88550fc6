/*
 * Builds a ConcaveNodalMap on a four-point self-crossing polygon and checks that the single
 * crossing of its first and third edges is found at 40, -99.99.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConcaveNodalMapTest {

    @Test
    fun anEastWestEdgeCrossedByANorthSouthEdgeGivesANode() {
        // The first edge runs along latitude 40 and the third along longitude -99.99; they cross.
        val polygon = mutableListOf(MMELocation(40.0, -100.0, 0.0), MMELocation(40.0, -99.98, 0.0),
            MMELocation(40.01, -99.99, 0.0), MMELocation(39.99, -99.99, 0.0))

        val map = ConcaveNodalMap(polygon)

        // Adjacent edges meet only at shared corners, and those are not counted, so the size is
        // exactly 1.
        assertEquals(1, map.intersections.size)
        assertEquals(40.0, map.intersections[0].coordinate.latitude, 1e-9)
        assertEquals(-99.99, map.intersections[0].coordinate.longitude, 1e-9)
    }
}
