/*
 * A mission-type button swaps the inherited press behaviour for a caller-supplied handler, while
 * keeping the parent's icon, label and highlight drawing.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class MissionTypeSatelliteButton(optionsMenuInfoViewInit: OptionsMenuInfoView, view: SatelliteView? = null, imageViewInit: ImageView, textViewInit: TextView, completionHandlerInit: ()  -> Unit)
    : MissionTypeButton(optionsMenuInfoViewInit, view, imageViewInit, textViewInit) {
        /**
         * Declared as var, so the handler can be replaced after construction.
         */
        var completionHandler: () -> Unit = completionHandlerInit

    // Handling various types of On Press Functions
    override fun onButtonPress() {
        // Because super is not called, neither the base button press nor the parent's
        // handleStopToImageToggle call runs.
        completionHandler()
    }
}
