/*
 * Builds shapes in metres east and north of a fixed point with GeoUtilities.remoteLoc. It checks
 * MMEPolygon's 2D and 3D containment and its inward scaling. It also checks how
 * MMEIntersectionHandler finds where a line crosses one or several polygons, sorted by distance
 * from the line's start.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MMEPolygonTest {

    // A U shape 300 m wide and tall with a 100 m wide notch from the north edge down to 100 m.
    private val a = MMELocation(40.0, -100.0, 0.0)
    /**
     * Moves east on bearing 90 and then north on bearing 0, so at(x, y) lands x m east and y m
     * north of a.
     */
    private fun at(east: Double, north: Double) =
        GeoUtilities.remoteLoc(GeoUtilities.remoteLoc(a, east, 90.0), north, 0.0)
    private val u = mutableListOf(at(0.0, 0.0), at(300.0, 0.0), at(300.0, 300.0), at(200.0, 300.0),
        at(200.0, 100.0), at(100.0, 100.0), at(100.0, 300.0), at(0.0, 300.0))

    @Test
    fun pointsInTheNotchAreOutsideTheU() {
        val poly = MMEPolygon(u)

        // 50,200 lies in the left arm and 150,50 in the base below the notch; 150,200 is in the
        // notch and 400,50 lies east of the shape.
        assertTrue(poly.containsLocation(at(50.0, 200.0)))
        assertTrue(poly.containsLocation(at(150.0, 50.0)))
        assertFalse(poly.containsLocation(at(150.0, 200.0)))
        assertFalse(poly.containsLocation(at(400.0, 50.0)))
    }

    @Test
    fun verticalWallHoldsPointsBetweenItsEdgesIn3D() {
        val base = MMELocation(40.0, -100.0, 0.0)
        val baseEast = GeoUtilities.remoteLoc(base, 100.0, 90.0)
        val topEast = baseEast.remoteLoc3D(50.0, 0.0, 90.0)
        // An elevation of 90 moves straight up, so top keeps base's coordinate and gains 50 m of
        // altitude.
        val top = base.remoteLoc3D(50.0, 0.0, 90.0)
        assertEquals(50.0, top.altitude, 1e-9)
        assertEquals(base.coordinate.latitude, top.coordinate.latitude, 1e-9)

        val wall = MMEPolygon(mutableListOf(base, baseEast, topEast, top))
        // middle is 50 m east along the base and 25 m up, inside the 100 by 50 wall; another 40 m
        // up puts it at 65 m, above the top edge.
        val middle = base.remoteLoc3D(50.0, 90.0, 0.0).remoteLoc3D(25.0, 0.0, 90.0)

        assertTrue(wall.containsLocation3D(middle))
        assertFalse(wall.containsLocation3D(middle.remoteLoc3D(40.0, 0.0, 90.0)))
        assertEquals(90.0, base.getAzimuthAndElevation(baseEast).azimuth, 0.01)
        assertEquals(45.0, base.getAzimuthAndElevation(base.remoteLoc3D(100.0, 90.0, 45.0)).elevation, 0.1)
    }

    @Test
    fun lineAcrossTheUKeepsItsOuterCrossingsNearestFirst() {
        // four crossings, at 50, 150, 250 and 350 m from the start
        val start = at(-50.0, 200.0)
        val end = GeoUtilities.remoteLoc(start, 400.0, 90.0)

        // The line crosses the U four times, and only the outermost crossings, at 50 and 350 m,
        // are expected back.
        val hits = MMEIntersectionHandler.intersections(MMEPolygon(u), listOf(start, end), false)!!

        assertEquals(2, hits.size)
        assertEquals(50.0, hits[0].distance(start), 1.0)
        assertEquals(350.0, hits[1].distance(start), 1.0)
    }

    @Test
    fun scalingInwardMovesCornersInside() {
        val square = MMEPolygon(mutableListOf(at(0.0, 0.0), at(100.0, 0.0), at(100.0, 100.0), at(0.0, 100.0)))

        val shrunk = square.scaleConvex(10.0, true)!!

        assertTrue(square.containsLocation(shrunk.locs[0]))
    }

    @Test
    fun crossingsOfTwoPolygonsComeNearestFirst() {
        // the line starts inside the near square and ends inside the far one, listed first
        val near = MMEPolygon(mutableListOf(at(-50.0, 150.0), at(50.0, 150.0), at(50.0, 250.0), at(-50.0, 250.0)))
        val far = MMEPolygon(mutableListOf(at(350.0, 150.0), at(450.0, 150.0), at(450.0, 250.0), at(350.0, 250.0)))
        val start = at(0.0, 200.0)

        // far is listed first, yet the hits come by distance: the exit from near at 50 m, then the
        // entry into far at 350 m.
        val hits = MMEIntersectionHandler.intersections(listOf(far, near), listOf(start, at(400.0, 200.0)))!!

        assertEquals(50.0, hits[0].distance(start), 1.0)
        assertEquals(350.0, hits[1].distance(start), 1.0)
    }
}
