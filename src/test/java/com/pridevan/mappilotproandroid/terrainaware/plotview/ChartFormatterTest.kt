/*
 * ChartFormatter truncates the x value to an index into labelArr: 2.7 becomes 2 and gives "1.00
 * km". Indexes outside the list, such as 3 or -1, fall back to the number's text, and a null list
 * gives an empty string.
 */
package com.pridevan.mappilotproandroid.terrainaware.plotview

import org.junit.Assert.assertEquals
import org.junit.Test

class ChartFormatterTest {

    @Test
    fun labelsTheXAxisByTruncatedIndexAndFallsBackOutsideTheLabels() {
        val formatter = ChartFormatter()
        formatter.labelArr = listOf("0.00 km", "0.50 km", "1.00 km")

        assertEquals("1.00 km", formatter.getFormattedValue(2.7f))
        assertEquals("0.00 km", formatter.getFormattedValue(0f))
        assertEquals("3.0", formatter.getFormattedValue(3f))
        assertEquals("-1.0", formatter.getFormattedValue(-1f))

        formatter.labelArr = null
        assertEquals("", formatter.getFormattedValue(1f))
    }
}
