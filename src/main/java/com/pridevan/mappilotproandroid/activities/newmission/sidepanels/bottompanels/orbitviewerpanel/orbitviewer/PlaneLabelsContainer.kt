/*
 * Overlays one small white text label per orbit plane and places each label at its plane's height,
 * using getYFrom from OrbitPlanesContainer. setLabels replaces both the stored strings and the
 * child TextViews and then requests a layout. onMeasure simply takes the size it is offered.
 * onLayout places child i in a 40 pixel band centred on the y of plane i. The number of stored
 * labels is used as the plane count, so children and labels must stay in step.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitviewerpanel.orbitviewer

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class PlaneLabelsContainer : OrbitPlanesContainer {
    /**
     * Holds a copy of the caller's strings. Its size, not childCount, sets the spacing in
     * onLayout.
     */
    private val labels: MutableList<String> = ArrayList<String>()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(
        context, attrs
    )

    fun setLabels(newLabels: List<String>) {
        labels.clear()
        labels.addAll(newLabels)
        // Add a TextView for each altitude label
        removeAllViews()
        for (label in labels) {
            Log.d("PlaneLabels", "setLabels: " + labels.size + " labels -> " + label)
            val view = TextView(context)
            view.textSize = 10f
            view.text = label
            // -0x1 is the ARGB int 0xFFFFFFFF, opaque white.
            view.setTextColor(-0x1)
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(view)
        }
        Log.d("PlaneLabels", "setLabels: " + labels.size + " labels")
        requestLayout() // Causes onMeasure to be called
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize: Int
        val heightSize: Int
        widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        Log.d("TESTORBIT", "LabelsContainer: onMeasure()")
        // Uses the spec sizes whatever the measure mode, and never measures the children; onLayout
        // assigns their bounds directly.
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        Log.d(
            "PlaneLabels",
            "onLayout: width=$width height=$height children=$childCount"
        )
        // Centre each label vertically on its orbit plane's y position
        val labelCount: Int = labels.size
        val size: Int = childCount
        val padding = 20
        for (i in 0 until size) {
            val v: View = getChildAt(i)
            Log.d("TESTORBIT", "LabelsContainer: onLayout() child $i: calling getY()")
            // For example, with a height of 220 and 3 labels, child 0 gets y = 200 * (1 - 1/4) +
            // 20 = 170, child 1 gets 120 and child 2 gets 70, so the first label sits lowest.
            val thisY = getYFrom(labelCount, i).toInt()
            val childTop = thisY - padding
            // With y = 170 the band runs from 150 to 190, and each child spans the full width of
            // the container.
            val childBottom = thisY + padding
            Log.d("PlaneLabels", "onLayout for each childCount y = $childTop measuredWith = ${v.measuredWidth}")
            v.layout(
                0,
                childTop,
                width,
                childBottom
            )
        }
    }

    /**
     * Clears the children and the stored labels together, so a later layout does not space labels
     * for strings that are no longer shown.
     */
    fun clearViews() {
        removeAllViews()
        labels.clear()
    }

}
