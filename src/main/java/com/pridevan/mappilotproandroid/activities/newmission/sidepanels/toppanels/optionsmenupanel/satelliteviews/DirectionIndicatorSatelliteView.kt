/*
 * Shows an indicator image for which way and how far a heading is off, using seven levels from far
 * left to far right. updateWithHeadingDifference buckets a difference in degrees into a level from
 * -3 to 3, and updateDirection swaps the image to match. The view starts hidden, so it must be
 * made visible from outside before any image is seen.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class DirectionIndicatorSatelliteView: SatelliteView {

    var panel: OptionsMenuPanel? = null

    lateinit var indicatorView: ImageView

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        View.inflate(context, R.layout.view_satellite_indicator_direction, this)
        changeDistance = -151f
        horizontalSlide = false

        indicatorView = findViewById(R.id.indicatorView) as ImageView

        visibility = View.GONE
    }

    /**
     * Negative levels select the l images and positive levels select the r images, with the number
     * matching the magnitude.
     */
    private fun updateDirection(direction: Int) {
        when (direction) {
            3 -> indicatorView.setImageResource(R.drawable.indicator_r3)
            2 -> indicatorView.setImageResource(R.drawable.indicator_r2)
            1 -> indicatorView.setImageResource(R.drawable.indicator_r1)
            0 -> indicatorView.setImageResource(R.drawable.indicator_0)
            -1 -> indicatorView.setImageResource(R.drawable.indicator_l1)
            -2 -> indicatorView.setImageResource(R.drawable.indicator_l2)
            -3 -> indicatorView.setImageResource(R.drawable.indicator_l3)
            else -> indicatorView.setImageResource(R.drawable.full_indicator)
        }
    }

    /**
     * Negative differences map left and positive differences map right. Below -90 gives -3, -90 up
     * to -45 gives -2, -45 up to -10 gives -1, and -10 up to 10 gives 0. Levels 1, 2 and 3 start
     * at 10, 45 and 90. For example, -30 gives -1 and 45 gives 2. NaN fails every test and ends at
     * 3.
     */
    fun updateWithHeadingDifference(headingDiff: Double) {
        val direction: Int
        if (headingDiff < -90) {
            direction = -3
        } else if (headingDiff < -45) {
            direction = -2
        } else if (headingDiff < -10) {
            direction = -1
        } else if (headingDiff >= -10 && headingDiff < 10) {
            direction = 0
        } else if (headingDiff >= 10 && headingDiff < 45) {
            direction = 1
        } else if (headingDiff >= 45 && headingDiff < 90) {
            direction = 2
        } else {
            direction = 3
        }
        updateDirection(direction)
    }
}
