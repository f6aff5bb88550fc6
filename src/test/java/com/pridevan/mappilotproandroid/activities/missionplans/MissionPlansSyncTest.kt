/*
 * Tests the mission-plan sync, both end to end from the main screen and through the application's
 * missionPlanSync object directly. The end-to-end tests use accounts on the server that startApp
 * returns. post() plays another device: it logs in, or pushes a plan, over plain
 * HttpURLConnection. The narrower tests set a MissionPlanSyncDelegate and wait for
 * missionPlanSyncCompleted. They also check the queue of deleted plan UUIDs kept in
 * DeletedPlans.json in the app support folder. Tests that point the base URL at a MockWebServer
 * restore the saved URL afterwards.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R as DroneKitR
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanSyncDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.opened
import com.pridevan.mappilotproandroid.press
import com.pridevan.mappilotproandroid.retrofitAnswersOnTheMainThreadFromNowOn
import com.pridevan.mappilotproandroid.startApp
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class MissionPlansSyncTest {
    companion object {
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }

    /**
     * Boundary and waypoint points are longitude then latitude, and both waypoints fly at
     * `altitude`. A higher `modified` lists the plan earlier.
     */
    private fun plan(name: String, modified: Int, altitude: Double) = MissionPlan(mapOf("Name" to name, "LastModified" to modified,
        "Boundary" to listOf(listOf(-80.0, 45.0), listOf(-80.0, 45.001), listOf(-79.999, 45.0)),
        "Waypoints" to listOf(listOf(-80.0, 45.0, altitude), listOf(-79.999, 45.001, altitude))))

    /** Posts [body] to the stand-in's maker's service as another device would; returns the reply. */
    private fun post(root: String, path: String, body: String, token: String? = null): JSONObject {
        val connection = URL(root + "mme/" + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        // doOutput must be set before outputStream is used to send a request body.
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        // The Authorization header is only sent when a token is given. The login post needs none.
        token?.let { connection.setRequestProperty("Authorization", "token $it") }
        // use closes the stream once the body is written.
        connection.outputStream.use { it.write(body.toByteArray()) }
        // HttpURLConnection.getInputStream throws on an error status, so a refused post fails the
        // test here rather than returning a reply.
        return JSONObject(connection.inputStream.reader().readText())
    }

    /**
     * From the main screen's Mission Plans: sync, enabled at its prompt, asks for the login (an empty
     * password is refused), then pushes the two plans on the device and pulls in one that another
     * login pushed; a plan deleted here is deleted there at the next sync. A plan flown higher than
     * the free tier allows is refused with the tier's alert.
     */
    @Test
    fun twoPlansSyncUpAnotherLoginsPlanIsPulledInAndADeletionReachesTheService() {
        val (application, standIn, mainController) = startApp()
        val app = application as MMEApplication
        standIn.addAccount("planner@example.org", "plan horse")
        val low = plan("Low", 5, 60.0)
        val high = plan("High", 3, 120.0)
        awaitResult<Any?> { MMEFileUtilities.writeToMissionPlansFile(listOf(low, high), app, it) }
        // Logs in as another device would, to get the token that pushes the remote plan.
        val token = post(standIn.rootURLStr, "api-token-auth/", """{"username":"planner@example.org","password":"plan horse"}""").getString("token")
        // The remote plan's LAST_MODIFIED of 9 is newer than Low (5) and High (3), which is why it
        // is listed first once pulled in.
        post(standIn.rootURLStr, "mission_plan/", """{"query_info_json":{"message":{"NAME":"Remote","MISSION_PLAN_UUID":"remote-1",
            "HOME":[45.0,-80.0],"ALONG":80,"ACROSS":80,"ALTITUDE":"70","LAST_MODIFIED":"9","TYPE":"0","DATE":"1/2/25",
            "POLYLINE":[[45.0,-80.0],[45.001,-79.999]],"POLYGON":[[45.0,-80.0],[45.001,-80.0],[45.0,-79.999]]}}}""", token)

        mainController.get().missionPlansButton.performClick()
        val plans = mainController.get().opened(MissionPlansActivity::class.java).get()
        // Returns an empty list while the adapter is still null, so the waits can poll before the
        // list loads.
        fun listed() = (0 until (plans.listAdapter?.count ?: 0)).map { (plans.listAdapter!!.getItem(it) as MissionPlan).name }
        idleUntil { listed().size == 2 }
        val login = plans.findViewById<MMEAlertLoginView>(R.id.alertLoginView)
        plans.findViewById<View>(R.id.missionPlansSyncTextView).performClick()
        idleUntil { login.isShown }
        login.findViewById<TextView>(R.id.loginTextInputField).text = "planner@example.org"
        // With no password typed, the login is refused at once with a toast, checked on the next
        // line without idling.
        login.actionButton3.performClick()
        assertEquals(plans.getString(DroneKitR.string.password_required_toast), ShadowToast.getTextOfLatestToast())
        login.findViewById<TextView>(R.id.passwordTextInputField).text = "plan horse"
        login.actionButton3.performClick()
        // After the login, an alert about the free service level appears, and its last button
        // dismisses it. Only then is the sync's enable prompt answered.
        idleUntil { plans.messageManager.currentPackage?.message?.contains("free service level") == true }
        plans.press(plans.messageManager.currentPackage!!.buttonNames.last())
        plans.press(plans.getString(R.string.enableButtonTitle))
        idleUntil { listed().size == 3 }
        // Order is newest first: Remote (9), Low (5), High (3).
        assertEquals(listOf("Remote", "Low", "High"), listed())
        assertEquals(setOf(low.uuid, high.uuid, "remote-1"), standIn.missionPlans("planner@example.org").keys)

        // on the free tier the plan at 120 m is refused
        plans.listView.performItemClick(null, 2, 2)
        idleUntil { plans.messageManager.currentPackage != null }
        assertEquals(plans.getString(DroneKitR.string.service_level_mismatch_alert_title), plans.messageManager.currentPackage!!.title)
        // generateSequence keeps taking started intents until none is left. Any one naming the
        // mission screen would fail the test.
        assertFalse(generateSequence { shadowOf(plans).nextStartedActivity }.any { it.component?.className == NewMissionActivity::class.java.name })
        plans.press(plans.messageManager.currentPackage!!.buttonNames.last())
        idleUntil { plans.messageManager.currentPackage == null }

        // the trash deletes High here, the next sync there
        plans.listAdapter!!.getView(2, null, plans.listView).findViewById<View>(R.id.trashCanImageView).performClick()
        plans.press(plans.getString(R.string.yesButtonTitle))
        idleUntil { listed().size == 2 }
        // Waits for the delete confirmation to clear before the next sync is started.
        idleUntil { plans.messageManager.currentPackage == null }
        plans.findViewById<View>(R.id.missionPlansSyncTextView).performClick()
        idleUntil { standIn.deletedMissionPlans("planner@example.org").isNotEmpty() }
        assertEquals(setOf(high.uuid), standIn.deletedMissionPlans("planner@example.org"))
        // Only High was removed from the server, and the pulled-in remote plan is still there.
        assertEquals(setOf(low.uuid, "remote-1"), standIn.missionPlans("planner@example.org").keys)

        mainController.close()
    }

    /**
     * A second sync asked for while one starts is turned away; a plan deleted while the deletions
     * are posted is deleted there at the next sync.
     */
    @Test
    fun aSyncAskedForWhileOneRunsIsTurnedAwayAndADeletionMadeDuringItReachesTheNext() {
        val (application, standIn, mainController) = startApp()
        val sync = (application as MMEApplication).missionPlanSync
        standIn.addAccount("busy@example.org", "busy horse")
        val token = post(standIn.rootURLStr, "api-token-auth/", """{"username":"busy@example.org","password":"busy horse"}""").getString("token")
        // Sync progress messages are compared with this string to find the point where the first
        // sync is checking with the service.
        val checking = application.getString(DroneKitR.string.missionPlanSync_checking_with_mme)
        val completed = mutableListOf<List<String>>()
        sync.delegate = object : MissionPlanSyncDelegate {
            override fun missionPlanSyncCompleted(missionPlans: List<MissionPlan>, error: MMEError?) { completed.add(missionPlans.map { it.name }) }
            override fun missionPlanSyncUpdate(message: String, recentMissionPlanUUID: String?) {
                // On the first "checking" update, before any sync has completed, this queues the
                // deletion of late-1 while that sync is still running.
                if (message == checking && completed.isEmpty()) sync.deleteMissionPlanUUID("late-1") {}
            }
        }
        sync.syncLocalMissionDicts(listOf(plan("First", 1, 60.0)), token)
        // Asked for while the first sync runs, this one is turned away, so it never reports
        // "Second".
        sync.syncLocalMissionDicts(listOf(plan("Second", 2, 60.0)), token)
        idleUntil { completed.size == 1 }
        assertEquals(listOf(listOf("First")), completed)
        // A third sync, with no local plans, is the one that must post the late-1 deletion queued
        // during the first.
        sync.syncLocalMissionDicts(listOf(), token)
        idleUntil { completed.size == 2 }
        assertEquals(setOf("late-1"), standIn.deletedMissionPlans("busy@example.org"))
        mainController.close()
    }

    /** A deletion whose post the service fails stays queued for the next sync. */
    @Test
    fun aDeletionWhosePostFailsStaysQueued() {
        val app = RuntimeEnvironment.getApplication() as MMEApplication
        // Awaited, so gone-1 is already in the deletion queue before the sync starts.
        awaitResult<Any?> { app.missionPlanSync.deleteMissionPlanUUID("gone-1", it) }
        val server = MockWebServer()
        // MockWebServer answers requests in the order they were queued. The first request gets a
        // 500 and the next two get an empty JSON array.
        listOf(MockResponse().setResponseCode(500), MockResponse().setBody("[]"), MockResponse().setBody("[]")).forEach(server::enqueue)
        val saved = MMEFileUtilities.getMMEBaseURLStr()
        MMEFileUtilities.setMMEBaseURLStr(server.url("/").toString())
        // The sync's completion error is returned to the test through awaitResult, which ends the
        // wait.
        awaitResult<MMEError?> { done ->
            app.missionPlanSync.delegate = object : MissionPlanSyncDelegate {
                override fun missionPlanSyncCompleted(missionPlans: List<MissionPlan>, error: MMEError?) = done(error)
                override fun missionPlanSyncUpdate(message: String, recentMissionPlanUUID: String?) {}
            }
            app.missionPlanSync.syncLocalMissionDicts(listOf(), "tok")
        }
        // The saved base URL is put back and the server shut down before the assertion, so a
        // failed assertion leaves neither behind.
        MMEFileUtilities.setMMEBaseURLStr(saved)
        server.shutdown()
        // After the failed post, gone-1 must still be written in the deletion queue file.
        assertTrue(File(MMEFileUtilities.getAppSupportPath(app) + "DeletedPlans.json").readText().contains("gone-1"))
    }

    /** Two plans deleted one after the other both stay queued for the next sync. */
    @Test
    fun twoPlansDeletedOneAfterTheOtherAreBothQueued() {
        val app = RuntimeEnvironment.getApplication() as MMEApplication
        val done = AtomicInteger()
        // Both deletions are started without waiting for either, so the second can begin before
        // the first has written the queue.
        app.missionPlanSync.deleteMissionPlanUUID("gone-1") { done.incrementAndGet() }
        app.missionPlanSync.deleteMissionPlanUUID("gone-2") { done.incrementAndGet() }
        // Waits until both callbacks have run before the queue file is read.
        idleUntil { done.get() == 2 }
        val deleted = File(MMEFileUtilities.getAppSupportPath(app) + "DeletedPlans.json").readText()
        assertTrue(deleted, deleted.contains("gone-1") && deleted.contains("gone-2"))
    }

    /** A sync that succeeds reports on the main thread, as a failed one does. */
    @Test
    fun aSuccessfulSyncReportsOnTheMainThread() {
        val app = RuntimeEnvironment.getApplication() as MMEApplication
        val server = MockWebServer()
        // Three empty-array replies answer the sync's requests, so it succeeds with no plans.
        repeat(3) { server.enqueue(MockResponse().setBody("[]")) }
        val saved = MMEFileUtilities.getMMEBaseURLStr()
        MMEFileUtilities.setMMEBaseURLStr(server.url("/").toString())
        val onMain = awaitResult<Boolean> { done ->
            app.missionPlanSync.delegate = object : MissionPlanSyncDelegate {
                // Returns true only if there was no error and the completion ran on the main
                // looper's thread.
                override fun missionPlanSyncCompleted(missionPlans: List<MissionPlan>, error: MMEError?) = done(error == null && Looper.myLooper() == Looper.getMainLooper())
                override fun missionPlanSyncUpdate(message: String, recentMissionPlanUUID: String?) {}
            }
            app.missionPlanSync.syncLocalMissionDicts(listOf(), "tok")
        }
        MMEFileUtilities.setMMEBaseURLStr(saved)
        server.shutdown()
        assertTrue(onMain)
    }
}
