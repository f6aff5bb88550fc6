/*
 * The options-menu info button for the safe height. It passes the info view, the optional
 * satellite view, the image view and the text view straight to OptionsMenuInfoButton, and only
 * sets its own icons.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class SafeHeightButton(
    optionsMenuInfoViewInit: OptionsMenuInfoView,
    thisSatelliteViewInit: SatelliteView? = null,
    imageViewInit: ImageView,
    textViewInit: TextView,
    ) : OptionsMenuInfoButton(optionsMenuInfoViewInit, thisSatelliteViewInit, imageViewInit, textViewInit){
    /**
     * Icon shown normally, with an orange variant used as the highlight.
     */
    override var normalResource = R.drawable.safe_height_icon
    override var highlightResource = R.drawable.safe_height_icon_orange
}
