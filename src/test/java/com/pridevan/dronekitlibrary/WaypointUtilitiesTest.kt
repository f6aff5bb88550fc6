package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WaypointUtilitiesTest {

    @Test
    fun aFlightSplitMidLegEndsAtItsSplitPoint() {
        // three 1 km legs east from home; a 4 minute limit is reached on the second leg
        val a = MMELocation(40.0, -100.0, 0.0)
        val b = GeoUtilities.remoteLoc(a, 1000.0, 90.0)
        val c = GeoUtilities.remoteLoc(b, 1000.0, 90.0)
        val d = GeoUtilities.remoteLoc(c, 1000.0, 90.0)

        val flights = WaypointUtilities.findSubFlights(listOf(a, b, c, d), a, 10.0, 30.0, 4.0, 99)

        // home, the first leg's end and the split point; the next leg's start is not added
        assertEquals(3, flights[0].size)
    }
}
