package com.pridevan.mappilotproandroid.activities.filemanager.kmlboundarygroupactivity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import com.google.android.gms.maps.model.LatLng
import com.pridevan.dronekitlibrary.R as DroneKitR
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundaryGroup
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.*
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.filemanager.*
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.MMEGoogleMapView
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.RemoteIDControllerSUState
import dji.sdk.sdkmanager.DJISDKManager
import java.io.File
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
import org.robolectric.annotation.GraphicsMode

/** A field and a road of three points near Sydney. */
private const val HARBOUR_KML = """<kml><Document>
<Placemark><name>Field</name><Polygon><outerBoundaryIs><LinearRing><coordinates>
151.1,-33.8 151.102,-33.8 151.102,-33.802 151.1,-33.8</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>
<Placemark><name>Road</name><LineString><coordinates>151.1,-33.8 151.103,-33.801 151.105,-33.804</coordinates></LineString></Placemark>
</Document></kml>"""

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class KMLBoundaryGroupActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }

    /**
     * From the app's start: the file manager's import refuses a file that is not KML by name; a KML
     * file imported and sorted as a layout lists its boundary and its line, and the picked line opens
     * New Mission: once start-up has finished with the drone (the stand-in, beside the road) connected,
     * the mission is still linear, its passes laid along the line (the free tier previews it: no upload).
     */
    @Test
    fun anImportedKmlLineOpensTheNewMissionWithIt() {
        DJISDKManager.setHomeLocation(-33.799, 151.099)
        val (app, _, mainController) = startApp(asAPlanner = true)
        mainController.get().fileManagerButton.performClick()
        val files = mainController.get().opened(FileManagerActivity::class.java).get()
        fun import(name: String, text: String) {
            val picked = File(app.cacheDir, name).apply { writeText(text) }
            files.findViewById<TextView>(R.id.importTextView).performClick()
            val picker = shadowOf(files).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
            shadowOf(files).receiveResult(picker, Activity.RESULT_OK,
                Intent().setData(FileProvider.getUriForFile(app, FlavorUtil().authorityProviderStr, picked)))
            idleUntil { files.messageManager.currentPackage != null }
        }

        // the list's first pass makes the file that records how each import is sorted: the user imports once it is up
        idleUntil { files.listAdapter != null }
        import("notes.txt", "not a map")
        assertEquals(files.getString(R.string.file_import_error_alert_message_file_is_not_supported, "notes.txt"), files.messageManager.currentPackage!!.message)
        val listed = files.listAdapter
        files.press(files.getString(DroneKitR.string.okButtonTitle))
        files.answerAlertsUntil { files.messageManager.currentPackage == null && files.listAdapter !== listed }
        import("site.kml", HARBOUR_KML)
        assertEquals("site.kml" to files.getString(R.string.tracker_sort_question), files.messageManager.currentPackage!!.run { title to message })
        files.press(files.getString(R.string.layout_button_title))
        val kml = { (0 until (files.listAdapter?.count ?: 0)).firstOrNull { files.listAdapter!!.getItem(it) is KMLBoundaryGroup } }
        files.answerAlertsUntil { kml() != null }
        files.listAdapter!!.getView(kml()!!, null, files.listView).performClick()

        val group = files.opened(KMLBoundaryGroupActivity::class.java).get()
        val rows = group.listAdapter!!.rows(group.listView)
        val texts = rows.map { row ->
            listOf(R.id.headerText, R.id.boundaryGroupNameTextView, R.id.boundaryGroupInfoLabel)
                .mapNotNull { row.findViewById<TextView>(it)?.text }.joinToString(" ")
        }
        assertEquals(listOf("Boundaries", "Field Boundary", "Lines", "Road Line"), texts)
        rows[3].performClick()

        // a line: after start-up, a linear mission's path (its middle pass on the line), the line's points marked, no survey area
        val mission = group.opened(NewMissionActivity::class.java).get()
        val mapView = mission.mmeMapView as MMEGoogleMapView
        idleUntil { mapView.aGoogleMap != null }
        val map = mapView.aGoogleMap!!
        mission.answerAlertsUntil { mission.startUpStateMachine.state is RemoteIDControllerSUState && map.polylines.isNotEmpty() }
        assertEquals(MMEMissionType.LINEAR, mission.missionPlanner.mission.missionType)
        assertEquals(Color.parseColor("#F89E00"), mission.optionsMenuPanel.missionTypeSatelliteView.linearLabel.currentTextColor)
        val road = listOf(LatLng(-33.8, 151.1), LatLng(-33.801, 151.103), LatLng(-33.804, 151.105))
        val path = map.polylines.single().points
        assertTrue(path.toString(), path.windowed(3).any { pass -> pass.zip(road).all { (a, b) -> Math.abs(a.latitude - b.latitude) + Math.abs(a.longitude - b.longitude) < 1e-6 } })
        assertTrue(map.markers.map { it.position }.containsAll(road))
        assertEquals(0, map.polygons.size)
        assertFalse(mission.findViewById<android.view.View>(R.id.UploadImageView).isEnabled)
    }

    /** The group's mini map puts the field and the road running past it in one frame: the field's far corner lies mid-map, not at its edge. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theMiniMapFramesTheBoundaryWithTheLine() {
        val app = RuntimeEnvironment.getApplication()
        val miniMap = ImageView(app)
        MMEListAdapter().makeKMLBoundaryGroupMiniMap(miniMap, KMLBoundaryGroup(File(app.cacheDir, "site.kml").apply { writeText(HARBOUR_KML) }.path))
        val bitmap = (miniMap.drawable as BitmapDrawable).bitmap
        assertEquals(listOf(95, 0), listOf(bitmap.getPixel(180, 180), bitmap.getPixel(400, 150)).map { Color.alpha(it) })
    }
}
