package com.pridevan.mappilotproandroid

import androidx.preference.Preference
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R as DroneKitR
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView
import com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity.logAFlight
import com.pridevan.mappilotproandroid.activities.settings.SettingsActivity
import com.pridevan.mappilotproandroid.activities.settings.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class LoginAlertTest {
    companion object {
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }


    /**
     * Settings' login button brings the login alert: an empty password and a wrong one are refused,
     * the right one signs in and the stand-in's free subscription is stored. Log Out syncs the plans
     * and a logged flight's record up first, then clears the account and its settings; signed in
     * again, the subscription sync asks the stand-in again.
     */
    @Test
    fun settingsLogsInThroughTheLoginAlertLogsOutAfterSyncingAndSyncsTheSubscriptionAgain() {
        val (application, standIn, mainController) = startApp()
        val app = application as MMEApplication
        val userUUID = standIn.addAccount("pilot2@example.org", "right horse")
        mainController.get().settingsButton.performClick()
        val settings = mainController.get().opened(SettingsActivity::class.java).get()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment
        fun click(key: String) = fragment.findPreference<Preference>(key)!!.let { it.onPreferenceClickListener!!.onPreferenceClick(it) }
        val login = settings.findViewById<MMEAlertLoginView>(R.id.alertLoginView)
        fun logIn(password: String, done: () -> Boolean) {
            logInThrough(login, "pilot2@example.org", password)
            idleUntil(done)
        }

        click("loginButton")
        val required = settings.getString(DroneKitR.string.password_required_toast)
        logIn("") { ShadowToast.getTextOfLatestToast() == required }
        assertEquals(required, ShadowToast.getTextOfLatestToast())
        val refused = "Unable to log in with provided credentials."
        logIn("wrong horse") { ShadowToast.getTextOfLatestToast() == refused }
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        assertNull(app.accountManager.getStoredToken())
        // the login alert gives way to the subscription's message: the free tier
        val subscription = { settings.messageManager.currentPackage?.message?.contains("free service level") == true }
        logIn("right horse", subscription)
        settings.press(settings.messageManager.currentPackage!!.buttonNames.last())
        idleUntil { fragment.findPreference<Preference>("logoutButton")!!.isVisible }
        assertEquals(userUUID, standIn.userUuidForToken(app.accountManager.getStoredToken()))
        assertEquals("pilot2@example.org", fragment.findPreference<Preference>("mmeCategory")!!.summary)
        assertEquals("Free", app.subscriptionTierManager.friendlyTierStr)
        assertFalse(login.isShown)

        // plan sync on, a plan on the device: logging out pushes it first
        val plan = MissionPlan(mapOf("Name" to "Field", "LastModified" to 5,
            "Boundary" to listOf(listOf(-80.0, 45.0), listOf(-80.0, 45.001), listOf(-79.999, 45.0)),
            "Waypoints" to listOf(listOf(-80.0, 45.0, 60.0), listOf(-79.999, 45.001, 60.0))))
        awaitResult<Any?> { MMEFileUtilities.writeToMissionPlansFile(listOf(plan), app, it) }
        app.mmeUserDefaults.setBoolValue(true, "MissionPlanSyncSetting")
        app.mmeUserDefaults.setBoolValue(true, "settingMovableHomePoint")
        // flight sync on, a flight logged: its flight record goes up too
        app.mmeUserDefaults.setBoolValue(true, "settingFlightSync")
        app.logAFlight()
        click("logoutButton")
        settings.press("Log Out")
        idleUntil { fragment.findPreference<Preference>("loginButton")!!.isVisible }
        assertEquals(setOf(plan.uuid), standIn.missionPlans("pilot2@example.org").keys)
        assertEquals(listOf("flight-1"), standIn.flightRecords("pilot2@example.org").map { it.getAsJsonObject("message").get("FLIGHT_UUID").asString })
        assertNull(app.accountManager.getStoredToken())
        assertFalse(app.mmeUserDefaults.getBoolValue("settingMovableHomePoint"))
        assertFalse(app.mmeUserDefaults.getBoolValue("MissionPlanSyncSetting"))
        assertTrue(awaitResult<List<MissionPlan>> { MMEFileUtilities.readFromMissionPlansFile(app, it) }.isEmpty())

        // signed in again, the subscription sync asks the stand-in, which counts this device once
        click("loginButton")
        logIn("right horse", subscription)
        settings.press(settings.messageManager.currentPackage!!.buttonNames.last())
        idleUntil { fragment.findPreference<Preference>("accountSyncButton")!!.isVisible }
        click("accountSyncButton")
        idleUntil(subscription)
        assertEquals("pilot2@example.org: free service level, 1 of 3 devices in use.", settings.messageManager.currentPackage?.message)

        // on the pro tier, two more devices sync; a fourth is held to free with the server's message
        standIn.setServiceLevel("pilot2@example.org", "pro")
        for (device in listOf("device-2", "device-3", "device-4")) {
            settings.press(settings.messageManager.currentPackage!!.buttonNames.last())
            android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, device)
            click("accountSyncButton")
            idleUntil { settings.messageManager.currentPackage?.message?.contains(if (device == "device-4") "maximum number" else "pro service") == true }
        }
        assertEquals("This account is in use on the maximum number of devices (3). Log out on one of them to use it here.",
            settings.messageManager.currentPackage?.message)
        assertEquals("Free", app.subscriptionTierManager.friendlyTierStr)
        assertEquals(userUUID, standIn.userUuidForToken(app.accountManager.getStoredToken()))
        mainController.close()
    }
}
