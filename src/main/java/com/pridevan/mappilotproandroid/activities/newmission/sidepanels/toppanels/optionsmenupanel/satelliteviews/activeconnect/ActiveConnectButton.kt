/*
 * An info-view button that shows and toggles the mission's active-connect state. A press sends the
 * inverse of mission.isActiveConnect to activeConnectSP. setActiveButton redraws the label and
 * wifi icon for a given state and enables or disables the button. Highlighting is overridden to do
 * nothing, and both drawable resources point to the same plain wifi icon.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.activeconnect

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class ActiveConnectButton(optionsMenuInfoViewInit: OptionsMenuInfoView, view: SatelliteView? = null, imageViewInit: ImageView, textViewInit: TextView) :
    OptionsMenuInfoButton(optionsMenuInfoViewInit, view, imageViewInit, textViewInit) {

    override var normalResource: Int = R.drawable.glyphicons_33_wifi_alt
    override var highlightResource: Int = R.drawable.glyphicons_33_wifi_alt

    /**
     * Passes the negation of the current isActiveConnect with three true flags; if activeConnectSP
     * is null, the press does nothing.
     */
    override fun onButtonPress() {
        val activity = infoView.panel.activity
        activity.missionPlanner.activeConnectSP?.set(!activity.missionPlanner.mission.isActiveConnect, true, true, true)
    }

    /**
     * For example, active=false and enabled=true shows the connectionless text and slashed icon,
     * calls enable(), and sets imageView.isEnabled to true.
     */
    fun setActiveButton(active: Boolean, enabled: Boolean) {
        if (active) {
            textView.text = infoView.panel.activity.resources.getString(R.string.options_menu_info_view_active_connect)
            imageView.setImageResource(R.drawable.glyphicons_33_wifi_alt)
        }
        else {
            textView.text = infoView.panel.activity.resources.getString(R.string.options_menu_info_view_connectionless)
            imageView.setImageResource(R.drawable.glyphicons_33_wifi_alt_slash)
        }
        if (enabled)
            enable()
        else
            disable()
        imageView.isEnabled = enabled
    }

    /**
     * The empty override keeps any base-class highlight behaviour from running for this button.
     */
    override fun highlight(highlighted: Boolean) {}
}
