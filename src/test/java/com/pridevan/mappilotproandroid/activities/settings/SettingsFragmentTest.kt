/*
 * Tests SettingsFragment against the shared TestMMEApplication with fresh user defaults and a
 * MockWebServer bound to 127.0.0.1. open() builds the activity and swaps its messageManager for
 * PresentedAlerts, so alerts are recorded instead of shown. The tests drive preferences by calling
 * their change or click listeners directly. stop() closes the activity, shuts the server down and
 * restores the base URL saved at construction; setMMEBaseURLStr is global and would otherwise
 * point later tests at a closed server.
 */
package com.pridevan.mappilotproandroid.activities.settings

import android.provider.Settings
import androidx.preference.Preference
import com.google.firebase.FirebaseApp
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.PresentedAlerts
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.withSharedObjects
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class SettingsFragmentTest {

    /**
     * JUnit builds a new instance for each test method, so every test starts with fresh user
     * defaults.
     */
    private val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects().apply {
        mmeUserDefaults = freshUserDefaults(this)
        FirebaseApp.initializeApp(this)
    }
    /**
     * Port 0 lets the system pick a free port; server.url returns the real address.
     */
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val saved = MMEFileUtilities.getMMEBaseURLStr()
    /**
     * This is nullable so that stop() skips closing when open() was never called.
     */
    private var controller: ActivityController<SettingsActivity>? = null
    private lateinit var activity: SettingsActivity
    private lateinit var alerts: PresentedAlerts

    @After
    fun stop() {
        controller?.close()
        server.shutdown()
        MMEFileUtilities.setMMEBaseURLStr(saved)
    }

    private fun open(): SettingsFragment {
        controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        activity = controller!!.get()
        alerts = PresentedAlerts(activity)
        // The manager is swapped after setup(), so only alerts raised after this point are
        // recorded.
        activity.messageManager = alerts
        return activity.supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment
    }

    /**
     * This calls the click listener directly instead of simulating a tap; the !! throws if the
     * preference has no listener.
     */
    private fun Preference.click() = onPreferenceClickListener!!.onPreferenceClick(this)

    @Test
    fun frameRatePickedHereOutlivesTheStartDefaultsAndSetsTheCameraRate() {
        // callChangeListener runs the change listener as though "3" had been picked, without going
        // through the preference's own storage.
        open().findPreference<Preference>("imaging_frame_rate")!!.callChangeListener("3")
        // every start of the main screen runs the defaults over what is stored
        SettingsHandler().initializePositiveAppDefaults(activity)
        // The picked "3" must still read back as a maximum framing rate of 3.5 after the defaults
        // have run.
        assertEquals(3.5, MMECameraUtilities.getMaxFramingRate(app.mmeUserDefaults), 0.0)

        // a value an older version stored as text is replaced by index 1
        app.mmeUserDefaults.setStringValue("3", "settingSdCardSpeed")
        SettingsHandler().initializePositiveAppDefaults(activity)
        assertEquals(1, app.mmeUserDefaults.getIntegerValue("settingSdCardSpeed"))
    }

    @Test
    fun anEmptiedXResolutionLeavesTheStoredValue() {
        val xRes = open().findPreference<Preference>("xResTextFieldPref")!!
        // After an empty entry, the earlier 4000 is still the stored x resolution.
        xRes.callChangeListener("4000")
        xRes.callChangeListener("")
        assertEquals(4000.0, app.mmeUserDefaults.getDoubleValue("xResTextField"), 0.0)
    }

    @Test
    fun aRefusedSubscriptionSyncLeavesTheAccountFreeAndLoggedOut() {
        app.mmeUserDefaults.setStringValue("tok", "settingTerrainDataAccessToken")
        app.mmeUserDefaults.setStringValue("pilot", "MMEUsername")
        app.mmeUserDefaults.setStringValue("uuid-1", "MMEUserUUID")
        // The token, user name, UUID and Android ID are all set before the screen opens, so the
        // sync request is built from them.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        MMEFileUtilities.setMMEBaseURLStr(server.url("/").toString())
        // The server answers exactly one request, with a 403 whose msg text the alert must show
        // word for word.
        server.enqueue(MockResponse().setResponseCode(403).setBody("""{"msg":"Your subscription has lapsed."}"""))
        val fragment = open()

        fragment.findPreference<Preference>("accountSyncButton")!!.click()
        // The response arrives asynchronously, so the test idles until an alert has been recorded.
        idleUntil { alerts.packages.isNotEmpty() }
        assertEquals("Your subscription has lapsed.", alerts.packages[0].message)
        // Calling the alert's last action is the same as pressing its final button; after that the
        // level must read Free, linear missions must be denied and no token stored.
        alerts.packages[0].actions.last()()
        assertEquals("Free", fragment.findPreference<Preference>("service_level")!!.summary)
        // takeRequest returns the first request the server received, whose Authorization header
        // must be "token tok".
        assertEquals("token tok", server.takeRequest().getHeader("Authorization"))
        assertFalse(app.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE))
        assertNull(app.accountManager.getStoredToken())
    }
}
