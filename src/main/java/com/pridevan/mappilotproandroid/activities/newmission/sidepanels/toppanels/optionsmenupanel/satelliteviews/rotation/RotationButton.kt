/*
 * Supplies the rotation entry of the options menu as an OptionsMenuInfoButton whose normal and
 * highlight drawables are the rotation icon and its orange variant; every other behaviour comes
 * from the base class.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class RotationButton(optionsMenuInfoViewInit: OptionsMenuInfoView, view: SatelliteView? = null, imageViewInit: ImageView, textViewInit: TextView) : OptionsMenuInfoButton(optionsMenuInfoViewInit, view, imageViewInit, textViewInit) {

    /**
     * These two overrides are the only change from the base button; all constructor arguments pass
     * straight through.
     */
    override var normalResource = R.drawable.rotation_icon
    override var highlightResource = R.drawable.rotation_icon_orange
}
