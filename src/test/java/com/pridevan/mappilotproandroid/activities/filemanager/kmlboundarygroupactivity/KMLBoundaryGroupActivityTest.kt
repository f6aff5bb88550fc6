package com.pridevan.mappilotproandroid.activities.filemanager.kmlboundarygroupactivity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.core.content.FileProvider
import com.google.android.gms.maps.model.LatLng
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundaryGroup
import com.pridevan.mappilotproandroid.*
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.filemanager.*
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class KMLBoundaryGroupActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadInTheNextApp()
    }

    /**
     * From the app's start: a file that is not KML is refused by name; a KML file imported in the
     * file manager and sorted as a layout lists its boundary and line, and the picked line opens
     * New Mission, which lays a linear mission along it on the map.
     */
    @Test
    fun anImportedKmlLineOpensTheNewMissionWithIt() {
        val (app, _) = startedWithTheStandIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        main.fileManagerButton.performClick()
        val files = Robolectric.buildActivity(FileManagerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        fun import(name: String, text: String) {
            val picked = File(app.cacheDir, name).apply { writeText(text) }
            files.findViewById<TextView>(R.id.importTextView).performClick()
            val picker = shadowOf(files).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
            val uri = FileProvider.getUriForFile(app, FlavorUtil().authorityProviderStr, picked)
            shadowOf(files).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
            idleUntil { files.messageManager.currentPackage != null }
        }

        import("notes.txt", "not a map")
        assertEquals(files.getString(R.string.file_import_error_alert_message_file_is_not_supported, "notes.txt"), files.messageManager.currentPackage!!.message)
        pressOnAlert(files, "Ok")
        idleUntil { files.messageManager.currentPackage == null }
        import("site.kml", SITE_KML)
        assertEquals("site.kml", files.messageManager.currentPackage!!.title)
        pressOnAlert(files, files.getString(R.string.layout_button_title))
        val kml = { (0 until files.listAdapter!!.count).firstOrNull { files.listAdapter!!.getItem(it) is KMLBoundaryGroup } }
        idleUntil { kml() != null }
        files.listAdapter!!.getView(kml()!!, null, files.listView).performClick()

        val group = Robolectric.buildActivity(KMLBoundaryGroupActivity::class.java, shadowOf(files).nextStartedActivity).setup().get()
        val rows = group.listAdapter!!.rows(group.listView)
        val texts = rows.map { row ->
            listOf(R.id.headerText, R.id.boundaryGroupNameTextView, R.id.boundaryGroupInfoLabel)
                .mapNotNull { row.findViewById<TextView>(it)?.text }.joinToString(" ")
        }
        assertEquals(listOf("Boundaries", "Field Boundary", "Lines", "Road Line"), texts)
        rows[3].performClick()

        val mission = Robolectric.buildActivity(NewMissionActivity::class.java, shadowOf(group).nextStartedActivity).setup().get()
        // a line: the linear mission's path along it, with its points marked
        val road = listOf(LatLng(40.0, -100.0), LatLng(40.2, -100.2))
        val map = answerStartUpUntil(mission) { map -> map.polylines.any { it.points == road } && map.markers.size == 2 }
        assertEquals(listOf(road), map.polylines.map { it.points })
        assertEquals(road, map.markers.map { it.position })
    }
}
