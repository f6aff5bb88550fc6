package com.pridevan.mappilotproandroid.activities.missionplans

import android.view.View
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R as DroneKitR
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.*
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView
import com.pridevan.mappilotproandroid.activities.settings.SettingsActivity
import java.io.File
import androidx.preference.Preference
import com.pridevan.mappilotproandroid.activities.settings.SettingsFragment
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class PackForOfflineTest {
    companion object {
        /**
         * Runs once, before either test starts the app, so every request the tests make is
         * answered on the main thread.
         */
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }

    /**
     * Builds a plan from a map: boundary pairs are longitude then latitude, and each waypoint has
     * a third value of 60.0. Pairs in more are added with map plus, so a duplicate key replaces
     * the default, and a new key such as "terrainBasemap" is simply added.
     */
    private fun plan(name: String, modified: Int, vararg more: Pair<String, Any>) = MissionPlan(mapOf("Name" to name, "LastModified" to modified,
        "HomeLatitude" to 45.0005, "HomeLongitude" to -79.9995,
        "Boundary" to listOf(listOf(-80.0, 45.0), listOf(-80.0, 45.001), listOf(-79.999, 45.0)),
        "Waypoints" to listOf(listOf(-80.0, 45.0, 60.0), listOf(-79.999, 45.001, 60.0))) + more)

    /**
     * From the app's start: packing is refused on the free tier (the login alert first); on the pro
     * tier, set at the stand-in and fetched by Settings' account sync, the plan's terrain and
     * base-map tiles are saved and the plan is marked packed; Settings' clear buttons delete them.
     */
    @Test
    fun aPlanIsPackedForOfflineOnAPaidTierAndSettingsClearsItsTiles() {
        val (application, standIn, mainController) = startApp()
        val app = application as MMEApplication
        standIn.addAccount("packer@example.org", "right horse")
        // awaitResult holds the test until the write's callback runs, so the list reads both
        // plans; Field, with LastModified 9, is the plan later found in row 0.
        awaitResult<Any?> { MMEFileUtilities.writeToMissionPlansFile(listOf(plan("Field", 9), plan("Other", 1)), app, it) }
        val main = mainController.get()
        main.missionPlansButton.performClick()
        // Robolectric does not launch the started intent itself, so the activity is built from the
        // intent the click recorded.
        val plans = Robolectric.buildActivity(MissionPlansActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idleUntil { plans.listAdapter?.count == 2 }
        // A lambda, because getView with a null view inflates a fresh row on each call, so the
        // button reflects the plan's current state.
        val button = { plans.listAdapter!!.getView(0, null, plans.listView).findViewById<View>(R.id.packItUpButton) }
        val mismatch = plans.getString(DroneKitR.string.service_level_mismatch_alert_title)

        button().performClick()
        // The first press asks for a login; the account's service level is still unset, so the
        // pack is refused with the mismatch alert.
        logInThrough(plans.findViewById<MMEAlertLoginView>(R.id.alertLoginView), "packer@example.org", "right horse")
        plans.press("Ok")
        idleUntil { plans.messageManager.currentPackage?.title == mismatch }
        assertEquals(mismatch, plans.messageManager.currentPackage?.title)
        plans.press("Ok")

        // on the pro tier, as Settings' account sync fetches it
        standIn.setServiceLevel("packer@example.org", "pro")
        main.settingsButton.performClick()
        val settingsIntent = shadowOf(main).nextStartedActivity
        // A lambda, so Settings can be built a second time from the same intent when the tiles are
        // cleared.
        val openSettings = {
            Robolectric.buildActivity(SettingsActivity::class.java, settingsIntent).setup().get().let {
                it to it.supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment }
        }
        val (settings, fragment) = openSettings()
        // Calls the preference's click listener directly, as a tap on the sync button would.
        fragment.findPreference<Preference>("accountSyncButton")!!.let { it.onPreferenceClickListener!!.onPreferenceClick(it) }
        settings.press("Ok")
        idleUntil { fragment.findPreference<Preference>("service_level")!!.summary == "Pro" }
        assertEquals("Pro", fragment.findPreference<Preference>("service_level")!!.summary)

        button().performClick()
        val complete = plans.getString(R.string.packitup_pack_complete)
        idleUntil { plans.messageManager.currentPackage?.title == complete }
        assertEquals(complete, plans.messageManager.currentPackage?.title)
        plans.press("Ok")
        val field = plans.listAdapter!!.getItem(0) as MissionPlan
        assertEquals("Field", field.name)
        assertNotNull(plans.packIt.getPackedInfo(field))
        val terrain = File(MMEFileUtilities.getArcSecondsPremiumPath(app), "srtm-30m/N450/W800.png")
        val basemap = File(MMEFileUtilities.getDocsPath(app) + "MapBox/satellite-streets-v10").walk().filter { it.isFile }.toList()
        assertTrue(terrain.length() > 0)
        // every zoom 0..17, the home's tile at 17 among them
        val zooms = basemap.map { it.parentFile!!.parentFile!!.name.toInt() }
        assertEquals((0..17).toSet(), zooms.toSet())
        assertTrue(File(MMEFileUtilities.getDocsPath(app) + "MapBox/satellite-streets-v10/17/36408/47150.png").length() > 0)
        // a packed plan isn't packed again
        button().performClick()
        assertEquals(plans.getString(R.string.packitup_already_packed_alert_title), plans.messageManager.currentPackage?.title)
        plans.press("Ok")

        // Settings' clear buttons (advanced settings on) delete the tiles; the plan is no longer packed
        val again = openSettings().second
        // Turning advanced settings on makes the two clear buttons available.
        again.findPreference<Preference>("advancedSettingShow")!!.callChangeListener(true)
        for (key in listOf("clearOfflineTerrainButtonKey", "clearOfflineBasemapButtonKey")) {
            again.findPreference<Preference>(key)!!.let { it.onPreferenceClickListener!!.onPreferenceClick(it) }
            // Each clear asks for confirmation, which YES gives.
            again.requireActivity().press("YES")
        }
        idleUntil { !terrain.exists() && basemap.none { it.exists() } }
        assertFalse(terrain.exists())
        assertTrue(basemap.none { it.exists() })
        assertFalse(File(MMEFileUtilities.getAppSupportPath(app), "MapBoxOfflineTiles.txt").exists())
        for (key in listOf("clearOfflineTerrainButtonKey", "clearOfflineBasemapButtonKey")) {
            // Each button's title ends with the size still stored, which reads zero bytes once
            // that size is cleared.
            assertEquals("(0 B)", again.findPreference<Preference>(key)!!.title!!.takeLast(5))
        }
    }

    /**
     * A plan on a user map that no answer of the sources holds (after a pack that saved the SRTM
     * tiles here): packing it runs once, one basemap and one entry.
     */
    @Test
    fun aPlanWhoseTerrainSourceIsMissingIsPackedOnce() {
        val (application, standIn, mainController) = startApp()
        val app = application as MMEApplication
        standIn.addAccount("packer@example.org", "right horse")
        standIn.setServiceLevel("packer@example.org", "pro")
        awaitResult<Any?> { MMEFileUtilities.writeToMissionPlansFile(listOf(plan("Field", 9, "terrainBasemap" to "map-1"), plan("Other", 1)), app, it) }
        val main = mainController.get()
        main.missionPlansButton.performClick()
        val plans = Robolectric.buildActivity(MissionPlansActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idleUntil { plans.listAdapter?.count == 2 }
        val button = { row: Int -> plans.listAdapter!!.getView(row, null, plans.listView).findViewById<View>(R.id.packItUpButton) }
        val complete = plans.getString(R.string.packitup_pack_complete)

        // Other, in row 1, is packed first, so its terrain tiles are already saved when Field is
        // packed.
        button(1).performClick()
        logInThrough(plans.findViewById<MMEAlertLoginView>(R.id.alertLoginView), "packer@example.org", "right horse")
        plans.press("Ok")
        idleUntil { plans.messageManager.currentPackage?.title == complete }
        plans.press("Ok")
        button(0).performClick()
        idleUntil { plans.messageManager.currentPackage?.title == complete }
        plans.press("Ok")
        // Gives a second completion or any other alert time to appear; the next line requires that
        // none does.
        idleUntil { plans.messageManager.currentPackage != null }
        assertNull(plans.messageManager.currentPackage)
        val field = plans.listAdapter!!.getItem(0) as MissionPlan
        // Field's region must have exactly one saved entry, so packing it ran only once.
        assertEquals(1, plans.packIt.savedIDs.count { it.regionUUID == field.uuid })
    }
}
