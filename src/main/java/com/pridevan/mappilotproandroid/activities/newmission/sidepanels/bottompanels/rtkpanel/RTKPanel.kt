/*
 * Hosts the RTK pull tab and info view as a bottom panel that slides vertically, showing the pull
 * tab only while the panel is closed. Init links both child views back to this panel, then closes
 * it after a 250 ms delay. RTKInfoView calls animateInitialShowing when its first RTK data
 * arrives, and gestures on the panel open or close it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel

class RTKPanel(context: Context, attrs: AttributeSet) : SidePanel(context, attrs), GestureControlDelegate {

    lateinit var pullView: RTKPullView
    lateinit var infoView: RTKInfoView

    init {
        inflate(context, R.layout.panel_rtk, this)
        infoView = findViewById(R.id.rtkInfoView)
        pullView = findViewById(R.id.rtkPullView)

        // The children call back into this panel for their gesture handling and initial showing,
        // so these links must be set before any RTK update.
        pullView.panel = this
        infoView.panel = this

        val gescureContol = GestureControl()
        gescureContol.initialize(this, this, this)

        // Slides vertically rather than from the side
        horizontalSlide = false

        // Also used below as the starting translationY before the initial close animation.
        changeDistance = 175.0f

        MMETimer().startDelay(250) {
            animateClosed()
        }
    }

    override fun animateClosed() {
        super.animateClosed()

        pullView.visibility = View.VISIBLE
    }

    fun animateInitialShowing() {

        // Starts the panel visible at changeDistance down, then runs the close animation, which
        // also shows the pull tab.
        visibility = View.VISIBLE
        translationY = changeDistance
        animateClosed()
    }

    override fun animateOpen() {
        super.animateOpen()

        pullView.visibility = View.GONE
    }

    override fun onLongTap() {
        animateClosed()
    }

    override fun onSingleTap() {
        animateClosed()
    }

    override fun swipeLeftToRight() {
        animateClosed()
    }

    /**
     * Right-to-left is the only gesture on the panel itself that opens it; every other one closes
     * it.
     */
    override fun swipeRightToLeft() {
        animateOpen()
    }
}
