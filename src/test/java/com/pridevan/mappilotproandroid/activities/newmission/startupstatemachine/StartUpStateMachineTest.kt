package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine

import android.view.View
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.states.NeutralFCState
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.RemoteIDControllerSUState
import com.pridevan.mappilotproandroid.answerAlertsUntil
import com.pridevan.mappilotproandroid.openNewMissionScreen
import com.pridevan.mappilotproandroid.retrofitAnswersOnTheMainThreadFromNowOn
import com.pridevan.mappilotproandroid.startApp
import com.pridevan.version4.components.camera.types.pcameras.P4PCamera
import com.pridevan.version4.components.camera.types.xcameras.X4SCamera
import com.pridevan.version4.dronetypes.m200.DJIM210Drone
import com.pridevan.version4.dronetypes.phantom4.DJIP4PDrone
import dji.common.product.Model
import dji.sdk.sdkmanager.DJISDKManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class StartUpStateMachineTest {
    companion object {
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }

    /** Whether start-up has reached its last state with the drone's panels up. */
    private fun NewMissionActivity.isReady() = startUpStateMachine.state is RemoteIDControllerSUState &&
        flightControlPanel.visibility == View.VISIBLE && drone.flightController?.fcState is NeutralFCState

    /**
     * New Mission with a drone the app has no class for (a Matrice 100) says so by its name; with a
     * Phantom 4 Pro start-up runs from the tutorial and liability notice through the checks, the
     * remote, the flight controller (serial number, GPS lock), the third-party set-up and the
     * panels' observers to the remote ID step: the panels show the drone's satellites and the
     * camera's view; an M210 then connects as its own class with the camera its gimbal names.
     */
    @Test
    fun startUpConnectsTheDroneAndShowsItsPanels() {
        DJISDKManager.getInstance().stopConnectionToProduct()
        DJISDKManager.setGpsSatellites(12)
        DJISDKManager.setModel(Model.MATRICE_100)
        val main = startApp(asAPlanner = true).third.get()
        var screen = main.openNewMissionScreen()
        val notSupported = screen.get().getString(com.pridevan.dronekitlibrary.R.string.drone_not_supported_insert_name, "Matrice 100")
        val firstAlerts = screen.get().answerAlertsUntil { screen.get().messageManager.currentPackage?.message == notSupported }
        assertEquals(listOf(R.string.tutorial_show_alert_title, R.string.sus_important_liability_alert_title).map { screen.get().getString(it) },
            firstAlerts.take(2))
        assertEquals("Aircraft Error", screen.get().messageManager.currentPackage?.title)
        screen.close()

        DJISDKManager.setModel(Model.PHANTOM_4_PRO)
        screen = main.openNewMissionScreen()
        val activity = screen.get()
        val alerts = activity.answerAlertsUntil { activity.isReady() }

        assertTrue(alerts.toString(), alerts.contains(activity.getString(R.string.sus_product_connected_alert_title)))
        assertTrue(activity.drone is DJIP4PDrone)
        assertTrue(activity.drone.camera is P4PCamera)
        val flightController = activity.drone.flightController!!
        assertTrue(flightController.serialNumber!!.isNotEmpty())
        assertTrue(flightController.observers.containsAll(listOf(activity.mmeMapView, activity.missionPlanner, activity.terrainManager, activity.flightStatsPanel)))
        assertTrue(activity.drone.remoteIDController!!.observers.contains(activity.missionPlanner))
        val pullView = activity.optionsMenuPanel.pullView
        assertEquals(activity.getString(R.string.options_menu_connection_label_connected), pullView.connectionLabel.text)
        assertEquals("12", pullView.satelliteCountLabel.text)
        assertEquals(View.VISIBLE, activity.flightStatsPanel.visibility)
        assertEquals(1f, activity.fpvPanel.alpha)
        screen.close()

        DJISDKManager.setModel(Model.MATRICE_210)
        screen = main.openNewMissionScreen()
        screen.get().answerAlertsUntil { screen.get().isReady() }
        assertTrue(screen.get().drone is DJIM210Drone)
        assertTrue(screen.get().drone.camera is X4SCamera)
        screen.close()
        // the stand-in's settings outlive the test
        DJISDKManager.setGpsSatellites(18)
    }

    /** Two imported KML files that fail to load: each gets its alert, and start-up goes on once both are answered. */
    @Test
    fun startUpGoesOnAfterTwoImportedFilesFailToLoad() {
        val app = RuntimeEnvironment.getApplication()
        listOf("a.kml", "b.kml").forEach { File(app.filesDir, it).writeText("<kml></Document>") }
        File(app.filesDir, "activeImportedFileList.json").writeText("""["a.kml","b.kml"]""")
        DJISDKManager.setModel(Model.PHANTOM_4_PRO)
        val screen = startApp(asAPlanner = true).third.get().openNewMissionScreen()
        val activity = screen.get()
        val alerts = activity.answerAlertsUntil { activity.isReady() }
        assertEquals(2, alerts.count { it == activity.getString(R.string.sus_kml_error_title) })
        assertTrue(activity.isReady())
        screen.close()
    }
}
