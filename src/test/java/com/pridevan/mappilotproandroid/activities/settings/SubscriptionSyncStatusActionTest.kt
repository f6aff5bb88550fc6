package com.pridevan.mappilotproandroid.activities.settings

import android.provider.Settings
import androidx.preference.Preference
import com.google.firebase.FirebaseApp
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class SubscriptionSyncStatusActionTest {

    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val saved = MMEFileUtilities.getMMEBaseURLStr()

    @After
    fun stop() {
        server.shutdown()
        MMEFileUtilities.setMMEBaseURLStr(saved)
    }

    @Test
    fun syncButtonShowsTheFetchedTierAndARefusalLeavesTheAccountFree() {
        val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        app.mmeUserDefaults = freshUserDefaults(app)
        FirebaseApp.initializeApp(app)
        app.mmeUserDefaults.setStringValue("tok", "settingTerrainDataAccessToken")
        app.mmeUserDefaults.setStringValue("pilot", "MMEUsername")
        app.mmeUserDefaults.setStringValue("uuid-1", "MMEUserUUID")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        MMEFileUtilities.setMMEBaseURLStr(server.url("/").toString())
        server.enqueue(MockResponse().setBody("""{"msg":"Welcome back","devices_remaining":2,"service_level":"points_pro"}"""))
        server.enqueue(MockResponse().setResponseCode(403).setBody("""{"msg":"Your subscription has lapsed."}"""))
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val alerts = PresentedAlerts(activity)
        activity.messageManager = alerts
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment
        val sync = fragment.findPreference<Preference>("accountSyncButton")!!

        sync.onPreferenceClickListener!!.onPreferenceClick(sync)
        idleUntil { alerts.packages.size == 1 }
        assertEquals("Welcome back", alerts.packages[0].message)
        assertEquals("token tok", server.takeRequest().getHeader("Authorization"))
        alerts.packages[0].actions.last()()
        assertEquals("Points Pro", fragment.findPreference<Preference>("service_level")!!.summary)
        assertEquals("2", fragment.findPreference<Preference>("devices_remaining")!!.summary)

        sync.onPreferenceClickListener!!.onPreferenceClick(sync)
        idleUntil { alerts.packages.size == 2 }
        assertEquals("Your subscription has lapsed.", alerts.packages[1].message)
        alerts.packages[1].actions.last()()
        assertEquals("Free", fragment.findPreference<Preference>("service_level")!!.summary)
        assertFalse(app.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE))
        assertNull(app.accountManager.getStoredToken())
    }
}
