/*
 * Builds one white TextView label per discrete altitude and places each at the height that
 * getYFrom gives for it. setLabelsForEachDiscreteAltitude replaces the stored altitudes and the
 * child views, then requests layout. onLayout later pairs the list and the children by index, so
 * their order and count must match.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalviewerpanal.verticalviewer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import java.util.Locale

class VerticalLabelsContainer @JvmOverloads constructor(context: Context, set: AttributeSet? = null):
    VerticalContainerView(context, set) {
    private val discreteAltitudes: MutableList<Double> = mutableListOf()

    fun setLabelsForEachDiscreteAltitude(discreteAltitudesInit: List<Double>, activity: NewMissionActivity) {
        discreteAltitudes.clear()
        discreteAltitudes.addAll(discreteAltitudesInit)
        // Clearing the old children first keeps the child count equal to the list size, which
        // getChildAt(index) in onLayout depends on.
        removeAllViews()
        for (discreteAlt in discreteAltitudes) {
            val label = TextView(context) // make a new label
            if (activity.isMetric())
                // Locale.US keeps a period as the decimal mark on every device; for example,
                // 12.345 becomes "12.3 m".
                label.text = String.format(Locale.US, "%.1f m", discreteAlt)
            else
                label.text = String.format(Locale.US,"%.1f ft", GeoUtilities.feetFrom(discreteAlt))

            label.textSize = 14.0f
            label.setTextColor(Color.WHITE)
            label.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(label)
        }
        requestLayout()
    }

    /**
     * Takes the full size the parent offers whatever the mode, so getYFrom maps altitudes over the
     * whole height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Use all of the available space
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // here we place each child view at the correct place according to its elevation
        for (index in 0 until discreteAltitudes.size) {
            val tv = getChildAt(index)
            val y = getYFrom(discreteAltitudes[index], discreteAltitudes).toInt()
            // Each label gets a 250 px by 40 px box centred on y. For example, with a height of
            // 460 and altitudes [10, 50], 50 maps to y=30 (box 10..50) and 10 maps to y=430.
            tv.layout(0, y-20, 250, y + 20)
        }
    }
    fun clearView() {
        discreteAltitudes.clear()
        removeAllViews()
    }
}
