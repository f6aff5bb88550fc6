/*
 * Supplies the options menu entry for overlap by reusing all of OptionsMenuInfoButton and changing
 * only which drawables it shows.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class OverlapButton(
    optionsMenuInfoViewInit: OptionsMenuInfoView,
    view: SatelliteView? = null,
    imageViewInit: ImageView,
    textViewInit: TextView,

    ) : OptionsMenuInfoButton(optionsMenuInfoViewInit, view, imageViewInit, textViewInit) {
    /**
     * These two drawables are the pair the base class picks from, with the orange icon given as
     * the highlight resource.
     */
    override var normalResource = R.drawable.overlap_icon
    override var highlightResource = R.drawable.overlap_icon_orange
}
