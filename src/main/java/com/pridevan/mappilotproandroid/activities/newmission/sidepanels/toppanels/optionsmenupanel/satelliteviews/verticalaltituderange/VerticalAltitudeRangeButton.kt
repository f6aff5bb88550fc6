/*
 * Info button for the vertical altitude range option. It hands the info view, the optional
 * satellite view, the image view and the text view unchanged to OptionsMenuInfoButton. Its only
 * changes are the normal and highlighted drawables.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

/**
 * The default null for view sits before parameters that have no default, so a caller can leave it
 * out only by naming the later arguments.
 */
class VerticalAltitudeRangeButton(optionsMenuInfoViewInit: OptionsMenuInfoView,
                                  view: SatelliteView? = null,
                                  imageViewInit: ImageView,
                                  textViewInit: TextView) : OptionsMenuInfoButton(optionsMenuInfoViewInit,
                                                                                  view,
                                                                                  imageViewInit,
                                                                                  textViewInit) {

    override var normalResource: Int = R.drawable.vertical_altitude_range
    /**
     * Orange variant of the same icon, used for the highlighted state.
     */
    override var highlightResource: Int = R.drawable.vertical_altitude_range_orange

}
