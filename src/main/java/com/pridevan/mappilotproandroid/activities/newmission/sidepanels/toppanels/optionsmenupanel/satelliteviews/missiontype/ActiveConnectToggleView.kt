/*
 * A toggle view reuses the shared toggle layout, relabels it "Connectionless" and ties it to the
 * mission planner's active-connect setting. User clicks go through onToggle into activeConnectSP,
 * and setActiveConnectButton pushes outside state back into the checkbox. Both directions invert
 * the flag, because a checked box means active connect is off.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class ActiveConnectToggleView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs) {

    /**
     * Stays null until the owner assigns it, and while it is null a click changes only the
     * checkbox.
     */
    var panel: OptionsMenuPanel? = null

    lateinit var activeConnectToggle: CheckBox

    init {
        View.inflate(context, R.layout.view_toggle_image_to_stop, this)

        activeConnectToggle = findViewById(R.id.stopToImageToggle)
        activeConnectToggle.setOnClickListener { onToggle() }

        val linearLayoutJava = findViewById(R.id.toggleLabel) as TextView
        linearLayoutJava.text = "Connectionless"

        setChangeDistance(-151.0f)
        setHorizontalSlide(false)
    }

    // The checkbox shows "connectionless", so its checked state is the inverse of active connect
    private fun onToggle()  {
        panel?.activity?.missionPlanner?.activeConnectSP?.set(!activeConnectToggle.isChecked, true, true, true)
    }

    /**
     * Setting isChecked in code does not fire the click listener, so syncing the box from the
     * planner never writes back to the planner.
     */
    fun setActiveConnectButton(active: Boolean, enabled: Boolean) {
        activeConnectToggle.isChecked = !active
        activeConnectToggle.isEnabled = enabled
    }

}
