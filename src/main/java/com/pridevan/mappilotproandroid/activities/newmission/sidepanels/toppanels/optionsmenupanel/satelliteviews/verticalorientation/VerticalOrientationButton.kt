/*
 * Supplies the compass icons for one options-menu button. The views and the optional satellite
 * view are passed unchanged to OptionsMenuInfoButton, and only the normal and highlighted
 * drawables are overridden.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class VerticalOrientationButton(optionsMenuInfoViewInit: OptionsMenuInfoView,
                                view: SatelliteView? = null,
                                imageViewInit: ImageView,
                                textViewInit: TextView):
        OptionsMenuInfoButton(optionsMenuInfoViewInit,view,imageViewInit,textViewInit) {
    /**
     * The plain compass is the normal state; the orange variant is the highlighted state, matching
     * the orange used for selections elsewhere in this panel.
     */
    override var normalResource = R.drawable.compass_icon
    override var highlightResource = R.drawable.compass_icon_orange
}
