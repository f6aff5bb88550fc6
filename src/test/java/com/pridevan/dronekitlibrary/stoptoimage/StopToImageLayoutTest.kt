/*
 * Checks StopToImageLayout.does against a 100 m pass heading 2 degrees east of north. A point 50 m
 * along the pass counts as inside it, while a point 50 m behind the start and 1 m east counts as
 * outside.
 */
package com.pridevan.dronekitlibrary.stoptoimage

import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StopToImageLayoutTest {

    @Test
    fun aPointPastTheEndOfANorthboundPassIsOutsideIt() {
        val start = MMELocation(40.0, -100.0, 0.0)
        val end = GeoUtilities.remoteLoc(start, 100.0, 2.0)
        val pass = listOf(start, end)
        // 50 m south of the start and 1 m east, so it sees the ends either side of north
        val pastStart = GeoUtilities.remoteLoc(GeoUtilities.remoteLoc(start, 50.0, 180.0), 1.0, 90.0)

        assertFalse(StopToImageLayout().does(pass, pastStart, true))
        assertTrue(StopToImageLayout().does(pass, GeoUtilities.remoteLoc(start, 50.0, 2.0), true))
    }
}
