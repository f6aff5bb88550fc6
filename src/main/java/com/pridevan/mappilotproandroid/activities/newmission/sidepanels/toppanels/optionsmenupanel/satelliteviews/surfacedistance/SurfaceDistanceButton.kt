/*
 * Surface-distance entry of the options menu: an OptionsMenuInfoButton that hands its info view,
 * optional satellite view, icon and label straight to the base class. It changes only the two
 * drawable properties, giving a plain surface-distance icon for the normal resource and an orange
 * one for the highlight resource.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class SurfaceDistanceButton(
    optionsMenuInfoViewInit: OptionsMenuInfoView,
    satelliteViewInit: SatelliteView? = null,
    imageViewInit: ImageView,
    textViewInit: TextView
) : OptionsMenuInfoButton(
    optionsMenuInfoViewInit,
    satelliteViewInit,
    imageViewInit,
    textViewInit
) {

    override var normalResource = R.drawable.surface_distance
    override var highlightResource = R.drawable.surface_distance_orange
}
