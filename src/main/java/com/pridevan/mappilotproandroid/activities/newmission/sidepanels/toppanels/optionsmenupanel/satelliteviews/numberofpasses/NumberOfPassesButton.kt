/*
 * Provides the number-of-passes entry button for the options menu info row by subclassing
 * OptionsMenuInfoButton and supplying only its two drawable ids; every constructor argument,
 * including the optional SatelliteView, passes unchanged to the base class, which holds all
 * behaviour.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class NumberOfPassesButton(
    optionsMenuInfoViewInit: OptionsMenuInfoView,
    view: SatelliteView? = null,
    imageViewInit: ImageView,
    textViewInit: TextView
): OptionsMenuInfoButton(optionsMenuInfoViewInit, view, imageViewInit, textViewInit) {
    /**
     * Plain icon id; the orange variant below fills highlightResource.
     */
    override var normalResource = R.drawable.number_of_passes_icon
    override var highlightResource = R.drawable.number_of_passes_icon_orange
}
