/*
 * Acts as the handle of the closed exit panel: a single tap or a right-to-left swipe opens the
 * panel, and a left-to-right swipe closes it. Its panel is lateinit and is set in ExitPanel's
 * init, so a gesture that arrives before then would throw.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel

import android.content.Context
import android.util.AttributeSet

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView

class ExitPullView(context:Context, attrs:AttributeSet):PullView(context, attrs), GestureControlDelegate {

    override lateinit var panel : ExitPanel

    init {
        inflate(context, R.layout.view_pull_exit, this)
        GestureControl().initialize(this, this, this)

    }


    override fun onSingleTap() {
        panel.animateOpen()
    }

    override fun swipeLeftToRight() {
        panel.animateClosed()
    }

    override fun swipeRightToLeft() {
        panel.animateOpen()
    }
}
