/*
 * Builds a left side panel that slides open on a tap or a left-to-right swipe and slides closed on
 * a right-to-left swipe. Opening or closing also moves its three satellite views. The pull view is
 * hidden while the panel is open and shown while it is closed, so it can be used to reopen the
 * panel. The info and pull child views get a reference back to this panel. The panel closes itself
 * 250 ms after construction.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel

class ChangeMapTypePanel(context: Context, attrs: AttributeSet) : SidePanel(context, attrs), GestureControlDelegate, MMEFlightControllerObserver {
    lateinit var mapTypeSatellite: MapTypeSatelliteView
    lateinit var followModeSatelliteView: FollowModeSatelliteView
    lateinit var zoneControlSatelliteView: ZoneControlSatelliteView
    lateinit var infoView: ChangeMapTypeInfoView
    lateinit var pullView: ChangeMapTypePullView
    init {
       inflate(context, R.layout.panel_type_map_change, this)
        infoView = findViewById(R.id.changeMapTypeInfoView)
        pullView = findViewById(R.id.changeMapTypePullView)
        // The pull view sends its taps and swipes to this reference, so the reference is set
        // straight after the view is looked up.
        pullView.panel = this
        infoView.panel = this
        GestureControl().initialize(this, this, this)
        changeDistance = -195f
        // This delayed call reaches animateClosed, which reads the three satellite lateinit
        // fields, so those fields must be assigned before it runs.
        MMETimer().startDelay(250) { animateClosed() }
    }
    override fun flightControllerGPSLock(loc: MMELocation) {

    }
    override fun flightControllerState(state: MMEFlightControllerState) {

    }
    override fun onSingleTap() {
        animateOpen()
    }
    override fun swipeLeftToRight() {
        animateOpen()
    }
    override fun swipeRightToLeft() {
        animateClosed()
    }
    /**
     * The base class close runs first, then each satellite view closes and the pull view is shown.
     */
    override fun animateClosed() {
        super.animateClosed()
        mapTypeSatellite.animateClosed()
        followModeSatelliteView.animateClosed()
        zoneControlSatelliteView.animateClosed()
        pullView.visibility = View.VISIBLE
    }
    /**
     * This mirrors animateClosed, but the pull view is set to GONE instead.
     */
    override fun animateOpen() {
        super.animateOpen()
        mapTypeSatellite.animateOpen()
        followModeSatelliteView.animateOpen()
        zoneControlSatelliteView.animateOpen()
        pullView.visibility = View.GONE
    }
}
