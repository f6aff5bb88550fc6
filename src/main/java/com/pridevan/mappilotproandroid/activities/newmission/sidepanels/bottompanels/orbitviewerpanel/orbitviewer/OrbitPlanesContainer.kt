package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitviewerpanel.orbitviewer

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup

/**
 * Base for views aligned to orbit planes; it positions no children itself, subclasses do.
 */
open class OrbitPlanesContainer : ViewGroup {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    /**
     * Example: height 220 and 3 planes give index 0 at y 170, index 1 at 120 and index 2 at 70, a
     * spacing of 200 / 4.
     */
    fun getYFrom(planeCount: Int, planeIndex: Int): Double {
        Log.d("TESTORBIT", "getYFROM() height = $height")
        // Planes are spread evenly over the height above a 20px offset, the first one lowest
        return (height - 20) * (1 - (planeIndex + 1) * (1.0 / (planeCount + 1.0))) + 20
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        Log.d("TESTORBIT", "OrbitPlanesContainer: onLayout())")

        invalidate() // Causes onDraw to be called
    }
}
