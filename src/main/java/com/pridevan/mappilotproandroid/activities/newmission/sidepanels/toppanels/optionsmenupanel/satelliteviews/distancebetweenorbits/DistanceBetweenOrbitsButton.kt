/*
 * Defines the options-menu info button for distance between orbits. It keeps all the behaviour of
 * OptionsMenuInfoButton and only supplies its own two icons: a plain drawable for the normal state
 * and an orange one for the highlighted state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

/**
 * The view parameter defaults to null, so callers may build the button without passing a satellite
 * view.
 */
class DistanceBetweenOrbitsButton(optionsMenuInfoViewInit: OptionsMenuInfoView,
                                  view: SatelliteView? = null,
                                  imageViewInit: ImageView,
                                  textViewInit: TextView)
    : OptionsMenuInfoButton(optionsMenuInfoViewInit, view, imageViewInit, textViewInit) {

    override var normalResource = R.drawable.distance_between_orbits;
    override var highlightResource = R.drawable.distance_between_orbits_orange;
}
