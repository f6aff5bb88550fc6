/*
 * Checks how a global source names tenth-of-a-degree tiles after their north-west corner and turns
 * names back into that corner.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.GlobalTerrainDataSource
import org.junit.Assert.assertEquals
import org.junit.Test

class TerrainDataSourceTest {

    @Test
    fun tilesAreNamedByTheirNorthWestCorner() {
        // global sources work in tenths of a degree
        val source: TerrainDataSource = GlobalTerrainDataSource("srtm-30m", "SRTM", 3000.0, "", "NASA")
        val loc = MMELocation(44.53, -122.71, 0.0)
        // 44.53 goes up to the tile's north edge, 44.6, and -122.71 out to its west edge, -122.8,
        // each written in tenths with no point.
        assertEquals("N446", source.getLatStr(loc))
        assertEquals("W1228", source.getLonStr(loc))
        val corner = source.getLoc("N446", "W1228")
        assertEquals(44.6, corner.coordinate.latitude, 1e-9)
        assertEquals(-122.8, corner.coordinate.longitude, 1e-9)
        assertEquals("S0", source.getLatStr(0))
        assertEquals(-1.5, source.getLoc("S15", "E0").coordinate.latitude, 1e-9)
    }
}
