package com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity

import android.content.Intent
import android.widget.TextView
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity.storeFlight
import com.pridevan.mappilotproandroid.activities.filemanager.rows
import com.pridevan.mappilotproandroid.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class FlightLogsActivityTest {

    @Test
    fun onlyTheFlightLogsOfTheOpenedMissionAreListed() {
        val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        app.storeFlight("flight-1", "mission-1", "f1.csv")
        app.storeFlight("flight-2", "mission-2", "f2.csv")

        val intent = Intent(app, FlightLogsActivity::class.java).putExtra("MissionUUID", "mission-1")
        val activity = Robolectric.buildActivity(FlightLogsActivity::class.java, intent).setup().get()
        idleUntil { activity.listAdapter != null }

        val rows = activity.listAdapter!!.rows(activity.listView)
        assertEquals(listOf("f1.csv"), rows.map { it.findViewById<TextView>(R.id.middleTextView).text.toString() })
    }
}
