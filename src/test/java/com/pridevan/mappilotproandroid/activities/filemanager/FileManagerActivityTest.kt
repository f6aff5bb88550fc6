package com.pridevan.mappilotproandroid.activities.filemanager

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup
import android.widget.Adapter
import android.widget.TextView
import androidx.core.content.FileProvider
import com.pridevan.dronekitlibrary.*
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundaryGroup
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.*
import com.pridevan.mappilotproandroid.*
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.filemanager.boundarygroupactivity.MMEBoundaryGroupActivity
import com.pridevan.mappilotproandroid.activities.filemanager.kmlboundarygroupactivity.KMLBoundaryGroupActivity
import com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity.MissionLogsActivity
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.net.InetAddress
import okhttp3.mockwebserver.*
import java.io.File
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

internal val RING = listOf(listOf(40.0, -100.0), listOf(40.0, -100.1), listOf(40.1, -100.1), listOf(40.0, -100.0))

/** The rows a list would show, as the adapter builds them. */
internal fun Adapter.rows(parent: ViewGroup) = List(count) { getView(it, null, parent) }

/** Stores [settings] over an emptied store, the MME login first: the store outlives a test. */
internal fun TestMMEApplication.loggedIn(vararg settings: Pair<String, String>) {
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

    private fun open() = Robolectric.buildActivity(FileManagerActivity::class.java).setup().get()
        .also { activity -> idleUntil { activity.listAdapter != null } }

    /** The manifest's providers: Firebase's (the buttons log to it) and the file provider. */
    private fun startProviders() {
        for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
    }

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
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(MMEBoundaryGroupActivity::class.java.name, next.component!!.className)
            assertEquals(group, next.getStringExtra("MMEBoundaryGroupUUID"))
        }
        activity.rowOf { it == "Mission Logs" }!!.performClick()
        assertEquals(MissionLogsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun syncTurnedOnWhenAskedBringsTheUsersBoundaryGroupsIntoTheList() {
        startProviders()
        val server = MockWebServer().apply {
            enqueue(MockResponse().setBody("""{"boundary_groups":[{"name":"Farm","uuid":"g1"}]}"""))
            enqueue(MockResponse().setBody("""{"name":"Farm","uuid":"g1","boundaries":[
                {"name":"North","uuid":"b1","polygon":[[40.0,-100.0],[40.0,-100.1],[40.1,-100.1]]}]}"""))
            start(InetAddress.getByName("127.0.0.1"), 0)
        }
        val saved = MMEFileUtilities.getMMEBaseURLStr()
        MMEFileUtilities.setMMEBaseURLStr(server.url("/").toString())
        app.loggedIn()
        try {
            val activity = open()
            val alerts = PresentedAlerts(activity)
            activity.messageManager = alerts

            activity.findViewById<TextView>(R.id.SyncTextView).performClick()
            alerts.packages.single().actions[1]()
            idleUntil { activity.rowOf { it is MMEBoundaryGroupInfo } != null }

            val row = activity.rowOf { it is MMEBoundaryGroupInfo }!!.findViewById<TextView>(R.id.boundaryGroupNameTextView)
            assertEquals("Farm", row.text.toString())
            assertEquals(listOf("/api/v1.1/boundary_groups/", "/api/v1.1/boundaries/g1/"), List(2) { server.takeRequest().path })
            assertTrue(app.mmeUserDefaults.getBoolValue("MMEBoundarySyncSetting"))
        } finally {
            server.shutdown()
            MMEFileUtilities.setMMEBaseURLStr(saved)
        }
    }

    @Test
    fun importedKmlSortedAsALayoutIsListedAsAKmlBoundaryGroup() {
        startProviders()
        val picked = File(app.cacheDir, "site.kml").apply { writeText(SITE_KML) }
        val activity = open()
        val alerts = PresentedAlerts(activity)
        activity.messageManager = alerts

        activity.findViewById<TextView>(R.id.importTextView).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        val uri = FileProvider.getUriForFile(app, "com.pridevan.mappilotproandroid.provider", picked)
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        idleUntil { alerts.packages.isNotEmpty() }
        assertEquals("site.kml", alerts.packages.single().title)
        alerts.packages.single().actions[1]()
        idleUntil { activity.rowOf { it is KMLBoundaryGroup } != null }

        activity.rowOf { it is KMLBoundaryGroup }!!.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(KMLBoundaryGroupActivity::class.java.name, next.component!!.className)
        val imported = File(next.getStringExtra("kmlBoundaryGroupFilePath")!!)
        assertEquals(File(app.filesDir, "site.kml") to SITE_KML, imported to imported.readText())
    }
}
