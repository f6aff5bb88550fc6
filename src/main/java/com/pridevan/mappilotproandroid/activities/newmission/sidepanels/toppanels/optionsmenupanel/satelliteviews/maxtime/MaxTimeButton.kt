/*
 * Binds the maximum-time entry of the options menu. It supplies a plain and an orange highlight
 * drawable, points imageView and textView at the max-time views found inside infoView, and sends
 * taps on either view to onButtonPress.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class MaxTimeButton(optionsMenuInfoViewInit: OptionsMenuInfoView, view: SatelliteView? = null, imageViewInit: ImageView, textViewInit: TextView) : OptionsMenuInfoButton(optionsMenuInfoViewInit, view, imageViewInit, textViewInit){
    override var normalResource = R.drawable.maximum_time_icon
    override var highlightResource = R.drawable.maximum_time_icon_orange

    init {
        // These lookups replace the views passed as imageViewInit and textViewInit, so click
        // listeners attach only to the views found by id.
        imageView = infoView.findViewById(R.id.MaxTimeImageView)
        textView = infoView.findViewById(R.id.MaxTimeTitleLabel)
        imageView.setOnClickListener {onButtonPress()}
        textView.setOnClickListener {onButtonPress()}
    }
}
