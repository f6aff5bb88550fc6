/*
 * Robolectric tests of FlightLogsActivity for one mission. Flights are stored with storeFlight
 * before openMission1 walks from the main screen through Mission Logs to mission-1's row, because
 * that walk fails when mission-1 has no row. rows() keys each built row by its middle text, the
 * CSV name, so tests compare sets of names. One test checks that a flight of another mission is
 * not listed; the other deletes each log in turn and checks both the list and the files.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity

import android.widget.ImageView
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.mappilotproandroid.*
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity.storeFlight
import com.pridevan.mappilotproandroid.activities.filemanager.rows
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class FlightLogsActivityTest {

    private val app = RuntimeEnvironment.getApplication() as MMEApplication

    /** From the app's start, as a user does: the main screen's File Manager, Mission Logs, mission-1's row. */
    private fun openMission1(): FlightLogsActivity {
        val main = startApp().third.get()
        val logs = main.openMissionLogs()
        idleUntil { logs.listAdapter != null }
        val missions = logs.listAdapter!!
        missions.getView((0 until missions.count).first { (missions.getItem(it) as MissionDataLog).missionUUID == "mission-1" }, null, logs.listView).performClick()
        return logs.opened(FlightLogsActivity::class.java).get()
            .also { activity -> idleUntil { activity.listAdapter != null } }
    }

    // associateBy keeps the last row for a repeated name, so two logs with one CSV name would show
    // as one key.
    private fun FlightLogsActivity.rows() = listAdapter!!.rows(listView)
        .associateBy { it.findViewById<TextView>(R.id.middleTextView).text.toString() }

    @Test
    fun onlyTheFlightLogsOfTheOpenedMissionAreListed() {
        app.storeFlight("flight-1", "mission-1", "f1.csv")
        app.storeFlight("flight-2", "mission-2", "f2.csv")

        assertEquals(setOf("f1.csv"), openMission1().rows().keys)
    }

    /** Yes on a flight log's delete alert takes its row and its CSV; the mission's last one leaves no row. */
    @Test
    fun deletedFlightLogLeavesTheListAndTheDisk() {
        app.storeFlight("flight-1", "mission-1", "f1.csv")
        app.storeFlight("flight-2", "mission-1", "f2.csv")
        val activity = openMission1()

        activity.rows().getValue("f1.csv").findViewById<ImageView>(R.id.trashImageView).performClick()
        activity.press(activity.getString(R.string.yesButtonTitle))
        idleUntil { activity.rows().keys == setOf("f2.csv") }
        assertEquals(setOf("f2.csv"), activity.rows().keys)
        // The CSVs sit under app.filesDir: the deleted log's file is gone while the other log's
        // file is still there.
        assertEquals(listOf(false, true), listOf("f1.csv", "f2.csv").map { File(app.filesDir, it).exists() })

        activity.rows().getValue("f2.csv").findViewById<ImageView>(R.id.trashImageView).performClick()
        activity.press(activity.getString(R.string.yesButtonTitle))
        // Deleting the mission's last log leaves an empty adapter, not a placeholder row.
        idleUntil { activity.rows().isEmpty() }
        assertEquals(emptySet<String>(), activity.rows().keys)
        assertEquals(false, File(app.filesDir, "f2.csv").exists())
    }
}
