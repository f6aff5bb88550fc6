package com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.mappilotproandroid.*
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity.storeFlight
import com.pridevan.mappilotproandroid.activities.filemanager.rows
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class FlightLogsActivityTest {

    private val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()

    private fun openMission1(): FlightLogsActivity {
        val intent = Intent(app, FlightLogsActivity::class.java).putExtra("MissionUUID", "mission-1")
        return Robolectric.buildActivity(FlightLogsActivity::class.java, intent).setup().get()
            .also { activity -> idleUntil { activity.listAdapter != null } }
    }

    private fun FlightLogsActivity.rows() = listAdapter!!.rows(listView)
        .associateBy { it.findViewById<TextView>(R.id.middleTextView).text.toString() }

    @Test
    fun onlyTheFlightLogsOfTheOpenedMissionAreListed() {
        app.storeFlight("flight-1", "mission-1", "f1.csv")
        app.storeFlight("flight-2", "mission-2", "f2.csv")

        assertEquals(setOf("f1.csv"), openMission1().rows().keys)
    }

    @Test
    fun deletedFlightLogLeavesTheListAndTheDisk() {
        app.storeFlight("flight-1", "mission-1", "f1.csv")
        app.storeFlight("flight-2", "mission-1", "f2.csv")
        val activity = openMission1()
        val alerts = PresentedAlerts(activity)
        activity.messageManager = alerts

        activity.rows().getValue("f1.csv").findViewById<ImageView>(R.id.trashImageView).performClick()
        alerts.packages.single().actions[1]()
        idleUntil { activity.rows().keys == setOf("f2.csv") }

        assertEquals(setOf("f2.csv"), activity.rows().keys)
        assertEquals(listOf(false, true), listOf("f1.csv", "f2.csv").map { File(app.filesDir, it).exists() })
    }
}
