package com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity

import android.view.View
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.UploadedLogFileQueue
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView
import com.pridevan.mappilotproandroid.answerAlertsUntil
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.logInThrough
import com.pridevan.mappilotproandroid.openMissionLogs
import com.pridevan.mappilotproandroid.retrofitAnswersOnTheMainThreadFromNowOn
import com.pridevan.mappilotproandroid.startApp
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Logs flight-1 (f1.csv) as the flight logger does: the mission data log, the CSV, the flight sync's queue. */
internal fun MMEApplication.logAFlight() {
    storeFlight("flight-1", "mission-1", "f1.csv")
    File(MMEFileUtilities.getDocsPath(this) + "f1.csv").writeText("Latitude, Longitude, Altitude (m), Time\n" +
        (0 until 8).joinToString("") { " 40.00${it}0000, -100.0000000, 42.500, $it\n" })
    val home = MMELocation(40.0, -100.0, 0.0)
    flightSync.flightUploaded(mutableListOf(home, MMELocation(40.001, -100.0, 42.5)), home, home, mutableListOf(home),
        1, "flight-1", "mission-1", "plan-1", true, "f1.csv", "grid", mutableListOf(home))
}

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class FlightLogSyncTest {
    companion object {
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }

    /**
     * From the main screen's File Manager, Mission Logs' Sync logs in to the maker's service (a
     * wrong password refused), then a flown flight's log goes up: its flight record to the service,
     * its CSV and the KML made from it to S3 under the account, and the CSV to AirData and
     * DroneLogBook, each of which records it as uploaded.
     */
    @Test
    fun aFlightLogIsSyncedToTheServiceS3AirDataAndDroneLogBook() {
        val (application, standIn, mainController) = startApp()
        val app = application as MMEApplication
        val userUUID = standIn.addAccount("flyer@example.org", "fly horse")
        standIn.addAirDataAccount("adtok-7")
        standIn.addDroneLogBookAccount("flyer@example.org", "dlb horse")
        app.mmeUserDefaults.setStringValue("adtok-7", "settingHealthyDrones")
        awaitResult<String?> { app.droneLogBook.login("flyer@example.org", "dlb horse", standIn.rootURLStr, it) }
        val logs = mainController.get().openMissionLogs()
        val sync = logs.findViewById<View>(R.id.SyncTextView)

        // the first sync asks for the login; nothing has flown yet. Refused, the list reloads (no logs)
        // over the login, which comes back once that is answered
        val login = logs.findViewById<MMEAlertLoginView>(R.id.alertLoginView)
        sync.performClick()
        logInThrough(login, "flyer@example.org", "wrong horse")
        idleUntil { ShadowToast.getTextOfLatestToast() == "Unable to log in with provided credentials." && !login.isShown }
        logs.answerAlertsUntil { login.isShown }
        logInThrough(login, "flyer@example.org", "fly horse")
        idleUntil { !login.isShown }
        logs.answerAlertsUntil { app.accountManager.getStoredToken() != null && logs.messageManager.currentPackage == null }

        app.logAFlight()
        sync.performClick()
        logs.answerAlertsUntil { standIn.droneLogBookUploads("flyer@example.org").isNotEmpty() && logs.messageManager.currentPackage == null }

        assertEquals(listOf("flight-1"), standIn.flightRecords("flyer@example.org").map { it.getAsJsonObject("message").get("FLIGHT_UUID").asString })
        val keys = standIn.s3Keys("mappilotuploads-temp", userUUID)
        assertEquals(listOf("flight-1.csv", "flight-1.kml"), keys.map { it.substringAfterLast("/") }.sorted())
        assertEquals(1, standIn.airDataUploads("adtok-7").size)
        assertTrue(standIn.droneLogBookUploads("flyer@example.org").single().contains("42.500"))
        assertTrue(awaitResult<Boolean> { app.airData.isCSVUploaded("f1.csv", it) })
        assertTrue(awaitResult<Boolean> { app.droneLogBook.isCSVUploaded("f1.csv", it) })
        mainController.close()
    }

    /**
     * Logs collected one after another are all kept in the uploaded log queue's file, and no write
     * of the queue fails (on a device, a crash) while the next log is added.
     */
    @Test
    fun logsCollectedOneAfterAnotherAreAllKeptInTheUploadedLogQueue() {
        val app = RuntimeEnvironment.getApplication() as MMEApplication
        val queue = UploadedLogFileQueue(app)
        val crashes = ConcurrentLinkedQueue<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            repeat(200) { queue.addLogToUploadedQueue(LogFile("mission-1", "flight-$it", "f$it.csv", "f$it.csv")) }
            awaitResult<MMEError?> { queue.removeLogFromUploadedQueue(LogFile("mission-1", "flight-0", "f0.csv", "f0.csv"), it) }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(0, crashes.size)
        val reloaded = UploadedLogFileQueue(app)
        awaitResult<MMEError?> { reloaded.preload(it) }
        assertEquals((1 until 200).map { "flight-$it" }, reloaded.currentLogQueue.map { it.flight_uuid })
    }
}
