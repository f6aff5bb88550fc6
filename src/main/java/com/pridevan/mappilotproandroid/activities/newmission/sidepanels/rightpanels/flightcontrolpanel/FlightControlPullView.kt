/*
 * The pull tab shown beside the flight control panel while the panel is closed. Taps and
 * right-to-left swipes on the tab open the panel, and left-to-right swipes close it. The panel
 * field must be assigned before any gesture arrives; FlightControlPanel does this in its init.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel

import android.content.Context
import android.util.AttributeSet

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView

class FlightControlPullView(context: Context, attrs: AttributeSet) : PullView(context, attrs), GestureControlDelegate {
    /**
     * Accessing this before assignment throws UninitializedPropertyAccessException.
     */
    override lateinit var panel: FlightControlPanel

    init {
        inflate(context, R.layout.view_pull_control_flight, this)
        GestureControl().initialize(this, this, this)
    }

    //Gesture Control Delegate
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
