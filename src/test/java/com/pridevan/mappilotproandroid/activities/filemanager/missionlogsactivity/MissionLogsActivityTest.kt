package com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity

import android.widget.TextView
import com.pridevan.dronekitlibrary.*
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata.AirData
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.*
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity.FlightLogsActivity
import com.pridevan.mappilotproandroid.activities.filemanager.*
import java.io.File
import java.net.InetAddress
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Stores a flight as the flight logger does, with its CSV on disk. */
internal fun TestMMEApplication.storeFlight(flight: String, mission: String, csvName: String) {
    val home = MMELocation(40.0, -100.0, 0.0)
    val area = listOf(home, MMELocation(40.0, -100.1, 0.0), MMELocation(40.1, -100.1, 0.0))
    awaitResult<MMEError?> { missionDataLogger.flightStarted(flight, mission, "plan-1", 12.0, home, area, area,
        0, false, 60.0, 70, 80, 8.0, false, 4000, 3000, 1, "JPEG", "Mavic", it) }
    awaitResult<MMEError?> { missionDataLogger.csvStarted(flight, mission, "plan-1", csvName, it) }
    File(MMEFileUtilities.getAppSupportPath(this) + csvName).writeText("time,lat,lon\n1,40.0,-100.0\n")
}

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class MissionLogsActivityTest {

    private val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        .apply { mmeUserDefaults = freshUserDefaults(this) }
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val saved = AirData.baseURLStr

    @After
    fun stop() {
        server.shutdown()
        AirData.baseURLStr = saved
        freshUserDefaults(app)
    }

    private fun open() = Robolectric.buildActivity(MissionLogsActivity::class.java).setup().get()
        .also { activity -> idleUntil { activity.listAdapter != null } }

    @Test
    fun storedMissionIsListedAndOpensItsFlightLogs() {
        app.storeFlight("flight-1", "mission-1", "f1.csv")
        val activity = open()

        val rows = activity.listAdapter!!.rows(activity.listView)
        assertEquals(listOf("80/70 @ 197ft"), rows.map { it.findViewById<TextView>(R.id.bottomTextView).text.toString() })
        rows[0].performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(FlightLogsActivity::class.java.name, next.component!!.className)
        assertEquals("mission-1", next.getStringExtra("MissionUUID"))
    }

    @Test
    fun syncUploadsTheLogsToAirDataAndDroneLogbook() {
        server.enqueue(MockResponse().setBody("""{"status":"success"}"""))
        server.enqueue(MockResponse().setBody("OK"))
        AirData.baseURLStr = server.url("/").toString()
        app.loggedIn("settingHealthyDrones" to "adtok", "DLBEmail" to "pilot@example.com", "DLBPassword" to "0cc175b9",
            "DLBCustomURL" to server.url("/").toString())
        app.storeFlight("flight-1", "mission-1", "f1.csv")
        val activity = open()
        activity.messageManager = PresentedAlerts(activity)
        val before = activity.listAdapter

        // What the sync button runs after its crash-log line.
        activity.startSync()
        idleUntil { activity.listAdapter !== before }

        val paths = List(server.requestCount) { server.takeRequest() }.map { request ->
            assertTrue(request.body.readUtf8().contains("1,40.0,-100.0"))
            request.path!!.substringBefore("?")
        }
        assertEquals(listOf("/flight_upload", "/webservices/importFlight-MapsMadeEasy.php"), paths)
        assertTrue(awaitResult<Boolean> { app.airData.isCSVUploaded("f1.csv", it) })
        assertTrue(awaitResult<Boolean> { app.droneLogBook.isCSVUploaded("f1.csv", it) })
    }
}
