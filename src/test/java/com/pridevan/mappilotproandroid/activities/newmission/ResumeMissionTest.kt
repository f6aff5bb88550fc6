package com.pridevan.mappilotproandroid.activities.newmission

import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.mappilotproandroid.MainActivity
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.MMEGoogleMapView
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.annotation.MMEGoogleAnnotation
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.RemoteIDControllerSUState
import com.pridevan.mappilotproandroid.answerAlert
import com.pridevan.mappilotproandroid.answerAlertsUntil
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.logInThrough
import com.pridevan.mappilotproandroid.openNewMissionScreen
import com.pridevan.mappilotproandroid.retrofitAnswersOnTheMainThreadFromNowOn
import com.pridevan.mappilotproandroid.startApp
import dji.common.mission.waypoint.WaypointMissionState
import dji.common.product.Model
import dji.sdk.sdkmanager.DJISDKManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * A mission left mid-way with Return Home, from the app's start: the drone stand-in (a Phantom 4
 * Pro at 45, -75) flies it; the active flight archive keeps it, and New Mission opened again
 * offers and uploads what is left.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class ResumeMissionTest {
    companion object {
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }

    private val screens = mutableListOf<ActivityController<NewMissionActivity>>()

    @After
    fun close() = screens.forEach { it.pause().stop().destroy() }

    /** Opens New Mission with the main screen's button and lets start-up run until the drone has a location. */
    private fun open(main: MainActivity) = main.openNewMissionScreen().also { screens.add(it) }.get().also { activity ->
        activity.answerAlertsUntil { activity.startUpStateMachine.state is RemoteIDControllerSUState && activity.drone.flightController?.state?.acLocation != null }
    }

    /** Answers [activity]'s alerts until Take Off shows with no alert up; gives back the titles. */
    private fun uploadAnswering(activity: NewMissionActivity): List<String> {
        val takeOff = activity.findViewById<View>(R.id.TakeOffImageView)
        return (1..3).flatMap { activity.answerAlertsUntil { takeOff.isShown && activity.messageManager.currentPackage == null } }
    }

    private fun operatorState() = DJISDKManager.getInstance().missionControl.waypointMissionOperator.currentState

    private fun uploaded(activity: NewMissionActivity) =
        activity.drone.missionExecutioner.uploadedWaypointsAsLocations.map { LatLng(it.coordinate.latitude, it.coordinate.longitude) }

    private fun metresFromHome(at: LatLng) = metresBetween(LatLng(45.0, -75.0), at)

    private fun metresBetween(a: LatLng, b: LatLng) = MMELocation(a.latitude, a.longitude, 0.0).distance(MMELocation(b.latitude, b.longitude, 0.0))

    /** Whether [at] lies on the straight leg from [from] to [to], within a few centimetres. */
    private fun onLeg(at: LatLng, from: LatLng, to: LatLng) = metresBetween(from, at) + metresBetween(at, to) - metresBetween(from, to) < 0.05

    /**
     * Job 3's return home and resume: a planned mission uploaded (after logging in) and taken off
     * is left mid-way with Return Home (a first press answered No keeps it flying on); the
     * returning-home alert and the landed alert (battery change, flight 1) reach the screen and the
     * drone, on the map too, lands at home. New Mission opened again loads the archived flight;
     * its Upload offers the restart (the terrain offer answered No), and the uploaded mission goes
     * from home onto the leg where the drone left off, then on through the waypoints not yet flown.
     * It rejoins the leg level with the last location archived, which the app samples every tenth
     * state update: at this time scale that can lie before the leg's start, so the restart point
     * may be that start.
     */
    @Test
    fun aMissionLeftWithReturnHomeIsResumedWhereItStopped() {
        DJISDKManager.getInstance().stopConnectionToProduct()
        DJISDKManager.setModel(Model.PHANTOM_4_PRO)
        DJISDKManager.setHomeLocation(45.0, -75.0)
        DJISDKManager.setBatteryPercent(100)
        DJISDKManager.setTimeScale(20.0)
        val (_, standIn, main) = startApp(asAPlanner = true)
        standIn.addAccount("pilot@example.org", "right horse")
        val activity = open(main.get())
        val map = (activity.mmeMapView as MMEGoogleMapView).aGoogleMap!!
        listOf(LatLng(45.001, -75.001), LatLng(45.001, -74.997), LatLng(44.998, -74.997)).forEach { map.performMapLongClick(it) }
        idleUntil { map.polylines.any { it.points.size > 3 } }
        activity.findViewById<View>(R.id.UploadImageView).performClick()
        logInThrough(activity.findViewById<MMEAlertLoginView>(R.id.alertLoginView), "pilot@example.org", "right horse")
        uploadAnswering(activity)
        assertEquals(WaypointMissionState.READY_TO_EXECUTE, operatorState())
        val planned = uploaded(activity)

        DJISDKManager.setTimeScale(100.0)
        activity.findViewById<View>(R.id.TakeOffImageView).performClick()
        val executioner = activity.drone.missionExecutioner
        activity.answerAlertsUntil { operatorState() == WaypointMissionState.EXECUTING && executioner.surveyCornerTargetIndex >= 2 }
        val returnHome = activity.findViewById<View>(R.id.ReturnHomeImageView)
        val rth = activity.getString(R.string.flight_control_on_rth_title)
        returnHome.performClick()
        activity.answerAlert(rth, activity.getString(R.string.noButtonTitle))
        val reached = executioner.targetWPIndex
        activity.answerAlertsUntil { activity.messageManager.currentPackage == null && executioner.targetWPIndex > reached }
        assertEquals(WaypointMissionState.EXECUTING, operatorState())
        returnHome.performClick()
        activity.answerAlert(rth, activity.getString(R.string.yesButtonTitle))
        val battery = activity.getString(R.string.mission_planner_battery_change_alert_title, 1)
        val titles = activity.answerAlertsUntil { activity.findViewById<View>(R.id.UploadImageView).isShown }
        assertTrue(titles.toString(), titles.containsAll(listOf(activity.getString(R.string.mission_planner_aircraft_returning_home_alert_title), battery)))
        assertEquals(false, activity.drone.flightController!!.state!!.isFlying)
        val landed = activity.drone.flightController!!.state!!.acLocation!!.coordinate
        assertTrue(metresFromHome(LatLng(landed.latitude, landed.longitude)) < 1)
        assertTrue(metresFromHome((activity.mmeMapView.annotationPresenter.airplaneAnnotation as MMEGoogleAnnotation).marker!!.position) < 1)
        val left = activity.missionPlanner.flightPathAbandonedLoc!!.coordinate.let { LatLng(it.latitude, it.longitude) }
        screens.removeAt(0).pause().stop().destroy()

        val again = open(main.get())
        again.findViewById<View>(R.id.UploadImageView).performClick()
        val offered = again.answerAlert(again.getString(com.pridevan.dronekitlibrary.R.string.terrain_upload_alert_title), again.getString(R.string.noButtonTitle))
        uploadAnswering(again)
        assertTrue(offered.toString(), offered.contains(again.getString(R.string.makewaypointpfstate_restarting_mission_alert_title)))
        assertEquals(WaypointMissionState.READY_TO_EXECUTE, operatorState())
        val resumed = uploaded(again)
        val next = planned.indexOf(resumed[2])
        assertTrue("$next of $planned", next > reached)
        assertEquals(planned[0], resumed[0])
        assertTrue("$left, ${resumed[1]} on ${planned[next - 1]} to ${planned[next]}",
            onLeg(left, planned[next - 1], planned[next]) && onLeg(resumed[1], planned[next - 1], planned[next]))
        assertEquals(planned.drop(next), resumed.drop(2))
    }
}
