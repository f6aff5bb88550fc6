package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalviewerpanal.verticalviewer

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

open class VerticalContainerView(context: Context, set: AttributeSet? = null):
    ViewGroup(context, set) {
    /**
     * discreteAltitudes must be non-empty and sorted ascending, because the first entry is taken
     * as the minimum and the last as the maximum.
     */
    fun getYFrom(altitude: Double, discreteAltitudes: List<Double>): Double {
        val minAltitude = discreteAltitudes[0]
        val maxAltitude = discreteAltitudes.last()
        // Altitudes within 0.01 of each other count as one level, which also avoids dividing by
        // zero below.
        if (kotlin.math.abs(minAltitude - maxAltitude) <= 0.01)
            return (height.toDouble() / 2.0)  // just show single altitude midway
        // the elevation linear range is the min and max altitudes, the corresponding y is between 0 and height
        // first rescale the altitude on the range 0 to 1
        val rescaled = (altitude - minAltitude)/(maxAltitude-minAltitude) // 0 to 1
        // now remap it to the y coordinates, giving a margin for the labels at top and bottom
        val labelMargin = 60
        val drawableHeight = height - labelMargin
        val mappedAltitudePixels = (rescaled * drawableHeight).toDouble()
        // Screen y grows downward, so higher altitudes get smaller y. With height 460: drawable
        // 400, the minimum maps to 430 and the maximum to 30.
        return height.toDouble() - labelMargin - mappedAltitudePixels + labelMargin/2
    }
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}
}
