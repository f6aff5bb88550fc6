/*
 * Checks that the Mission Logs screen lists a mission stored through the mission data logger, and
 * that tapping its row starts the flight-logs screen for that mission. storeFlight blocks on each
 * logger callback, so the flight and its CSV are on record before open() builds the activity.
 * open() then idles until the activity has set its list adapter. The test application's user
 * defaults are replaced when the test object is built and again after each test, so settings
 * written by one test don't reach the next.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity

import android.widget.TextView
import com.pridevan.dronekitlibrary.*
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.*
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity.FlightLogsActivity
import com.pridevan.mappilotproandroid.activities.filemanager.*
import java.io.File
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Stores a flight as the flight logger does, with its CSV on disk. */
internal fun MMEApplication.storeFlight(flight: String, mission: String, csvName: String) {
    val home = MMELocation(40.0, -100.0, 0.0)
    val area = listOf(home, MMELocation(40.0, -100.1, 0.0), MMELocation(40.1, -100.1, 0.0))
    // awaitResult waits for the logger's callback, so flightStarted has finished before csvStarted
    // refers to the same flight.
    awaitResult<MMEError?> { missionDataLogger.flightStarted(flight, mission, "plan-1", 12.0, home, area, area,
        0, false, 60.0, 70, 80, 8.0, false, 4000, 3000, 1, "JPEG", "Mavic", it) }
    awaitResult<MMEError?> { missionDataLogger.csvStarted(flight, mission, "plan-1", csvName, it) }
    File(MMEFileUtilities.getAppSupportPath(this) + csvName).writeText("time,lat,lon\n1,40.0,-100.0\n")
}

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class MissionLogsActivityTest {

    /**
     * Each test gets a new instance, so this initializer gives every test fresh user defaults
     * before it runs.
     */
    private val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        .apply { mmeUserDefaults = freshUserDefaults(this) }
    @After
    fun stop() {
        freshUserDefaults(app)
    }

    /**
     * setup() takes the activity through create, start and resume. The adapter is set later, so
     * rows can only be read once it is non-null.
     */
    private fun open() = Robolectric.buildActivity(MissionLogsActivity::class.java).setup().get()
        .also { activity -> idleUntil { activity.listAdapter != null } }

    @Test
    fun storedMissionIsListedAndOpensItsFlightLogs() {
        app.storeFlight("flight-1", "mission-1", "f1.csv")
        val activity = open()

        val rows = activity.listAdapter!!.rows(activity.listView)
        // The expected 197ft agrees with the 60.0 passed to flightStarted, read as metres and
        // converted to feet: 60 × 3.28084 ≈ 196.85, rounded to 197.
        assertEquals(listOf("80/70 @ 197ft"), rows.map { it.findViewById<TextView>(R.id.bottomTextView).text.toString() })
        rows[0].performClick()
        // nextStartedActivity takes the intent the click recorded. If the click started nothing it
        // is null, and the next line's !! fails the test.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(FlightLogsActivity::class.java.name, next.component!!.className)
        assertEquals("mission-1", next.getStringExtra("MissionUUID"))
    }
}
