/*
 * Defines the options-menu button for the ground offset setting. It forwards its four constructor
 * arguments unchanged to OptionsMenuInfoButton, with the satellite view defaulting to null, and
 * overrides only the normal and highlight drawable resources with the offset icons, the highlight
 * one being the orange variant.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class GroundOffsetButton (   optionsMenuInfoViewInit: OptionsMenuInfoView,
                             view: SatelliteView? = null,
                             imageViewInit: ImageView,
                             textViewInit: TextView
) :  OptionsMenuInfoButton(optionsMenuInfoViewInit,view,imageViewInit,textViewInit) {

    override var normalResource: Int = R.drawable.offset_icon
    override var highlightResource: Int = R.drawable.offset_icon_orange

}
