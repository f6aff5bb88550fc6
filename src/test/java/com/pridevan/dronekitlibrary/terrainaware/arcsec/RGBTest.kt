package com.pridevan.dronekitlibrary.terrainaware.arcsec

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEColor
import org.junit.Assert.assertEquals
import org.junit.Test

class RGBTest {

    @Test
    fun decodesTileColourToMetres() {
        // red and green hold whole metres (16-bit, signed), blue the hundredths
        assertEquals(300.25, RGB(MMEColor(1.0, 44.0, 25.0, 255.0)).convertoMeters(), 1e-9)
        assertEquals(-10.5, RGB(MMEColor(255.0, 246.0, 50.0, 255.0)).convertoMeters(), 1e-9)
        // a pixel that isn't fully opaque is no data
        assertEquals(-10000.0, RGB(MMEColor(1.0, 44.0, 25.0, 254.0)).convertoMeters(), 1e-9)
    }
}
