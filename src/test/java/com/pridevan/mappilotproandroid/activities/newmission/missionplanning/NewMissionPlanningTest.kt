package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import android.view.View
import android.widget.SeekBar
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.mappilotproandroid.MainActivity
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertTextInputView
import com.pridevan.mappilotproandroid.activities.missionplans.MissionPlansActivity
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.MMEGoogleMapView
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.logInThrough
import com.pridevan.mappilotproandroid.openNewMissionScreen
import com.pridevan.mappilotproandroid.opened
import com.pridevan.mappilotproandroid.press
import com.pridevan.mappilotproandroid.retrofitAnswersOnTheMainThreadFromNowOn
import com.pridevan.mappilotproandroid.startApp
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servicestandin.ServiceStandIn
import servicestandin.StandInSettings

/**
 * Planning on New Mission's map as a user does: the app started, the Mavic 3 Classic (an
 * export-only drone, so start-up needs no aircraft) chosen in settings, the start-up alerts
 * answered; the home point and boundary placed by long presses on the map.
 */
@RunWith(RobolectricTestRunner::class)
class NewMissionPlanningTest {
    companion object {
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }

    private val app = (RuntimeEnvironment.getApplication() as MMEApplication).apply { mmeUserDefaults = freshUserDefaults(this) }
    private val saved = MMEFileUtilities.getMMEBaseURLStr()

    @After
    fun restore() {
        MMEFileUtilities.setMMEBaseURLStr(saved)
        app.mmeUserDefaults = freshUserDefaults(app)
    }

    private val home = LatLng(45.0, -75.0)
    private val corners = listOf(LatLng(45.001, -75.001), LatLng(45.001, -74.997), LatLng(44.998, -74.997))

    /** Opens New Mission (the phone's fix at [phone]) and answers start-up's alerts; nothing listens on the servers' port. */
    private fun startPlanning(main: MainActivity = startApp().third.get(), phone: MMELocation? = null): Pair<NewMissionActivity, GoogleMap> {
        MMEFileUtilities.setMMEBaseURLStr("http://127.0.0.1:9/")
        StandInSettings.configure("http://127.0.0.1:9/")
        app.mmeUserDefaults.setIntegerValue(CameraSettingsNumberController.mavic3ClassicCamera(), "settingCamera")
        // the daily version checks ran earlier today
        val now = (System.currentTimeMillis() / 1000.0).toString()
        app.mmeUserDefaults.setStringValue(now, "lastMMELastAcceptableVersionCheck")
        app.mmeUserDefaults.setStringValue(now, "lastMMEVersionCheck")
        val ok = main.getString(R.string.okButtonTitle)
        // the export drone found, no sampling height stored yet
        val activity = main.openNewMissionScreen().get().apply { locManager.mostRecentPhoneLocation = phone }
        listOf(main.getString(R.string.tutorial_show_alert_later_button), "OK", ok, ok).forEach { activity.press(it) }
        return activity to (activity.mmeMapView as MMEGoogleMapView).aGoogleMap!!
    }

    /** Long presses the home point, then the boundary corners, and waits for the flight path. */
    private fun placeSurvey(map: GoogleMap) {
        map.performMapLongClick(home)
        corners.forEach { map.performMapLongClick(it) }
        idleUntil { map.polylines.any { it.points.size > 3 } }
    }

    /** Drags a slider to [progress], through the values between as a finger does. */
    private fun drag(slider: SeekBar, progress: Int) {
        while (slider.progress != progress) slider.progress += if (slider.progress < progress) 1 else -1
    }

    private fun flightPath(map: GoogleMap) = map.polylines.map { it.points }.filter { it.size > 3 }

    /**
     * Home and three corners draw the survey polygon and the flight path and fill the layout
     * detail and flight stats panels; a fourth corner by long press is refused with the code's
     * alert, which points to the sides' midpoint markers: dragging one adds a fourth corner; the
     * grid layout (a preview on the free tier, without logging in) changes the path; tapping a
     * corner deletes it.
     */
    @Test
    fun homePointAndBoundaryDrawTheSurveyAndItsFlightPath() {
        val (activity, map) = startPlanning()
        placeSurvey(map)
        val info = activity.layoutDetailPanel.infoView

        assertEquals(corners, map.polygons.single().points)
        val normalPath = flightPath(map)
        assertTrue(normalPath.isNotEmpty())
        assertNotEquals("-", info.flightTimeValLabel.text.toString())
        assertNotEquals("-", info.distanceValLabel.text.toString())
        assertNotEquals("-", info.numberImagesValLabel.text.toString())
        assertEquals("1", info.numberBatteriesValLabel.text.toString())
        assertEquals("-/None", activity.flightStatsPanel.infoView.flightTimeLabel.text.toString()) // the limit: the drone's flight time

        map.performMapLongClick(LatLng(44.998, -75.001))
        assertEquals(activity.getString(R.string.map_view_more_boundary_points_title), activity.messageManager.currentPackage?.title)
        activity.press(activity.getString(R.string.okButtonTitle))

        val midpoint = activity.mmeMapView.annotationPresenter.bisectionAnnotations.first()
        map.performMarkerDrag(map.markers.single { it.position == LatLng(midpoint.loc.coordinate.latitude, midpoint.loc.coordinate.longitude) }, LatLng(45.0015, -74.999))
        idleUntil { map.polygons.singleOrNull()?.points?.size == 4 }
        assertEquals(LatLng(45.0015, -74.999), map.polygons.single().points[1])
        idleUntil { flightPath(map) != normalPath }
        val fourCornerPath = flightPath(map)

        activity.optionsMenuPanel.infoView.missionTypeImageView.performClick()
        activity.optionsMenuPanel.missionTypeSatelliteView.gridButton.performClick()
        activity.press(activity.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)) // no login
        activity.press(activity.getString(R.string.previewButtonTitle))
        idleUntil { flightPath(map) != fourCornerPath }
        assertNotEquals(fourCornerPath, flightPath(map))

        map.performMarkerClick(map.markers.single { it.position == corners[2] })
        idleUntil { map.polygons.singleOrNull()?.points?.size == 3 }
        assertEquals(listOf(corners[0], LatLng(45.0015, -74.999), corners[1]), map.polygons.single().points)
    }

    /**
     * Altitude, overlaps, speed and rotation set through the options menu's satellite views redo
     * the path; the free tier's altitude (50..80 m) and overlap (75..85 %) ranges hold at their
     * ends until a login as a pro account on the screen lifts them.
     */
    @Test
    fun parametersFromTheOptionsMenuRedoThePathWithinTheFreeTiersRanges() {
        val (activity, map) = startPlanning()
        placeSurvey(map)
        val menu = activity.optionsMenuPanel
        val mission = activity.missionPlanner.mission
        var path = flightPath(map)
        fun assertRedone() {
            idleUntil { flightPath(map) != path }
            assertNotEquals(path, flightPath(map))
            path = flightPath(map)
        }

        menu.infoView.altitudeImageView.performClick()
        assertEquals(View.VISIBLE, menu.altitudeSatelliteView.visibility)
        drag(menu.altitudeSatelliteView.findViewById(R.id.seekBar), 30)
        assertRedone()
        menu.altitudeSatelliteView.findViewById<View>(R.id.plusAltitudeImageView).performClick()
        assertEquals(80.0, mission.surveyAltitude, 0.0)

        menu.infoView.overlapImageView.performClick()
        drag(menu.overlapSatelliteView.findViewById(R.id.acrossTrackSeekBar), 0)
        assertRedone()
        assertEquals(75, mission.acrossTrackOverlap)
        drag(menu.overlapSatelliteView.findViewById(R.id.alongTrackSeekBar), 10)
        menu.overlapSatelliteView.findViewById<View>(R.id.alongTrackPlusImageView).performClick()
        assertEquals(85, mission.alongTrackOverlap)

        val flightTime = activity.layoutDetailPanel.infoView.flightTimeValLabel.text.toString()
        menu.infoView.maxSpeedImageView.performClick()
        drag(menu.maxSpeedStatelliteview.findViewById(R.id.speedSeekBar), 10)
        assertEquals(3.0, mission.surveySpeed, 0.001)
        idleUntil { activity.layoutDetailPanel.infoView.flightTimeValLabel.text.toString() != flightTime }
        assertNotEquals(flightTime, activity.layoutDetailPanel.infoView.flightTimeValLabel.text.toString())

        menu.infoView.rotationImageView.performClick()
        drag(menu.rotationSatelliteView.findViewById(R.id.rotationSeekBar), 225)
        assertRedone()
        assertEquals(45.0, Math.toDegrees(mission.rotationRadians), 0.001)

        // logged in as a pro account at the alert a feature above the tier brings, the altitude
        // goes past 80 m and the overlap past 85 % on the same screen
        ServiceStandIn.start().apply { addAccount("pilot@example.org", "right horse"); setServiceLevel("pilot@example.org", "pro") }
        menu.infoView.missionTypeImageView.performClick()
        menu.missionTypeSatelliteView.gridButton.performClick()
        logInThrough(activity.findViewById(R.id.alertLoginView), "pilot@example.org", "right horse")
        activity.press("Ok") // the subscription's information
        menu.infoView.altitudeImageView.performClick()
        menu.altitudeSatelliteView.findViewById<View>(R.id.plusAltitudeImageView).performClick()
        assertEquals(81.0, activity.missionPlanner.mission.surveyAltitude, 0.0)
        menu.infoView.overlapImageView.performClick()
        menu.overlapSatelliteView.findViewById<View>(R.id.alongTrackPlusImageView).performClick()
        assertEquals(86, activity.missionPlanner.mission.alongTrackOverlap)
    }

    /**
     * Saving names the plan and writes it to the mission plans file; clearing empties the map;
     * Mission Plans lists the plan and opens it back onto the map with the same boundary, locked:
     * a long press is refused with the code's alert until the unlock button is pressed.
     */
    @Test
    fun aSavedPlanIsListedAndOpensBackLockedAndClearingEmptiesTheMap() {
        val main = startApp().third.get()
        val (activity, map) = startPlanning(main)
        placeSurvey(map)
        val ok = activity.getString(R.string.okButtonTitle)

        activity.layoutDetailPanel.saveButton.performClick()
        idleUntil { activity.messageManager.currentPackage?.alertView is MMEAlertTextInputView }
        (activity.messageManager.currentPackage!!.alertView as MMEAlertTextInputView).textInputView.setText("North field")
        activity.press(ok)
        activity.press(ok) // saved
        idleUntil { awaitResult<List<MissionPlan>> { MMEFileUtilities.readFromMissionPlansFile(app, it) }.isNotEmpty() }

        activity.findViewById<View>(R.id.trashImageView).performClick()
        activity.press(ok)
        assertTrue(map.polygons.isEmpty() && flightPath(map).isEmpty())
        assertTrue(map.markers.none { it.position in corners || it.position == home })

        main.missionPlansButton.performClick()
        val plans = Robolectric.buildActivity(MissionPlansActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idleUntil { plans.listAdapter?.count == 1 }
        assertEquals("North field", (plans.listAdapter!!.getItem(0) as MissionPlan).name)
        plans.listView.performItemClick(null, 0, 0)
        val opened = plans.opened(NewMissionActivity::class.java).get()
        opened.press(ok) // the export drone found
        val openedMap = (opened.mmeMapView as MMEGoogleMapView).aGoogleMap!!
        idleUntil { openedMap.polygons.isNotEmpty() }
        assertEquals(corners, openedMap.polygons.single().points)
        assertTrue(opened.missionPlanner.flightPlanIsLocked)

        openedMap.performMapLongClick(LatLng(44.9985, -75.0015))
        assertEquals(opened.getString(R.string.map_view_flight_plan_locked_alert_title), opened.messageManager.currentPackage?.title)
        opened.press(ok)
        assertEquals(corners, openedMap.polygons.single().points)
        opened.findViewById<View>(R.id.lockImageView).performClick()
        assertFalse(opened.missionPlanner.flightPlanIsLocked)
    }

    /** Of eleven saved plans, ten by one spot far off, start-up draws the ten nearest the phone: the one at its field among them. */
    @Test
    fun startUpDrawsTheSavedPlansNearestThePhone() {
        val main = startApp().third.get()
        val at = { lat: Double, lon: Double -> MissionPlan(mapOf("HomeLatitude" to lat, "HomeLongitude" to lon, "Waypoints" to listOf(listOf(lon, lat, 60.0), listOf(lon, lat + 0.001, 60.0)))) }
        awaitResult<Any?> { MMEFileUtilities.writeToMissionPlansFile(List(10) { at(32.123, -117.123 + it / 100.0) } + at(45.0, -75.0), app, it) }
        val (_, map) = startPlanning(main, MMELocation(45.0, -75.0, 0.0))
        idleUntil { map.polylines.size == 10 }
        assertTrue(map.polylines.any { it.points.first() == LatLng(45.0, -75.0) })
    }

    /** The along-track minus button leaves the across-track bar where it is; a drag on it after still counts. */
    @Test
    fun aDragOnTheAcrossBarAfterTheAlongButtonIsApplied() {
        val activity = startPlanning().first
        val menu = activity.optionsMenuPanel
        val mission = activity.missionPlanner.mission
        menu.infoView.overlapImageView.performClick()
        menu.overlapSatelliteView.findViewById<View>(R.id.alongTrackMinusImageView).performClick()
        val across = menu.overlapSatelliteView.findViewById<SeekBar>(R.id.acrossTrackSeekBar)
        val before = mission.acrossTrackOverlap
        across.progress -= 1
        assertEquals(before - 1, mission.acrossTrackOverlap)
    }
}
