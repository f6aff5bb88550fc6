/*
 * Shared fixtures for the file manager tests, plus one navigation test. SITE_KML and RING describe
 * the same field, rows() builds every row of an adapter, and loggedIn() resets the user defaults
 * before writing a login and any extra settings. The test stores two boundary groups and opens
 * FileManagerActivity. It checks that tapping each group's row starts MMEBoundaryGroupActivity
 * with that group's UUID, and that the "Mission Logs" row starts MissionLogsActivity.
 */
package com.pridevan.mappilotproandroid.activities.filemanager

import android.view.ViewGroup
import android.widget.Adapter
import com.pridevan.dronekitlibrary.*
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.*
import com.pridevan.mappilotproandroid.*
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.filemanager.boundarygroupactivity.MMEBoundaryGroupActivity
import com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity.MissionLogsActivity
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

internal const val SITE_KML = """<kml><Document>
<Placemark><name>Field</name><Polygon><outerBoundaryIs><LinearRing><coordinates>
-100.0,40.0 -100.1,40.0 -100.1,40.1 -100.0,40.0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>
<Placemark><name>Road</name><LineString><coordinates>-100.0,40.0 -100.2,40.2</coordinates></LineString></Placemark>
</Document></kml>"""

/**
 * RING is SITE_KML's field in latitude-first order: KML writes "-100.0,40.0" as longitude then
 * latitude, which becomes listOf(40.0, -100.0) here, and the first point is repeated last to close
 * the ring.
 */
internal val RING = listOf(listOf(40.0, -100.0), listOf(40.0, -100.1), listOf(40.1, -100.1), listOf(40.0, -100.0))

/** The rows a list would show, as the adapter builds them. */
internal fun Adapter.rows(parent: ViewGroup) = List(count) { getView(it, null, parent) }

/** Stores [settings] over an emptied store, the MME login first: the store outlives a test. */
internal fun TestMMEApplication.loggedIn(vararg settings: Pair<String, String>) {
    // After the store is replaced, the entries in settings are added to the map after the login
    // keys, so a setting with the same key replaces that default value.
    mmeUserDefaults = freshUserDefaults(this)
    (mapOf("settingTerrainDataAccessToken" to "tok", "MMEUsername" to "pilot", "MMEUserUUID" to "u1") + settings)
        .forEach { (key, value) -> mmeUserDefaults.setStringValue(value, key) }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class FileManagerActivityTest {

    private val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()

    @After
    fun clear() {
        freshUserDefaults(app)
    }

    /**
     * The list is filled after setup() returns, so callers wait until the adapter exists.
     */
    private fun open() = Robolectric.buildActivity(FileManagerActivity::class.java).setup().get()
        .also { activity -> idleUntil { activity.listAdapter != null } }

    /**
     * Yields null when no item matches; callers apply !! to the result, so a missing row fails the
     * test at once.
     */
    private fun FileManagerActivity.rowOf(pick: (Any?) -> Boolean) = listAdapter!!.let { adapter ->
        (0 until adapter.count).firstOrNull { pick(adapter.getItem(it)) }?.let { adapter.getView(it, null, listView) }
    }

    @Test
    fun pickedBoundaryGroupIsTheOneTheGroupScreenReceives() {
        val db = BoundariesDB(app)
        for (group in listOf("g1", "g2")) {
            awaitResult<Any?> { db.addBoundaryGroup(MMEBoundaryGroupInfo(null, "Farm $group", group), true, it) }
            awaitResult<Any?> { db.addBoundary(MMEBoundaryInfo(RING, "North", "b$group", group), true, it) }
        }
        val activity = open()

        for (group in listOf("g1", "g2")) {
            activity.rowOf { it is MMEBoundaryGroupInfo && it.uuid == group }!!.performClick()
            // nextStartedActivity takes the intent off Robolectric's queue, so each pass of the
            // loop reads only the intent its own click started.
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(MMEBoundaryGroupActivity::class.java.name, next.component!!.className)
            assertEquals(group, next.getStringExtra("MMEBoundaryGroupUUID"))
        }
        activity.rowOf { it == "Mission Logs" }!!.performClick()
        assertEquals(MissionLogsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
