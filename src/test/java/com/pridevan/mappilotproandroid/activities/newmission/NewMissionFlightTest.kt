package com.pridevan.mappilotproandroid.activities.newmission

import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.MMEGoogleMapView
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.RemoteIDControllerSUState
import com.pridevan.mappilotproandroid.answerAlertsUntil
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.openNewMissionScreen
import com.pridevan.mappilotproandroid.retrofitOnTheMainThread
import com.pridevan.mappilotproandroid.startAppAsAPlanner
import com.pridevan.version4.executioners.classicmissionexecutioner.ClassicMissionExecutioner
import dji.common.mission.waypoint.WaypointMissionState
import dji.common.product.Model
import dji.sdk.sdkmanager.DJISDKManager
import com.pridevan.mappilotproandroid.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import servicestandin.ServiceStandIn

/**
 * The drone jobs from the app's start: New Mission opened from the main screen connects the DJI
 * stand-in (a Phantom 4 Pro at 45, -75); the user plans on the map, logs in at the first upload,
 * uploads, flies and logs the flight.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class NewMissionFlightTest {
    companion object {
        private var vm = ""
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() { vm = retrofitOnTheMainThread() }
    }

    init {
        System.setProperty("java.vm.name", vm)
    }

    private val screens = mutableListOf<ActivityController<*>>()
    private val corners = listOf(LatLng(45.001, -75.001), LatLng(45.001, -74.997), LatLng(44.998, -74.997))

    /** Opens New Mission on the stand-in drone (its location the home point), answers start-up and long presses [corners] corners. */
    /** Starts the app; the stand-in holds the pilot's account. */
    private fun startAppWithAnAccount() = startAppAsAPlanner().also { ServiceStandIn.start().addAccount("pilot@example.org", "right horse") }

    private fun openAndPlan(main: MainActivity = startAppWithAnAccount(), corners: Int = 3): Pair<NewMissionActivity, GoogleMap> {
        DJISDKManager.getInstance().stopConnectionToProduct()
        DJISDKManager.setModel(Model.PHANTOM_4_PRO)
        DJISDKManager.setHomeLocation(45.0, -75.0)
        DJISDKManager.setBatteryPercent(100)
        DJISDKManager.setTimeScale(20.0)
        val activity = main.openNewMissionScreen().also { screens.add(it) }.get()
        activity.answerAlertsUntil { activity.startUpStateMachine.state is RemoteIDControllerSUState && activity.drone.flightController?.state?.acLocation != null }
        val map = (activity.mmeMapView as MMEGoogleMapView).aGoogleMap!!
        this.corners.take(corners).forEach { map.performMapLongClick(it) }
        idleUntil { corners < 3 || map.polylines.any { it.points.size > 3 } }
        return activity to map
    }

    /** Presses Upload, logging in through the login alert the first time, and answers the checks' alerts until [done]. */
    private fun upload(activity: NewMissionActivity, logIn: Boolean, done: () -> Boolean): List<String> {
        activity.findViewById<View>(R.id.UploadImageView).performClick()
        if (logIn) {
            val login = activity.findViewById<MMEAlertLoginView>(R.id.alertLoginView)
            idleUntil { login.isShown }
            login.findViewById<TextView>(R.id.loginTextInputField).text = "pilot@example.org"
            login.findViewById<TextView>(R.id.passwordTextInputField).text = "right horse"
            login.actionButton3.performClick()
        }
        return (1..3).flatMap { activity.answerAlertsUntil(done) }
    }

    private fun operatorState() = DJISDKManager.getInstance().missionControl.waypointMissionOperator.currentState

    @After
    fun close() = screens.forEach { it.pause().stop().destroy() }

    /**
     * Job 2: with three corners long pressed (the aircraft's location the home point), Upload
     * (after logging in) runs the pre-flight checks and the classic executioner uploads the mission to the aircraft, ready to execute,
     * with take-off offered and the uploaded path on the map.
     */
    @Test
    fun aPlannedMissionPassesThePreFlightChecksAndUploads() {
        val (activity, map) = openAndPlan()
        val passed = upload(activity, true) { activity.findViewById<View>(R.id.TakeOffImageView).isShown && activity.messageManager.currentPackage == null }

        assertTrue(passed.toString(), passed.contains(activity.getString(R.string.postpfstate_path_verification_title)))
        assertTrue(activity.drone.missionExecutioner is ClassicMissionExecutioner)
        assertEquals(WaypointMissionState.READY_TO_EXECUTE, operatorState())
        assertTrue(activity.findViewById<View>(R.id.TakeOffImageView).isShown)
        val uploaded = activity.drone.missionExecutioner.uploadedWaypointsAsLocations.map { LatLng(it.coordinate.latitude, it.coordinate.longitude) }
        assertTrue(uploaded.size > 3)
        assertTrue(map.polylines.any { it.points == uploaded })
    }
}
