/*
 * Checks that findOn180scale maps 190.5 to 190.5 - 360 = -169.5 with the fraction kept.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy

import org.junit.Assert.assertEquals
import org.junit.Test

class GeoUtilitiesTest {

    @Test
    fun anAngleAbove180KeepsItsFraction() {
        assertEquals(-169.5, GeoUtilities.findOn180scale(190.5), 1e-9)
    }
}
