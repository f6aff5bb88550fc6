/*
 * Brings the New Mission screen through start-up with a Phantom 4 Pro that reports 12 satellites
 * at 45.5, -73.6. It then presses the flight control panel's simulate control three times: once to
 * cancel, once to confirm and once to stop. Each step waits with answerAlertsUntil before
 * asserting, so the checks see the settled state. The options pull view's satellite label is the
 * wait signal: it shows 10 while simulating and 12 after stopping. The companion's class set-up
 * makes Retrofit answers arrive on the main thread before any test here runs.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.states.NeutralFCState
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.RemoteIDControllerSUState
import com.pridevan.mappilotproandroid.answerAlertsUntil
import com.pridevan.mappilotproandroid.openNewMissionScreen
import com.pridevan.mappilotproandroid.press
import com.pridevan.mappilotproandroid.retrofitAnswersOnTheMainThreadFromNowOn
import com.pridevan.mappilotproandroid.startApp
import dji.common.product.Model
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Listing retrofit2 under instrumentedPackages makes Robolectric load Retrofit's classes through
 * its instrumenting class loader.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class SimulatorTest {
    companion object {
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }

    /**
     * The flight control panel's SIM button asks first (cancelling leaves the drone as it was),
     * then starts the drone's simulator where the aircraft is, with the simulator's 10 satellites
     * (the drone has 12), and marks the button; a second press stops it.
     */
    @Test
    fun theSimButtonStartsAndStopsTheDronesSimulator() {
        // The existing connection is dropped first, so the screen below connects afresh with the
        // model, satellite count and home location set next.
        DJISDKManager.getInstance().stopConnectionToProduct()
        DJISDKManager.setModel(Model.PHANTOM_4_PRO)
        DJISDKManager.setGpsSatellites(12)
        DJISDKManager.setHomeLocation(45.5, -73.6)
        // The third element of startApp's result opens New Mission; the screen returned is closed
        // at the end of the test.
        val screen = startApp(asAPlanner = true).third.get().openNewMissionScreen()
        val activity = screen.get()
        // The test waits for the remote ID start-up state, a neutral flight controller and a
        // visible panel, so the clicks below land on a fully connected panel.
        activity.answerAlertsUntil { activity.startUpStateMachine.state is RemoteIDControllerSUState &&
            activity.drone.flightController?.fcState is NeutralFCState && activity.flightControlPanel.visibility == View.VISIBLE }
        // The SDK aircraft's simulator is read directly, so the SDK side is checked apart from the
        // app's own drone.simulator.
        val simulator = (DJISDKManager.getInstance().product as Aircraft).flightController.simulator
        val infoView = activity.flightControlPanel.infoView
        val simLabel = infoView.findViewById<TextView>(R.id.SimulatorTextView)
        // The satellite count changes when the simulator takes over, so this label tells the test
        // when each switch has happened.
        val satellites = activity.optionsMenuPanel.pullView.satelliteCountLabel

        infoView.findViewById<View>(R.id.SimulateImageView).performClick()
        assertEquals(activity.getString(R.string.flight_control_start_simulator_title), activity.messageManager.currentPackage?.title)
        activity.press(activity.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle))
        // Waiting on the label's enabled state gives the cancel path a point at which to check
        // that the simulator never started.
        activity.answerAlertsUntil { simLabel.isEnabled }
        assertFalse(simulator.isSimulatorActive)

        infoView.findViewById<View>(R.id.SimulateImageView).performClick()
        activity.press(activity.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle))
        // The label shows the simulator's 10 satellites only once the simulation is live.
        activity.answerAlertsUntil { satellites.text == "10" }
        assertTrue(simulator.isSimulatorActive)
        assertTrue(activity.drone.simulator!!.simulatorState)
        // A latitude of 45.5 matches the home location set above, within 1e-6, which shows the
        // simulator started where the aircraft was.
        assertEquals(45.5, activity.drone.simulator!!.location!!.coordinate.latitude, 1e-6)
        // The label turns #F89E00 while simulating and goes back to white after the stop below.
        assertEquals(Color.parseColor("#F89E00"), simLabel.currentTextColor)

        // The stop needs no confirmation press; the label returning to "12" shows the aircraft's
        // own satellite count again.
        infoView.findViewById<View>(R.id.SimulateImageView).performClick()
        activity.answerAlertsUntil { satellites.text == "12" }
        assertFalse(simulator.isSimulatorActive)
        assertEquals(Color.WHITE, simLabel.currentTextColor)
        screen.close()
        // the stand-in's settings outlive the test
        DJISDKManager.setGpsSatellites(18)
        // 18 satellites and home 45.0, -75.0 are put back so later tests in the same run start
        // from them.
        DJISDKManager.setHomeLocation(45.0, -75.0)
    }
}
