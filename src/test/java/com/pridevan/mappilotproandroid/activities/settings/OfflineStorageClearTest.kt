package com.pridevan.mappilotproandroid.activities.settings

import androidx.preference.Preference
import com.google.firebase.FirebaseApp
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.PresentedAlerts
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.withSharedObjects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class OfflineStorageClearTest {

    private fun file(path: String) = File(path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2000)) }

    @Test
    fun yesOnEachClearButtonDeletesItsTilesAndRetitlesTheButton() {
        val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        app.mmeUserDefaults = freshUserDefaults(app)
        FirebaseApp.initializeApp(app)
        app.mmeUserDefaults.setBoolValue(true, "advancedSettingShow")
        val terrainTile = file(MMEFileUtilities.getArcSecondsPremiumPath(app) + "40/-105/tile.png")
        val basemapTile = file(MMEFileUtilities.getDocsPath(app) + "MapBox/satellite-streets-v10/12/800/1500.png")
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val alerts = PresentedAlerts(activity)
        activity.messageManager = alerts
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment

        for ((key, tile) in listOf("clearOfflineTerrainButtonKey" to terrainTile, "clearOfflineBasemapButtonKey" to basemapTile)) {
            val button = fragment.findPreference<Preference>(key)!!
            assertEquals("(2.0 kB)", button.title!!.takeLast(8))
            button.onPreferenceClickListener!!.onPreferenceClick(button)
            val alert = alerts.currentPackage!!
            alert.actions[alert.buttonNames.indexOf("YES")]()
            idleUntil { !tile.exists() && button.title!!.endsWith("(0 B)") }
            assertFalse(tile.exists())
            assertEquals("(0 B)", button.title!!.takeLast(5))
        }
    }
}
