/*
 * Shows the flight statistics detail view. It inflates the stats layout, caches its value labels,
 * and sends taps and swipes on itself to the owning panel. A tap or a left-to-right swipe closes
 * the panel, and a right-to-left swipe opens it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.InfoView

class FlightStatsInfoView(context: Context, attrs: AttributeSet) : InfoView(context, attrs), GestureControlDelegate {

	var imageCountLabel : TextView
	var flightTimeLabel : TextView
	var distanceFlownLabel : TextView
	var speedLabel : TextView
	var altitudeATLLabel : TextView
	var motionBlurLabel : TextView

	init {
		// Inflation must come before the findViewById calls below, because the labels exist only
		// once the layout is attached to this view.
		View.inflate(context, R.layout.view_info_stats_flight, this)
		imageCountLabel = findViewById(R.id.ImageCountValueTextView)
		flightTimeLabel = findViewById(R.id.TimeValueTextView)
		distanceFlownLabel = findViewById(R.id.DistanceFlownValueTextView)
		speedLabel = findViewById(R.id.SpeedValueTextView)
		altitudeATLLabel = findViewById(R.id.AltitudeValueTextView)
		motionBlurLabel = findViewById(R.id.MotionBlurValueTextView)

		// Passes this view to GestureControl in all three roles.
		GestureControl().initialize(this, this, this)
	}

	override fun onSingleTap() {
		this.panel.animateClosed()
	}

	override fun swipeLeftToRight() {
		this.panel.animateClosed()
	}

	override fun swipeRightToLeft() {
		this.panel.animateOpen()
	}

	fun updateDistance(dist : Double) {
		// Looks the view up by id on each call instead of using a cached label, and formats to two
		// decimals in the default locale, so 12.345 becomes "12.35 m".
		findViewById<TextView>(R.id.distanceTextView).text = String.format("%.2f m", dist)
	}
}
