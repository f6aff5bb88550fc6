/*
 * Exercises the Mission Plans screen: listing stored plans, deleting one, opening one in the
 * mission screen, sharing one, and importing a plan file picked with ACTION_GET_CONTENT. Every
 * test starts from fresh user defaults and from content providers created by hand. The import
 * tests pass the picked file through a FileProvider URI, and the share test reads its stream
 * through the content resolver. Each screen's message manager is replaced by PresentedAlerts, so
 * alerts are recorded in `packages` and answered by calling their actions. One test routes the
 * maker's service to a local MockWebServer. stop() shuts that server down and restores the base
 * URL saved when the test object was built.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import androidx.core.content.FileProvider
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R as DroneKitR
import com.pridevan.dronekitlibrary.alerts.login.MMEAlertLoginPackage
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginType
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MMEFileMissionPlanHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.PresentedAlerts
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.idleUntil
import java.io.File
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MissionPlansActivityTest {
    /**
     * Creates each content provider the package declares in its manifest, because Robolectric does
     * not create them itself. Without this, FileProvider URIs used by the import and share paths
     * could not be opened.
     */
    private val app = (RuntimeEnvironment.getApplication() as MMEApplication).apply {
        mmeUserDefaults = freshUserDefaults(this)
        for (provider in packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
    }
    /**
     * Port 0 lets the system pick a free port on loopback; server.url reports the port actually
     * chosen.
     */
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    /**
     * Read once per test instance, so stop() can put back whatever base URL was set before this
     * test changed it.
     */
    private val saved = MMEFileUtilities.getMMEBaseURLStr()

    @After
    fun stop() {
        server.shutdown()
        MMEFileUtilities.setMMEBaseURLStr(saved)
    }

    /**
     * Writes the login straight into user defaults under the keys the app reads, with no network
     * call. The token value matters to the import tests, which compare it with the token a plan
     * was exported with.
     */
    private fun logIn(token: String) {
        app.mmeUserDefaults.setStringValue(token, "settingTerrainDataAccessToken")
        app.mmeUserDefaults.setStringValue("pilot", "MMEUsername")
        app.mmeUserDefaults.setStringValue("user-1", "MMEUserUUID")
    }

    /**
     * Builds a plan from the dictionary form MissionPlan takes. Boundary points are given as
     * longitude then latitude, and both waypoints fly at `altitude`. The tests order plans by
     * `modified`: a higher value is listed first.
     */
    private fun plan(name: String, modified: Int, altitude: Double = 60.0) = MissionPlan(mapOf("Name" to name, "LastModified" to modified,
        "Boundary" to listOf(listOf(-80.0, 45.0), listOf(-80.0, 45.001), listOf(-79.999, 45.0)),
        "Waypoints" to listOf(listOf(-80.0, 45.0, altitude), listOf(-79.999, 45.001, altitude))))

    private fun storedNames() = awaitResult<List<MissionPlan>> { MMEFileUtilities.readFromMissionPlansFile(app, it) }.map { it.name }

    private fun listedNames(activity: MissionPlansActivity) =
        (0 until activity.listAdapter!!.count).map { (activity.listAdapter!!.getItem(it) as MissionPlan).name }

    /** Stores [plans], starts the screen and waits for its list. */
    private fun openWith(vararg plans: MissionPlan): Pair<MissionPlansActivity, PresentedAlerts> {
        // The plans must be in the file before the activity is built, because the screen loads its
        // list from that file.
        awaitResult<Any?> { MMEFileUtilities.writeToMissionPlansFile(plans.toList(), app, it) }
        val activity = Robolectric.buildActivity(MissionPlansActivity::class.java).setup().get()
        val alerts = PresentedAlerts(activity).also { activity.messageManager = it }
        // Waits until the adapter holds as many rows as plans were written. With no plans, a null
        // adapter never equals 0 and the wait does not end.
        idleUntil { activity.listAdapter?.count == plans.size }
        return activity to alerts
    }

    /**
     * Presses a button on the most recent alert by its title. If no button has that title, indexOf
     * gives -1 and the lookup throws, failing the test.
     */
    private fun PresentedAlerts.press(button: String) = packages.last().let { it.actions[it.buttonNames.indexOf(button)]() }

    /** Starts the screen, picks a file exported with [exportToken] and returns once the picker's result is in. */
    private fun importExportedPlan(exportToken: String): Pair<MissionPlansActivity, PresentedAlerts> {
        val controller = Robolectric.buildActivity(MissionPlansActivity::class.java).setup()
        val activity = controller.get()
        val alerts = PresentedAlerts(activity).also { activity.messageManager = it }
        // The token given here is built into the exported file. Exporting with a token other than
        // the logged-in one is how the unpaid-import test makes the plan another user's.
        val exported = awaitResult<String> { MMEFileMissionPlanHandler(activity).createMMEFile(plan("Field A", 5), exportToken, app, it) }
        val picked = File(app.cacheDir, "Field A.mme")
        // The export is copied into the cache folder under the name the import later reports, and
        // the original is removed. That leaves only the picked copy as the source.
        File(exported).copyTo(picked, true)
        File(exported).delete()

        activity.findViewById<View>(R.id.missionPlanImportTextView).performClick()
        // The shadow records the intent the import button sent for a result, and the next line
        // checks that it asks for a file to be picked.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // The picker covers the screen; its result comes back before the screen resumes.
        controller.pause().stop()
        // The URI uses the flavor's FileProvider authority. Opening it later goes through the
        // provider created in the test application's initializer.
        val uri = FileProvider.getUriForFile(app, FlavorUtil().authorityProviderStr, picked)
        // Delivers RESULT_OK with the picked file's URI to the activity while it is stopped, as a
        // picker would before the screen returns.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        controller.restart().resume()
        return activity to alerts
    }

    @Test
    fun aPickedPlanFileIsImportedIntoThePlansFileAndTheList() {
        logIn("tok")
        // The export token matches the logged-in token "tok", so the import goes through without a
        // login or subscription check.
        val (activity, _) = importExportedPlan("tok")
        idleUntil { listedNames(activity).isNotEmpty() }
        assertEquals(listOf("Field A"), storedNames())
        assertEquals(listOf("Field A"), listedNames(activity))
    }

    /** A picked plan that can't be saved (a folder holds the plans file's name) is reported as failed, and its copy removed. */
    @Test
    fun aPickedPlanThatCannotBeSavedIsReportedAsFailed() {
        logIn("tok")
        // A folder named like the plans file, holding a file, makes writing the plans file fail.
        // The file inside keeps the folder non-empty, so a plain delete of that path also fails.
        File(MMEFileUtilities.getAppSupportPath(app), "MissionPlans.json/kept").apply { parentFile!!.mkdirs(); writeText("") }
        importExportedPlan("tok")
        // The failure toast begins with the picked file's name, so the wait matches on that start
        // rather than on the full message.
        idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("name=Field A.mme, ") == true }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("name=Field A.mme, "))
        // The copy of the picked file placed in the app support folder must be gone even though
        // saving failed.
        assertFalse(File(MMEFileUtilities.getAppSupportPath(app), "Field A.mme").exists())
    }

    @Test
    fun anUnpaidImportOfAnotherUsersPlanIsRefusedThenRetriedAfterLoggingIn() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        MMEFileUtilities.setMMEBaseURLStr(server.url("/").toString())
        // Token-auth requests get a new token for user-2. Every other request gets a reply with
        // the "pro" service level and two devices remaining, so once the login is renewed the
        // account reads as pro.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                if (request.path!!.contains("api-token-auth")) """{"token":"new","user_uuid":"user-2"}"""
                else """{"msg":"Welcome","devices_remaining":2,"service_level":"pro"}""")
        }
        logIn("old")
        // Marks the stored "old" token invalid, so the import has to renew the login before
        // anything is saved.
        app.accountManager.tokenIsInvalid()
        val (activity, alerts) = importExportedPlan("someone-else")

        // free tier: nothing is imported, the stored login must be renewed first
        idleUntil { alerts.packages.any { it is MMEAlertLoginPackage } }
        assertTrue(storedNames().isEmpty())
        // single fails the test unless exactly one login alert was presented.
        val kiosk = alerts.packages.single { it is MMEAlertLoginPackage } as MMEAlertLoginPackage
        // Answers the login alert through its delegate, with the password, username and
        // SUBSCRIPTION_MISMATCH login type, rather than by typing into a view.
        kiosk.delegate.userWantsToLoginWith("pw", "pilot", MMELoginType.SUBSCRIPTION_MISMATCH, activity)
        idleUntil { alerts.packages.any { it.title == "Subscription Information" } }
        // Runs the last action of the subscription alert, after which the kept file is imported.
        alerts.packages.single { it.title == "Subscription Information" }.actions.last()()

        // now on the pro tier, the kept file is imported and the copy is removed
        idleUntil { listedNames(activity).isNotEmpty() }
        assertEquals(listOf("Field A"), listedNames(activity))
        assertEquals(listOf("Field A"), storedNames())
        assertFalse(File(MMEFileUtilities.getAppSupportPath(app), "Field A.mme").exists())
    }

    @Test
    fun storedPlansAreListedNewestFirstAndTheTrashDeletesOne() {
        // "New" was modified at 9 and "Old" at 1, so newest first puts "New" at position 0.
        val (activity, alerts) = openWith(plan("Old", 1), plan("New", 9))
        assertEquals(listOf("New", "Old"), listedNames(activity))

        // A null convertView makes the adapter build a fresh row, whose trash icon carries row 0's
        // click handler.
        val row = activity.listAdapter!!.getView(0, null, activity.listView)
        row.findViewById<View>(R.id.trashCanImageView).performClick()
        alerts.press(activity.getString(R.string.yesButtonTitle))
        idleUntil { activity.listAdapter?.count == 1 }
        assertEquals(listOf("Old"), listedNames(activity))
    }

    @Test
    fun aPlanOpensInTheMissionScreenUnlessTheFreeTierRefusesItsAltitude() {
        logIn("tok")
        val low = plan("Low", 9)
        // Low (modified 9, 60 m) is row 0 and High (modified 1, 120 m) is row 1. Only the 120 m
        // plan is expected to be refused on the free tier.
        val (activity, alerts) = openWith(low, plan("High", 1, 120.0))

        activity.listView.performItemClick(null, 1, 1)
        idleUntil { alerts.packages.isNotEmpty() }
        assertEquals(activity.getString(DroneKitR.string.service_level_mismatch_alert_title), alerts.packages.single().title)
        // A null next intent shows that the refused plan started no screen.
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        activity.listView.performItemClick(null, 0, 0)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(NewMissionActivity::class.java.name, opened.component!!.className)
        assertEquals(low.uuid, opened.getStringExtra("MissionPlanUUID"))
    }

    @Test
    fun aSharedPlanIsHandedOnAsAnMmeFile() {
        logIn("tok")
        val (activity, alerts) = openWith(plan("Field B", 1))
        activity.listAdapter!!.getView(0, null, activity.listView).findViewById<View>(R.id.shareImageView).performClick()
        // The share alert's last action goes on to hand the plan out as a file.
        alerts.packages.single().actions.last()()

        // peekNextStartedActivity does not consume the intent, so nextStartedActivity on the next
        // line still returns it.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val stream = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM))!!
        // Reading the stream through the content resolver goes through the FileProvider. The file
        // must hold the plan's name as a quoted JSON string.
        assertTrue(app.contentResolver.openInputStream(stream)!!.reader().readText().contains("\"Field B\""))
    }

}
