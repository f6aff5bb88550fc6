/*
 * Defines the options-menu button for overlap, which swaps between the plain and orange overlap
 * icons for its normal and highlighted states and hands its info view, optional satellite view,
 * image view and text view straight to the base button.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.samplingrate

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class SamplingRateButton : OptionsMenuInfoButton {
    override var normalResource = R.drawable.overlap_icon
    override var highlightResource = R.drawable.overlap_icon_orange

    /**
     * The satellite view defaults to null, so the button can be built without one.
     */
    constructor(optionsMenuInfoViewInit: OptionsMenuInfoView, view: SatelliteView? = null, imageViewInit: ImageView, textViewInit: TextView) : super(optionsMenuInfoViewInit, view, imageViewInit, textViewInit)
}
