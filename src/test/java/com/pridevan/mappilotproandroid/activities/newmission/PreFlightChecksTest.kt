/*
 * Drives the New Mission screen's Upload three times in one test, on a DJI SDK manager whose
 * model, home, battery and time scale the test sets. Upload first fails on too few corners, then
 * fails on low battery, then passes. The companion's class setup makes Retrofit answer on the main
 * thread before any test runs. The opened screen is kept in a field so that the @After teardown
 * can pause, stop and destroy it even when an assertion fails. answerAlertsUntil gives back the
 * titles it answered, and the assertions check the last title or look for one in the list.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.MMEGoogleMapView
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.RemoteIDControllerSUState
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView
import com.pridevan.mappilotproandroid.answerAlertsUntil
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.logInThrough
import com.pridevan.mappilotproandroid.openNewMissionScreen
import com.pridevan.mappilotproandroid.retrofitAnswersOnTheMainThreadFromNowOn
import com.pridevan.mappilotproandroid.startApp
import com.pridevan.version4.executioners.classicmissionexecutioner.ClassicMissionExecutioner
import dji.common.mission.waypoint.WaypointMissionState
import dji.common.product.Model
import dji.sdk.sdkmanager.DJISDKManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The pre-flight checks Upload runs on the DJI stand-in (a Phantom 4 Pro at 45, -75), from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class PreFlightChecksTest {
    companion object {
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }

    /**
     * Nullable, so close() does nothing when the test fails before New Mission opens.
     */
    private var screen: ActivityController<NewMissionActivity>? = null

    @After
    fun close() { screen?.pause()?.stop()?.destroy() }

    /**
     * Job 2: Upload (logging in the first time) with two corners gets the mission-not-ready alert;
     * with three and the battery at 15% the checks stop at the battery's alert and nothing is
     * uploaded; with the battery back at 100% (and No to terrain following) the checks pass and the
     * classic executioner uploads the mission, ready to execute.
     */
    @Test
    fun uploadStopsAtAFailingCheckAndUploadsOnceItPasses() {
        val (_, standIn, main) = startApp(asAPlanner = true)
        standIn.addAccount("pilot@example.org", "right horse")
        // These product settings are made before New Mission opens, so start-up reads a Phantom 4
        // Pro at 45, -75 with a full battery.
        DJISDKManager.getInstance().stopConnectionToProduct()
        DJISDKManager.setModel(Model.PHANTOM_4_PRO)
        DJISDKManager.setHomeLocation(45.0, -75.0)
        DJISDKManager.setBatteryPercent(100)
        DJISDKManager.setTimeScale(20.0)
        val activity = main.get().openNewMissionScreen().also { screen = it }.get()
        // Waits until start-up reaches RemoteIDControllerSUState and the drone reports a location,
        // before any corner is placed.
        activity.answerAlertsUntil { activity.startUpStateMachine.state is RemoteIDControllerSUState && activity.drone.flightController?.state?.acLocation != null }
        val map = (activity.mmeMapView as MMEGoogleMapView).aGoogleMap!!
        val upload = activity.findViewById<View>(R.id.UploadImageView)
        fun operatorState() = DJISDKManager.getInstance().missionControl.waypointMissionOperator.currentState
        // Upload enabled again with no alert up marks the end of a run of checks, whether it
        // passed or stopped at a failure.
        val checksEnded = { upload.isEnabled && activity.messageManager.currentPackage == null }

        // Two long-clicks give two corners, and Upload then ends at the start-upload error.
        listOf(LatLng(45.001, -75.001), LatLng(45.001, -74.997)).forEach { map.performMapLongClick(it) }
        upload.performClick()
        val login = activity.findViewById<MMEAlertLoginView>(R.id.alertLoginView)
        logInThrough(login, "pilot@example.org", "right horse")
        idleUntil { !login.isShown }
        // The login alert comes first because the account has not logged in yet; after it, the
        // last alert answered must be the mission-not-ready one.
        val notReady = activity.answerAlertsUntil(checksEnded)
        assertEquals(notReady.toString(), activity.getString(R.string.preflightstatemachine_start_upload_error_alert_title), notReady.last())

        map.performMapLongClick(LatLng(44.998, -74.997))
        DJISDKManager.setBatteryPercent(15)
        // Waits for the third corner's path (more than three points), a battery reading under 20%
        // and a terrain data source, so that Upload reaches the battery check.
        activity.answerAlertsUntil { map.polylines.any { it.points.size > 3 } && activity.drone.battery!!.chargeRemainingInPercent < 20 && activity.terrainDataSourceManager.dataSource != null }
        upload.performClick()
        val lowBattery = activity.answerAlertsUntil(checksEnded)
        assertEquals(lowBattery.toString(), activity.getString(R.string.batterypfstate_not_enough_battery_alert_title), lowBattery.last())
        // Neither the operator nor the executioner holds a mission after the battery check fails.
        assertNotEquals(WaypointMissionState.READY_TO_EXECUTE, operatorState())
        assertTrue(activity.drone.missionExecutioner.uploadedWaypointsAsLocations.isEmpty())

        DJISDKManager.setBatteryPercent(100)
        // Pressing Upload before the drone reads 100% back would run the checks on the old 15%.
        activity.answerAlertsUntil { activity.drone.battery!!.chargeRemainingInPercent >= 20 }
        upload.performClick()
        // A passed upload shows Take Off, so that view replaces checksEnded as the stop condition.
        val passed = activity.answerAlertsUntil { activity.findViewById<View>(R.id.TakeOffImageView).isShown && activity.messageManager.currentPackage == null }
        assertTrue(passed.toString(), passed.contains(activity.getString(com.pridevan.dronekitlibrary.R.string.terrain_upload_alert_title)))
        assertFalse(passed.toString(), passed.contains(activity.getString(R.string.batterypfstate_not_enough_battery_alert_title)))
        assertTrue(passed.toString(), passed.contains(activity.getString(R.string.postpfstate_path_verification_title)))
        assertTrue(activity.drone.missionExecutioner is ClassicMissionExecutioner)
        assertEquals(WaypointMissionState.READY_TO_EXECUTE, operatorState())
        assertTrue(activity.drone.missionExecutioner.uploadedWaypointsAsLocations.size > 3)
    }
}
