/*
 * Checks that GroundIntersection finds where a downward ray from the drone meets the ground, using
 * one made-up tile whose height rises linearly to the east. From 160 m, which is 60 m above the
 * 100 m ground at take-off, it casts one ray west and one east at 45 degrees down, with headings
 * in radians and east at π/2. The falling ground to the west is met farther out than the rising
 * ground to the east, and the point returned lies on the tile's surface.
 */
package com.pridevan.dronekitlibrary.terrainaware.groundintersection

import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEColor
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEPoint
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.GlobalTerrainDataSource
import com.pridevan.dronekitlibrary.utilities.MMEImageData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class GroundIntersectionTest {

    /** A tile whose ground rises to the east: 100 m plus 1 m for every 0.0001 degree of longitude. */
    private fun slopeTile(source: TerrainDataSource, at: MMELocation) = object : MMEArcSecTile {
        override val imageData: MMEImageData get() = throw UnsupportedOperationException()
        override val terrainDataSource = source
        override val latStr = source.getLatStr(at)
        override val lonStr = source.getLonStr(at)
        override val dirPath = ""
        override val pathStr = ""
        // For example, 0.0001 degree east of take-off gives 101 m and the same distance west gives
        // 99 m.
        override fun getElevationFromLoc(loc: MMELocation) = 100.0 + (loc.coordinate.longitude - at.coordinate.longitude) * 10000.0
        override fun getBilinearInterpretationFromPixelPoint(point: MMEPoint) = 0.0
        override fun getElevationFromPixelPoint(point: MMEPoint) = 0.0
        override fun getPixelColor(pos: MMEPoint) = MMEColor(0.0, 0.0, 0.0, 0.0)
        override fun getPixelPointFromLoc(loc: MMELocation) = MMEPoint(0.0, 0.0)
    }

    @Test
    fun rayMeetsTheTerrainWhereItsHeightMatchesTheGround() {
        val app = RuntimeEnvironment.getApplication() as TestMMEApplication
        val source = GlobalTerrainDataSource("srtm-30m", "SRTM", 3000.0, "", "NASA")
        val takeOff = MMELocation(44.55, -122.75, 0.0)
        // The tile map is keyed by latStr and lonStr joined with a comma; its one tile covers
        // take-off.
        val tiles = mapOf("${source.getLatStr(takeOff)},${source.getLonStr(takeOff)}" to slopeTile(source, takeOff))
        val intersection = GroundIntersection(2.0, 0.1, takeOff, tiles, source, app)

        // 60 m above the ground at take-off, looking 45 degrees down toward the west (falling
        // ground) and toward the east (rising ground)
        val west = intersection.findIntersectionLocation(takeOff, -Math.PI / 2, 160.0, -Math.PI / 4, tiles)
        val east = intersection.findIntersectionLocation(takeOff, Math.PI / 2, 160.0, -Math.PI / 4, tiles)
        // The distances checked below come to 60 / (1 - 1/7.9), about 68.7 m, to the west and 60 /
        // (1 + 1/7.9), about 53.3 m, to the east; 7.9 m is roughly 111 km per degree times cos
        // 44.55° times 0.0001.
        val westDistance = west.distance(takeOff)
        val eastDistance = east.distance(takeOff)
        assertEquals(270.0, GeoUtilities.getDegreeHeading(takeOff, west), 0.5)
        assertEquals(90.0, GeoUtilities.getDegreeHeading(takeOff, east), 0.5)
        // the ray drops 1 m per metre out; the ground falls or rises 1 m per 7.9 m (0.0001 degree
        // of longitude here)
        assertEquals(60.0 / (1 - 1 / 7.9), westDistance, 1.0)
        assertEquals(60.0 / (1 + 1 / 7.9), eastDistance, 1.0)
        // The returned altitude must equal the slope's ground height at the returned longitude, so
        // the point sits on the surface, not at the ray's height.
        assertEquals(100.0 + (west.coordinate.longitude - takeOff.coordinate.longitude) * 10000.0, west.altitude, 1e-6)
    }
}
