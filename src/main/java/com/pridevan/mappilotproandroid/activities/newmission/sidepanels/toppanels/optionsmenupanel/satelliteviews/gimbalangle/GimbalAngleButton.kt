/*
 * Defines the options-menu button for the gimbal angle setting: it passes its four constructor
 * arguments unchanged to OptionsMenuInfoButton, with the satellite view defaulting to null, and
 * differs from the base only in the drawables it supplies.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class GimbalAngleButton (
    optionsMenuInfoViewInit: OptionsMenuInfoView,
    view: SatelliteView? = null,
    imageViewInit: ImageView,
    textViewInit: TextView
    ) : OptionsMenuInfoButton(optionsMenuInfoViewInit,view,imageViewInit,textViewInit) {

    /**
     * Angle icon pair, with the orange variant as the highlight one.
     */
    override var normalResource: Int = R.drawable.angle
    override var highlightResource: Int = R.drawable.angle_orange

}
