/*
 * A sliding side panel for flight control, with a pull tab that is visible while the panel is
 * closed and a button that toggles the aircraft error panel. It observes mission execution, moving
 * the info view between upload, flight, stop and continue states inside runOnUiThread. It also
 * observes diagnostics, which turn the error button orange for ten seconds. Gestures on the panel
 * close it, except right-to-left swipes, which open it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.MMEMissionExitEvent
import com.pridevan.dronekitlibrary.mmedrone.components.MMEDiagnosticsObserver
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionerObserver
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel

class FlightControlPanel(context: Context, attrs: AttributeSet) : SidePanel(context, attrs), GestureControlDelegate, MMEMissionExecutionerObserver, MMEDiagnosticsObserver {

    var infoView: FlightControlInfoView
    var pullView: FlightControlPullView
    var aircraftErrorButton: ImageView

    override var observerName: String? = "FlightControlPanel"
    /**
     * Held so that a newer diagnostic can stop the pending revert and restart the ten-second
     * window.
     */
    var alertTimer: MMETimer? = null


    init {
        inflate(context, R.layout.panel_control_flight, this)

        infoView = findViewById(R.id.flightControlInfoView)
        pullView = findViewById(R.id.flightControlPullView)
        pullView.panel = this
        infoView.panel = this

        aircraftErrorButton = findViewById(R.id.aircraftErrorImageView)
        aircraftErrorButton.setOnClickListener {
            onAircraftErrorButton()
        }

        // Routes this panel's taps and swipes to the delegate methods below.
        GestureControl().initialize(this, this, this)
        changeDistance = 20.0F
        this.isOpen = false
    }

    override fun animateClosed() {
        super.animateClosed()
        // The pull tab is how the panel is reopened, so closing shows it and animateOpen hides it.
        pullView.visibility = VISIBLE
    }

    fun animateInitialShowing() {
        visibility = VISIBLE
        // Places the panel at changeDistance on the x axis before running the closing animation.
        translationX = changeDistance
        animateClosed()
    }

    override fun animateOpen() {
        super.animateOpen()
        pullView.visibility = GONE
    }

    override fun flightStarted(error: MMEError?) {
        activity.runOnUiThread {
            infoView.apply {
                // Take-off controls are re-enabled whatever the outcome of the start.
                takeOffButton.isEnabled = true
                takeOffButton.alpha = 1.0f
                takeOffLabel.isEnabled = true
                takeOffLabel.alpha = 1.0f
            }

            if (error == null) {
                Log.d("TESTING", "FlightControlPanel: flight started!")
                infoView.readyForFlight()
                // After a successful start the panel closes, but only if it is open. A failed
                // start goes back to the upload-ready state.
                if (isOpen) {
                    animateClosed()
                }
            } else {
                infoView.readyForUpload()
            }
        }
    }

    override fun missionContinued(error: MMEError?) {
        activity.runOnUiThread {
            // On error the info view keeps its current state.
            if (error == null) {
                infoView.readyToStop()
            }
        }
    }

    override fun missionExited(event: MMEMissionExitEvent) {

    }

    override fun missionPaused(error: MMEError?) {
        activity.runOnUiThread {
            if (error == null) {
                infoView.readyToContinue()
            }
        }
    }

    override fun missionUpdateLanded(missionCompleted: Boolean) {
        activity.runOnUiThread {
            // Only a completed mission returns to the upload state; a landing without completion
            // leaves the view unchanged.
            if (missionCompleted) {
                infoView.readyForUpload()
            }
        }
    }

    override fun newDiagnosticForLog(englishStr: String, count: Int) {
        aircraftErrorButton.setImageResource(R.drawable.alert_icon_orange)
        // Stopping the old timer means only the latest diagnostic's 10000 ms delay restores the
        // normal icon. For example, diagnostics at 0 s and 6 s keep the icon orange until 16 s.
        alertTimer?.let {
            it.stop()
        }
        alertTimer = MMETimer().apply {
            startDelay(10000) {
                aircraftErrorButton.setImageResource(R.drawable.alert_icon)
            }
        }
    }

    //Gesture Control Delegate
    override fun onLongTap() {
        animateClosed()
    }

    override fun onSingleTap() {
        animateClosed()
    }

    override fun swipeLeftToRight() {
        animateClosed()
    }

    override fun swipeRightToLeft() {
        animateOpen()
    }

    /**
     * VISIBLE becomes GONE, and GONE or INVISIBLE becomes VISIBLE.
     */
    fun onAircraftErrorButton() {
        activity.aircraftErrorPanel.visibility =
                if (activity.aircraftErrorPanel.visibility == View.VISIBLE) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
    }
}
