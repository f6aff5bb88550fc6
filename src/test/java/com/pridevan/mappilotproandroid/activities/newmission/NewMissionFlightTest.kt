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
import com.pridevan.mappilotproandroid.logInThrough
import com.pridevan.mappilotproandroid.openNewMissionScreen
import com.pridevan.mappilotproandroid.retrofitAnswersOnTheMainThreadFromNowOn
import com.pridevan.mappilotproandroid.startApp
import com.pridevan.version4.executioners.classicmissionexecutioner.ClassicMissionExecutioner
import dji.common.mission.waypoint.WaypointMissionState
import dji.common.product.Model
import dji.sdk.sdkmanager.DJISDKManager
import com.pridevan.mappilotproandroid.MainActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity.FlightLogsActivity
import com.pridevan.mappilotproandroid.activities.filemanager.rows
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.annotation.MMEGoogleAnnotation
import com.pridevan.mappilotproandroid.opened
import com.pridevan.mappilotproandroid.openMissionLogs
import java.io.File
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
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }

    private val screens = mutableListOf<ActivityController<*>>()
    private val corners = listOf(LatLng(45.001, -75.001), LatLng(45.001, -74.997), LatLng(44.998, -74.997))

    /** Starts the app; the stand-in holds the pilot's account. */
    private fun startAppWithAnAccount() = startApp(asAPlanner = true).third.get().also { ServiceStandIn.start().addAccount("pilot@example.org", "right horse") }

    /** Opens New Mission on the stand-in drone (its location the home point), answers start-up and long presses [corners] corners. */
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
        val login = activity.findViewById<MMEAlertLoginView>(R.id.alertLoginView)
        if (logIn) logInThrough(login, "pilot@example.org", "right horse")
        idleUntil { !login.isShown }
        return (1..3).flatMap { activity.answerAlertsUntil(done) }
    }

    private fun uploadAfterLogIn(activity: NewMissionActivity) =
        upload(activity, true) { activity.findViewById<View>(R.id.TakeOffImageView).isShown && activity.messageManager.currentPackage == null }

    private fun operatorState() = DJISDKManager.getInstance().missionControl.waypointMissionOperator.currentState

    @After
    fun close() = screens.forEach { it.pause().stop().destroy() }

    /**
     * Jobs 2, 3 and 5 (one class a JVM, so one test): Upload (after logging in) runs the pre-flight
     * checks and the classic executioner uploads the mission, ready to execute; then the mission is flown with Take Off (the stand-in at 100 times), paused
     * and continued with the panel's buttons: the map's aircraft stops while paused and passes every
     * uploaded waypoint, the flight stats follow and mission complete reaches the screen. The flight
     * leaves its CSV and KML, the mission data log lists its CSV, the flight record and CSV reach
     * the service and S3, and File Manager's Mission Logs lists the mission, its Flight Logs the CSV.
     */
    @Test
    fun anUploadedMissionIsFlownPausedContinuedAndLogged() {
        val main = startAppWithAnAccount()
        val (activity, map) = openAndPlan(main)
        val passed = uploadAfterLogIn(activity)
        assertTrue(passed.toString(), passed.contains(activity.getString(R.string.postpfstate_path_verification_title)))
        assertTrue(activity.drone.missionExecutioner is ClassicMissionExecutioner)
        assertEquals(WaypointMissionState.READY_TO_EXECUTE, operatorState())
        val waypoints = activity.drone.missionExecutioner.uploadedWaypointsAsLocations.map { LatLng(it.coordinate.latitude, it.coordinate.longitude) }
        assertTrue(waypoints.size > 3)
        assertTrue(map.polylines.any { it.points == waypoints })
        val docs = File(MMEFileUtilities.getDocsPath(activity.application as MMEApplication))
        val stats = activity.flightStatsPanel.infoView
        val distanceBefore = stats.distanceFlownLabel.text.toString()
        DJISDKManager.setTimeScale(100.0)
        val track = mutableListOf<LatLng>()
        val titles = mutableListOf<String>()
        fun fly(done: () -> Boolean) = activity.answerAlertsUntil {
            (activity.mmeMapView.annotationPresenter.airplaneAnnotation as? MMEGoogleAnnotation)?.marker?.position
                ?.let { if (it != track.lastOrNull()) track.add(it) }
            activity.messageManager.currentPackage?.title?.let { if (it != titles.lastOrNull()) titles.add(it) }
            done()
        }
        activity.findViewById<View>(R.id.TakeOffImageView).performClick()
        val pause = activity.findViewById<View>(R.id.PauseImageView)
        fly { operatorState() == WaypointMissionState.EXECUTING && pause.isShown }
        pause.performClick()
        val resume = activity.findViewById<View>(R.id.ContinueImageView)
        fly { operatorState() == WaypointMissionState.EXECUTION_PAUSED && resume.isShown }
        val pausedAt = track.size
        var steps = 0
        fly { ++steps > 10 }
        assertEquals(pausedAt, track.size)
        resume.performClick()
        val standIn = ServiceStandIn.start()
        fly { standIn.flightRecords("pilot@example.org").isNotEmpty() && standIn.s3Keys("mappilotuploads-temp", "").isNotEmpty() }

        assertTrue(track.toString(), track.containsAll(waypoints))
        assertTrue(stats.distanceFlownLabel.text.toString() != distanceBefore && stats.imageCountLabel.text.toString().toInt() > 0)
        assertTrue(titles.toString(), titles.contains(activity.getString(R.string.mission_planner_mission_complete_alert_title)))
        val csv = docs.listFiles()!!.single { it.name.matches(Regex("MapPilot-.*\\.csv")) }
        assertTrue(csv.readLines().size > 2 && File(docs, csv.name.replace(".csv", ".kml")).exists())
        var logged: List<com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo>? = null
        activity.missionDataLogger.missionDataLogDB.getCSVInfos(false) { logged = it }
        idleUntil { logged != null }
        val flight = logged!!.single().also { assertEquals(csv.name, it.csvName) }.flightUUID
        assertEquals(flight, standIn.flightRecords("pilot@example.org").single().getAsJsonObject("message").get("FLIGHT_UUID").asString)
        assertTrue(standIn.s3Keys("mappilotuploads-temp", "").any { it.endsWith("/$flight.csv") })

        val logs = main.openMissionLogs()
        idleUntil { logs.listAdapter != null }
        assertEquals(1, logs.listAdapter!!.count)
        logs.listAdapter!!.getView(0, null, logs.listView).performClick()
        val flights = logs.opened(FlightLogsActivity::class.java).get()
        idleUntil { flights.listAdapter != null }
        assertEquals(listOf(csv.name), flights.listAdapter!!.rows(flights.listView).map { it.findViewById<TextView>(R.id.middleTextView).text.toString() })
    }
}
