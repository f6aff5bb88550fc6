/*
 * Formats chart axis values by using them as indexes into labelArr.
 */
package com.pridevan.mappilotproandroid.terrainaware.plotview

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

class ChartFormatter: IndexAxisValueFormatter() {

    var labelArr: List<String>? = null

    override fun getFormattedValue(value: Float): String {
        return labelArr?.let{
            //get the integer value of float
            val x = value.toInt()
            // toInt() truncates, so 2.7 picks label 2. With three labels, 5.0 is out of range and
            // prints as "5.0". A null labelArr defers to the superclass.
            if(x >= 0 && x < it.size)
            {
                it[x]
            } else{
                value.toString()
            }
        } ?: super.getFormattedValue(value)
    }
}
