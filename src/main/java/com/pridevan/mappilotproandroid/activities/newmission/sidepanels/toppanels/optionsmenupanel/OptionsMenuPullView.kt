/*
 * Shows live flight telemetry in a pull-down options panel: satellite count, range and bearing to
 * the drone, GPS connection status, drone battery, remote signal and phone battery. Flight
 * controller, battery and communicator callbacks each post their label updates through
 * panel.activity.runOnUiThread. The lateinit panel must be set before any callback or tap arrives,
 * because every one of them dereferences it. Phone battery is not pushed by a callback; a timer
 * started in the constructor polls it and is stopped on detach. Taps arrive through GestureControl
 * and toggle the panel open or closed.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.components.MMECommunicatorObserver
import com.pridevan.dronekitlibrary.mmedrone.components.battery.MMEBatteryObserver
import com.pridevan.dronekitlibrary.mmedrone.components.battery.MMEBatteryState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView

class OptionsMenuPullView : PullView, GestureControlDelegate, MMEFlightControllerObserver, MMEBatteryObserver,
    MMECommunicatorObserver{

    override lateinit var panel: OptionsMenuPanel
    var satelliteCountLabel: TextView // number of satellites
    var rangeLabel: TextView
    var connectionLabel: TextView
    var droneBatteryLabel: TextView
    var remoteControlPercentageLabel: TextView
    var deviceBatteryLabel: TextView
    var phoneBatteryTimer: MMETimer

    /**
     * Inflation must come before the findViewById calls so the child labels exist, and reset()
     * must run after every label it writes has been looked up.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.view_pull_menu_options, this)
        satelliteCountLabel = findViewById(R.id.satelliteCountTextView)
        // This view is handed to GestureControl as its GestureControlDelegate, so taps reach
        // onSingleTap below.
        GestureControl().initialize(this, this, this)
        rangeLabel = findViewById(R.id.rangeTextView)
        connectionLabel = findViewById(R.id.connectedTextView)
        droneBatteryLabel = findViewById(R.id.droneBatteryPercentageTextView)
        remoteControlPercentageLabel = findViewById(R.id.signalStrengthTextView)
        deviceBatteryLabel = findViewById(R.id.phoneBatteryPercentageTextView)

        reset()

        phoneBatteryTimer = MMETimer()
        // The interval is passed as 10_000 to MMETimer; the repeating closure holds this view
        // until stop() is called on detach.
        phoneBatteryTimer.startRepeating(10_000) { updatePhoneBatteryLabel() }
    }

    // The view stays in its screen's layout until the screen is destroyed, so the poll ends here.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        phoneBatteryTimer.stop()
    }

    private fun updatePhoneBatteryLabel() {
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // A null receiver returns the current sticky battery intent without registering anything,
        // so nothing needs unregistering.
        val batteryStatus: Intent? = context.registerReceiver(null, intentFilter)
        val level: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // Level is converted to a percentage of scale, e.g. level 90 with scale 200 gives 45.
        val batteryPct: Int = (level.toDouble() / scale * 100).toInt()

        deviceBatteryLabel.text = "${batteryPct}%"
    }

    /* State Delegate Methods */

    override fun batteryDidUpdate(state: MMEBatteryState) {
        // Observer callbacks may not arrive on the main thread, so each one posts its view write
        // to the UI thread.
        panel.activity.runOnUiThread {
            droneBatteryLabel.text = state.chargeRemaingInPercent.toString() + "%"
        }
    }

    override fun communicatorDidUpdate(percentage: Int) {
        panel.activity.runOnUiThread {
            remoteControlPercentageLabel.text = percentage.toString() + "%"
        }
    }

    override fun communicatorLowSignalPresent() {
        return
    }

    /**
     * Any GPS lock marks the drone as connected; flightControllerState replaces this with a
     * satellites-needed message while the map view reports no GPS lock.
     */
    override fun flightControllerGPSLock(loc: MMELocation) {
        panel.activity.runOnUiThread {
            connectionLabel.text = panel.activity.resources.getString(R.string.options_menu_connection_label_connected)
        }
    }

    override fun flightControllerState(state: MMEFlightControllerState) {
        // Range is measured from the remote, else the phone, else the flight controller's home point

        var homeLoc: MMELocation? = null

        // The remote location counts only when valid, but the phone location is used whenever it
        // is non-null. If no source qualifies, homeLoc stays null and the range label shows the
        // home-not-set message.
        if (panel.activity.drone.remote?.location != null && panel.activity.drone.remote?.location!!.isValid) {
            Log.d("SATS", "home loc is remote location")
            homeLoc = panel.activity.drone.remote?.location!!
        } else if (panel.activity.locManager.mostRecentPhoneLocation != null) {
            Log.d("SATS", "home locatin is most recent phone location")
            homeLoc = panel.activity.locManager.mostRecentPhoneLocation
        } else if (state.hpLocation != null && state.hpLocation!!.isValid) {
            Log.d("SATS", "home location is fc state hp location")
            homeLoc = state.hpLocation
        } else {
            Log.d("SATS", "no home location")
        }

        panel.activity.runOnUiThread {

            state.acLocation?.let { droneLoc ->
                val home = homeLoc
                if (droneLoc.isValid && home != null && home.isValid) {
                    val distance = home.distance(droneLoc)
                    val degreeHeading = GeoUtilities.getDegreeHeading(home, droneLoc)
                    // The metric string gets the raw distance, and the imperial string gets it
                    // converted by feetFrom; both get the same heading from home to drone.
                    rangeLabel.text =
                        if (panel.activity.isMetric) panel.activity.resources.getString(
                            R.string.options_menu_range_label_metric, distance, degreeHeading
                        )
                        else panel.activity.resources.getString(
                            R.string.options_menu_range_label_imperial, GeoUtilities.feetFrom(
                                distance
                            ), degreeHeading
                        )
                    // The logger receives the unconverted distance whatever unit is displayed.
                    panel.activity.flightLogger.rangeToDroneTemp = distance

                    // The bearing from home to drone is compared with the phone's compass heading,
                    // so the indicator points toward the drone relative to where the phone faces.
                    val headingDiff =
                        GeoUtilities.getHeadingDiff(
                            panel.activity.locManager.mostRecentPhoneHeading.toDouble(),
                            degreeHeading
                        )
                    panel.directionIndicatorSatelliteView.updateWithHeadingDifference(headingDiff)
                } else {
                    rangeLabel.text =
                        panel.activity.resources.getString(R.string.options_menu_range_home_not_set_message)
                }
            } ?: run {
                rangeLabel.text =
                    panel.activity.resources.getString(R.string.options_menu_range_home_not_set_message)
            }

            satelliteCountLabel.text = state.numOfSatallites.toString()
            // connected to drone is actually connected to gps
            if (!panel.activity.mmeMapView.droneIsGPSLocked) {
                // The count is clamped to at least one: 5 satellites gives 3 needed, and 8 or more
                // gives 1.
                val satsNeeded = if (8 - state.numOfSatallites < 1) 1 else 8 - state.numOfSatallites
                connectionLabel.text = resources.getString(R.string.more_sats_required, satsNeeded)
            }
        }
    }

    override fun onSingleTap() {
        // A single tap toggles the panel according to its current isOpen state.
        if (panel.isOpen) {
            panel.animateClosed()
        } else {
            panel.animateOpen()
        }
    }

    /**
     * Sets placeholder text until telemetry arrives; the connection and phone battery labels are
     * left as they are.
     */
    fun reset() {
        droneBatteryLabel.text = "--"
        satelliteCountLabel.text = "--"
        remoteControlPercentageLabel.text = "--"
        rangeLabel.text = context.resources.getString(R.string.options_menu_range_default_null)
    }
}
