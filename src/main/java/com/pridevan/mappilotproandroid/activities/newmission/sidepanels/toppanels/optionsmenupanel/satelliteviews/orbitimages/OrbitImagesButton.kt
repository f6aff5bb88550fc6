/*
 * Provides the orbit-images entry button for the options menu info row: it subclasses
 * OptionsMenuInfoButton, forwards every constructor argument unchanged, and only supplies the two
 * drawable ids, leaving all behaviour to the base class.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class OrbitImagesButton(
    optionsMenuInfoViewInit: OptionsMenuInfoView,
    view: SatelliteView? = null,
    imageViewInit: ImageView,
    textViewInit: TextView
): OptionsMenuInfoButton(optionsMenuInfoViewInit, view, imageViewInit, textViewInit) {
    /**
     * Plain icon id; the orange variant below fills highlightResource.
     */
    override var normalResource = R.drawable.images_per_orbit
    override var highlightResource = R.drawable.images_per_orbit_orange
}
