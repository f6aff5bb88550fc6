/*
 * Acts as the pull handle for the flight stats panel. After inflating its layout it registers
 * itself for gestures. A tap or a right-to-left swipe opens the panel, and a left-to-right swipe
 * closes it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView

class FlightStatsPullView(context: Context, attrs: AttributeSet) : PullView(context, attrs), GestureControlDelegate {

	/**
	 * Declared lateinit, so it must be assigned before any gesture arrives, or the callbacks throw
	 * UninitializedPropertyAccessException.
	 */
	override lateinit var panel: FlightStatsPanel

	init {
		View.inflate(context, R.layout.view_pull_stats_flight, this)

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
