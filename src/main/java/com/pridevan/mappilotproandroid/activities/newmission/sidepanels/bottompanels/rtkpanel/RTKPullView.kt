/*
 * Pull handle for the RTK panel: it inflates its layout, registers itself with a GestureControl as
 * the gesture delegate, and turns a single tap or a right-to-left swipe into opening the panel and
 * a left-to-right swipe into closing it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel

import android.content.Context
import android.util.AttributeSet

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel

class RTKPullView(context: Context, attrs: AttributeSet) : PullView(context, attrs), GestureControlDelegate {
    /**
     * Must be assigned before any gesture arrives, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var panel: RTKPanel

    init {
        inflate(context, R.layout.view_pull_rtk, this)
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

    fun readyForUpload() {

    }
}
