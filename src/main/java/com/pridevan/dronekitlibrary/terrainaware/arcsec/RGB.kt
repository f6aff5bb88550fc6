/*
 * Decodes one pixel into metres. Red and green form a signed 16-bit whole number, blue adds
 * hundredths, and alpha below 255 means no data.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsec

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEColor

class RGB(colorInit: MMEColor) {
    internal var red: Double = colorInit.red
    internal var green: Double = colorInit.green
    internal var blue: Double = colorInit.blue
    internal var alpha: Double = colorInit.alpha
    
    internal fun reset() {
        red = 0.0
        blue = 0.0
        green = 0.0
        alpha = 0.0
    }
    
    internal fun convertoMeters(): Double {
        var z = 0.0
        
        // Red is the high byte, and the shift pair sign-extends. Red 1 with green 44 gives 300,
        // and red 255 with green 156 gives -100.
        z = (red.toInt() shl 8 or green.toInt()).toDouble()
        z = (z.toInt() shl 16 shr 16).toDouble()
        
        return if(alpha<255){-10000.0} //no-data marker when the pixel isn't fully opaque
        else {
            // With red 255 the hundredths are subtracted, so -100 with blue 50 gives -100.5.
            if (red == 255.0) {
                z - blue/100.0
            } else {
                z + blue/100.0
            }
        }
    }


}
