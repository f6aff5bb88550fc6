/*
 * A pull handle for the layout detail panel that forwards its own gestures to that panel. A single
 * tap or a left-to-right swipe opens it, and a right-to-left swipe closes it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.layoutdetailpanel

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView

class LayoutDetailPullView(context: Context, attrs: AttributeSet) : PullView(context, attrs), GestureControlDelegate {
    /**
     * Set by LayoutDetailPanel's init; it must be assigned before any gesture on this view
     * arrives.
     */
    override lateinit var panel : LayoutDetailPanel;

    init {
        View.inflate(context, R.layout.view_pull_detail_layout, this);
        val gestureControl = GestureControl();
        // Registers this view as both the gesture target and the gesture delegate.
        gestureControl.initialize(this, this, this);
    }

    override fun onSingleTap() {
        val width = this.getWidth();
        val points = IntArray(2);
        this.getLocationOnScreen(points);
        val pullViewRect = Rect();
        this.getDrawingRect(pullViewRect);
        // A tap anywhere on the view opens the panel.
        this.panel.animateOpen();
    }

    /**
     * GestureControlDelegate functions
     */
    override fun swipeLeftToRight() {
        this.panel.animateOpen();
    }

    override fun swipeRightToLeft() {
        this.panel.animateClosed();
    }
}
