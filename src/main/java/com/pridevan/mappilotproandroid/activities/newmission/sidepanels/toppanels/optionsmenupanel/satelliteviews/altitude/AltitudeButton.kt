/*
 * Supplies the altitude entry of the options menu info view with its two icons, the orange one for
 * the highlighted state and the plain one otherwise; everything else, including when each icon is
 * shown, comes from OptionsMenuInfoButton.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class AltitudeButton(optionsMenuInfoViewInit: OptionsMenuInfoView, view: SatelliteView? = null,
                     imageViewInit: ImageView, textViewInit: TextView) : OptionsMenuInfoButton(optionsMenuInfoViewInit, view,
        imageViewInit, textViewInit) {

    override var highlightResource: Int = R.drawable.gsd_icon_orange
    override var normalResource: Int = R.drawable.gsd_icon
}
