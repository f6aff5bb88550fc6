/*
 * Supplies the max-speed entry of the options menu. It reuses OptionsMenuInfoButton for everything
 * except the two drawable resources, and passes the info view, the optional satellite view, the
 * image view and the text view straight to the base constructor.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class MaxSpeedButton(optionsMenuInfoViewInit: OptionsMenuInfoView, view: SatelliteView? = null, imageViewInit:
ImageView, textViewInit: TextView) :
        OptionsMenuInfoButton(optionsMenuInfoViewInit, view, imageViewInit, textViewInit) {

    /**
     * Only these two resource ids differ from the base button.
     */
    override var normalResource = R.drawable.maximum_speed_icon
    override var highlightResource = R.drawable.maximum_speed_icon_orange
}
