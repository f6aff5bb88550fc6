package com.pridevan.mappilotproandroid.activities.newmission.sidepanels

import android.view.View
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.states.NeutralFCState
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.RemoteIDControllerSUState
import com.pridevan.mappilotproandroid.answerAlertsUntil
import com.pridevan.mappilotproandroid.logInThrough
import com.pridevan.mappilotproandroid.openNewMissionScreen
import com.pridevan.mappilotproandroid.retrofitAnswersOnTheMainThreadFromNowOn
import com.pridevan.mappilotproandroid.startApp
import com.pridevan.version4.dronetypes.phantom4.DJIP4RTKDrone
import dji.common.camera.SettingsDefinitions
import dji.common.product.Model
import dji.sdk.network.RTKNetworkServiceProvider
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class DronePanelsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }

    /** Turns [picker]'s wheel to the row showing [shown], as a user does. */
    private fun pick(picker: View, shown: String) {
        val wheel = picker.findViewById<NumberPicker>(R.id.myNumberPicker)
        val row = wheel.displayedValues.indexOf(shown)
        val old = wheel.value
        wheel.value = row
        shadowOf(wheel).onValueChangeListener.onValueChange(wheel, old, row)
    }

    /**
     * Connects a Phantom 4 RTK, starts the app, opens New Mission and signs in there as a pro pilot
     * at start-up's login alert; returns once start-up is done, the drone is neutral and [ready].
     */
    private fun openNewMissionAsAProPilot(ready: (NewMissionActivity) -> Boolean): ActivityController<NewMissionActivity> {
        DJISDKManager.getInstance().stopConnectionToProduct()
        DJISDKManager.setModel(Model.PHANTOM_4_RTK)
        val (_, standIn, main) = startApp(asAPlanner = true)
        standIn.apply {
            addAccount("pilot@example.org", "right horse")
            setServiceLevel("pilot@example.org", "pro", "2099-01-01T00:00:00Z")
        }
        val screen = main.get().openNewMissionScreen()
        val activity = screen.get()
        val login = activity.findViewById<MMEAlertLoginView>(R.id.alertLoginView)
        activity.answerAlertsUntil { login.isShown }
        logInThrough(login, "pilot@example.org", "right horse")
        activity.answerAlertsUntil { activity.startUpStateMachine.state is RemoteIDControllerSUState &&
            activity.drone.flightController?.fcState is NeutralFCState && ready(activity) }
        return screen
    }

    /**
     * With a Phantom 4 RTK, which the free tier doesn't fly, the pilot signs in as a pro user at
     * start-up; then the FPV panel is up (no video); exposure mode, ISO and shutter, white balance
     * and manual focus set on the camera show as the camera reads back; the gimbal goes down to
     * 45° (a press past it stays there); the custom NTRIP network the user fills in (this machine's
     * address) starts; after the pilot takes off on a low battery the aircraft errors list it and
     * the flight stats show the hover, their tab opening and closing the panel.
     */
    @Test
    fun theDronePanelsSetTheCameraGimbalAndRTKAndShowErrorsAndStats() {
        DJISDKManager.setGpsSatellites(14)
        DJISDKManager.setBatteryPercent(18)
        val screen = openNewMissionAsAProPilot { it.flightControlPanel.visibility == View.VISIBLE }
        val activity = screen.get()
        assertTrue(activity.drone is DJIP4RTKDrone)
        assertEquals(1f, activity.fpvPanel.alpha)
        val aircraft = DJISDKManager.getInstance().product as Aircraft
        val camera = aircraft.camera

        // two seconds after start-up the settings views read the camera: the focus ring's range
        activity.answerAlertsUntil { activity.focusSettingsView.focusSlider.max == 1000 }
        activity.fpvPanel.pullView.onSingleTap()
        activity.settingsSatelliteView.exposureSettingsButton.performClick()
        assertEquals(View.VISIBLE, activity.exposureSettingsView.visibility)
        activity.exposureSettingsView.exposureModeTextView.performClick()
        activity.answerAlertsUntil { activity.exposureModePickerView.visibility == View.VISIBLE }
        pick(activity.exposureModePickerView, "M")
        activity.answerAlertsUntil { activity.exposureSettingsView.exposureModeTextView.text == "M" }
        activity.exposureSettingsView.isoTextview.performClick()
        activity.answerAlertsUntil { activity.isoPickerView.visibility == View.VISIBLE }
        pick(activity.isoPickerView, "400")
        activity.exposureSettingsView.shutterSpeedTextView.performClick()
        activity.answerAlertsUntil { activity.shutterSpeedPickerView.visibility == View.VISIBLE }
        pick(activity.shutterSpeedPickerView, "1/1000s")
        activity.answerAlertsUntil { activity.exposureSettingsView.shutterSpeedTextView.text == "Shutter\n1/1000s" }
        assertEquals("ISO\n400", activity.exposureSettingsView.isoTextview.text)
        assertEquals(SettingsDefinitions.ExposureMode.MANUAL, camera.exposureMode)
        assertEquals(SettingsDefinitions.ISO.ISO_400, camera.iso)
        assertEquals(SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1000, camera.shutterSpeed)

        activity.settingsSatelliteView.autoWhiteBalanceButton.performClick()
        activity.whiteBalanceSettingsView.cloudyWBButton.performClick()
        activity.settingsSatelliteView.autoFocusButton.performClick()
        activity.focusSettingsView.autoFocusImageView.performClick()
        activity.answerAlertsUntil { activity.focusSettingsView.isManualFocus }
        // a drag moves the slider through several values
        activity.focusSettingsView.focusSlider.progress = 250
        activity.focusSettingsView.focusSlider.progress = 300
        activity.answerAlertsUntil { activity.focusSettingsView.focusRingValueTextView.text == "300" }
        assertEquals(SettingsDefinitions.WhiteBalancePreset.CLOUDY, camera.whiteBalance.whiteBalancePreset)
        assertEquals(SettingsDefinitions.FocusMode.MANUAL, camera.focusMode)
        assertEquals(300, camera.focusRingValue)

        activity.settingsSatelliteView.gimbalAngleButton.performClick()
        repeat(9) { activity.gimbalSettingsView.upButton.performClick() }
        activity.answerAlertsUntil { aircraft.gimbal.pitch() == -45f }
        assertEquals("45°", activity.gimbalSettingsView.angleLabel.text)
        assertEquals(-45f, aircraft.gimbal.pitch())

        activity.rtkPanel.infoView.findViewById<View>(R.id.customNetworkTextView).performClick()
        val network = activity.customNetworkInputView
        assertEquals(View.VISIBLE, network.visibility)
        network.serverAddressTextField.setText("127.0.0.1")
        network.portNumberTextField.setText("2101")
        network.mountPointTextField.setText("BASE1")
        network.findViewById<View>(R.id.ntripStartButton).performClick()
        val started = activity.getString(R.string.rtk_panel_custom_network_started_title)
        activity.answerAlertsUntil { activity.messageManager.currentPackage?.title == started }
        RTKNetworkServiceProvider.getInstance().settings.run {
            assertEquals(listOf("127.0.0.1", 2101, "BASE1"), listOf(ip, port, mountPoint))
        }
        assertEquals("127.0.0.1", activity.mmeUserDefaults.getStringValue("ntripServerAddress"))

        aircraft.flightController.startTakeoff { }
        activity.answerAlertsUntil { activity.drone.diagnosticController!!.loggedErrors.isNotEmpty() }
        activity.flightControlPanel.aircraftErrorButton.performClick()
        assertEquals(View.VISIBLE, activity.aircraftErrorPanel.visibility)
        val row = activity.aircraftErrorPanel.listView.adapter.getView(0, null, FrameLayout(activity))
        assertEquals("low battery", row.findViewById<TextView>(R.id.errorMessageTextView).text.toString())
        assertEquals("1", row.findViewById<TextView>(R.id.errorCountTextView).text.toString())
        assertEquals(1, activity.aircraftErrorPanel.listView.adapter.count)

        val stats = activity.flightStatsPanel
        stats.pullView.onSingleTap()
        activity.answerAlertsUntil { stats.isOpen && stats.infoView.altitudeATLLabel.text == "1.2/-- m" }
        assertEquals(View.GONE, stats.pullView.visibility)
        assertEquals("0.0 m/s", stats.infoView.speedLabel.text)
        stats.infoView.onSingleTap()
        activity.answerAlertsUntil { !stats.isOpen }
        assertEquals(View.VISIBLE, stats.pullView.visibility)
        screen.close()
        // the stand-in's settings outlive the test
        DJISDKManager.setBatteryPercent(100)
        DJISDKManager.setGpsSatellites(18)
    }

    /**
     * With the Phantom 4 RTK connected: an empty port in the custom NTRIP network leaves Start
     * ready for another try; closing the mission type view brings the direction indicator back.
     */
    @Test
    fun anEmptyNtripPortAndTheMissionTypeViewLeaveTheScreenUsable() {
        val screen = openNewMissionAsAProPilot { it.mmeMapView.droneIsGPSLocked }
        val activity = screen.get()

        activity.rtkPanel.infoView.findViewById<View>(R.id.customNetworkTextView).performClick()
        val start = activity.customNetworkInputView.findViewById<View>(R.id.ntripStartButton)
        activity.customNetworkInputView.portNumberTextField.setText("")
        start.performClick()
        assertTrue(start.isEnabled)

        val menu = activity.optionsMenuPanel
        menu.infoView.missionTypeImageView.performClick()
        menu.infoView.missionTypeImageView.performClick()
        assertEquals(View.VISIBLE, menu.directionIndicatorSatelliteView.visibility)
        assertEquals(1f, menu.directionIndicatorSatelliteView.alpha)
        screen.close()
    }
}
