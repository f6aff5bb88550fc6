package com.pridevan.mappilotproandroid.activities.newmission

import com.google.android.gms.maps.GoogleMap
import android.location.Address
import android.view.View
import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.TileProvider
import com.pridevan.dronekitlibrary.alerts.textinput.MMEAlertTextInputPackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMETileOverlayPath
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertTextInputView
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.MainActivity
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.MMEGoogleMapView
import com.pridevan.mappilotproandroid.openNewMissionScreen
import com.pridevan.mappilotproandroid.press
import com.pridevan.mappilotproandroid.retrofitAnswersOnTheMainThreadFromNowOn
import com.pridevan.mappilotproandroid.setUpInSettings
import com.pridevan.mappilotproandroid.startApp
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import android.os.SystemClock
import android.view.MotionEvent
import com.github.mikephil.charting.data.LineDataSet
import com.pridevan.dronekitlibrary.alerts.login.MMEAlertLoginPackage
import servicestandin.ElevationService
import com.pridevan.mappilotproandroid.logInThrough
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import java.util.zip.ZipInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import android.provider.MediaStore
import android.os.Environment
import android.content.ContentUris
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"], shadows = [PlacesGeocoder::class])
class NewMissionToolsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }

    /**
     * Opens New Mission with the main screen's button and, its map up, passes the tutorial offer, the
     * notice, the export-only drone's alert and the planner's note on its slowest speed, as a user does.
     */
    private fun MainActivity.openNewMission(): Pair<NewMissionActivity, GoogleMap> {
        val ok = getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle)
        val activity = openNewMissionScreen(getString(R.string.tutorial_show_alert_later_button), "OK", ok, ok).get()
        return activity to (activity.mmeMapView as MMEGoogleMapView).aGoogleMap!!
    }

    /** Long presses the home point, then the boundary's corners, as a user places them. */
    private fun placeHomeAndBoundary(map: GoogleMap, vararg points: LatLng) {
        for (point in points) {
            map.performMapLongClick(point)
            ShadowLooper.idleMainLooper()
        }
    }

    private fun NewMissionActivity.search(place: String) {
        changeMapTypePanel.infoView.searchImageView.performClick()
        idleUntil { messageManager.currentPackage is MMEAlertTextInputPackage }
        findViewById<MMEAlertTextInputView>(R.id.alertTextInputView).textInputView.setText(place)
        press(getString(R.string.change_map_info_view_search))
    }

    /**
     * Map tools, on the base tier with a pack's tile saved: streets and satellite maps, the
     * third-party map showing the saved tile; a place search found moves the map, one not found
     * says so; following the survey area; no no-fly zones without a drone.
     */
    @Test
    fun mapToolsSwitchTheBaseMapSearchFollowAndShowSavedTiles() {
        val (_, standIn, mainController) = startApp()
        val main = mainController.get()
        standIn.addAccount("pilot@example.org", "right horse")
        standIn.setServiceLevel("pilot@example.org", "base")
        main.setUpInSettings(CameraSettingsNumberController.mavic3ClassicCamera(), "pilot@example.org", "right horse")
        val (activity, map) = main.openNewMission()
        val panel = activity.changeMapTypePanel

        // base maps: streets, satellite, then the third-party map with the tiles a pack saved
        panel.infoView.baseMapImageView.performClick()
        panel.mapTypeSatellite.streetsImageView.performClick()
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType)
        panel.mapTypeSatellite.satImageView.performClick()
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType)
        val saved = File(MMETileOverlayPath(300, 700, 11, 1.0).makeFilePath(activity.accountManager.application, "MapBox", "satellite-streets-v10"))
        saved.parentFile!!.mkdirs()
        saved.writeBytes(byteArrayOf(7, 7, 7))
        panel.mapTypeSatellite.thirdPartyImageView.performClick()
        val tiles = map.tileOverlays.single().tileProvider
        assertArrayEquals(byteArrayOf(7, 7, 7), tiles.getTile(300, 700, 11)!!.data)
        assertSame(TileProvider.NO_TILE, tiles.getTile(301, 700, 11))

        // place search: a place found moves the map there, one not found says so
        PlacesGeocoder.places["Ottawa"] = Address(Locale.CANADA).apply { latitude = 45.4215; longitude = -75.6972 }
        activity.search("Ottawa")
        assertEquals(LatLng(45.4215, -75.6972), map.cameraPosition.target)
        assertEquals(16f, map.cameraPosition.zoom)
        activity.search("Atlantis")
        assertEquals(activity.getString(R.string.toast_zero_results_found), ShadowToast.getTextOfLatestToast())
        assertEquals(LatLng(45.4215, -75.6972), map.cameraPosition.target)

        // following the survey area moves the map to the boundary's centre
        placeHomeAndBoundary(map, LatLng(45.0, -75.0), LatLng(45.001, -75.001), LatLng(45.003, -75.001), LatLng(45.003, -74.997))
        panel.infoView.followImageView.performClick()
        panel.followModeSatelliteView.areaFollowImageView.performClick()
        val target = map.cameraPosition.target
        assertEquals(45.002333, target.latitude, 1e-6)
        assertEquals(-74.999667, target.longitude, 1e-6)

        // no-fly zones need a connected drone
        panel.infoView.zoneControlImageView.performClick()
        assertEquals("No Fly Zones", activity.messageManager.currentPackage!!.title)
        assertEquals(View.GONE, panel.zoneControlSatelliteView.visibility)
    }

    /** Exports under [name] as a user does: flies it flat, not following the terrain, past the waypoint note. */
    private fun NewMissionActivity.exportFlatAs(name: String) {
        flightControlPanel.findViewById<View>(R.id.UploadImageView).performClick()
        val terrain = getString(com.pridevan.dronekitlibrary.R.string.terrain_upload_alert_title)
        val tooMany = getString(R.string.maketerrainpfstate_maxwaypoints_alert_title)
        repeat(3) { idleUntil { messageManager.currentPackage?.title in listOf(terrain, tooMany) } }
        // asked once the terrain sources have come: fly it flat, not following the terrain
        if (messageManager.currentPackage!!.title == terrain) press("No")
        press(getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle))  // more waypoints than the drone takes in one go
        findViewById<MMEAlertTextInputView>(R.id.alertTextInputView).textInputView.setText(name)
        press(getString(R.string.export_title))
    }

    /**
     * KMZ export with an export-only drone (a Mini 4 Pro) chosen in Settings: pressed before a
     * survey area exists it says the mission isn't ready; with one, flat (no terrain), the KMZ
     * under the name given ("North Field.kmz" gives NorthField) holds template.kml and
     * waylines.wpml with the path's waypoints, handed to the Downloads folder.
     */
    @Test
    fun exportWritesTheKmzUnderTheNameGivenWithThePathsWaypoints() {
        val (_, standIn, mainController) = startApp()
        val main = mainController.get()
        standIn.addAccount("pilot@example.org", "right horse")
        main.setUpInSettings(CameraSettingsNumberController.mini4pro(), "pilot@example.org", "right horse")
        val (activity, map) = main.openNewMission()
        val export = activity.flightControlPanel.findViewById<View>(R.id.UploadImageView)
        val ok = activity.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle)
        export.performClick()
        idleUntil { activity.messageManager.currentPackage?.title == activity.getString(R.string.preflightstatemachine_start_upload_error_alert_title) }
        activity.press(ok)

        placeHomeAndBoundary(map, LatLng(45.0, -75.0), LatLng(45.001, -75.001), LatLng(45.003, -75.001), LatLng(45.003, -74.997))
        val download = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), 1)
        val kmz = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(download, kmz)
        activity.exportFlatAs("North Field.kmz")
        idleUntil { activity.messageManager.currentPackage?.title == activity.getString(R.string.export_finished_title) }

        val values = shadowOf(activity.contentResolver).insertStatements.single().contentValues
        assertEquals("NorthField", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals(Environment.DIRECTORY_DOWNLOADS, values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        val entries = ZipInputStream(ByteArrayInputStream(kmz.toByteArray())).use { zip ->
            generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes().decodeToString() }
        }
        assertEquals(setOf("template.kml", "waylines.wpml"), entries.keys)
        val waypoints = activity.drone.missionExecutioner.waypointCount
        assertEquals(waypoints, Regex("<wpml:index>").findAll(entries["waylines.wpml"]!!).count())
    }

    /** An export whose working folder can't be made (a file stands there) says so and puts nothing in Downloads. */
    @Test
    fun anExportThatCannotBeWrittenShowsTheError() {
        val (application, standIn, mainController) = startApp()
        val main = mainController.get()
        standIn.addAccount("pilot@example.org", "right horse")
        main.setUpInSettings(CameraSettingsNumberController.mini4pro(), "pilot@example.org", "right horse")
        val (activity, map) = main.openNewMission()
        File(MMEFileUtilities.getAppSupportPath(application as MMEApplication), "kmlCreation").writeText("")
        placeHomeAndBoundary(map, LatLng(45.0, -75.0), LatLng(45.001, -75.001), LatLng(45.003, -75.001), LatLng(45.003, -74.997))
        activity.exportFlatAs("North Field.kmz")
        idleUntil { activity.messageManager.currentPackage?.title in listOf(activity.getString(R.string.export_error_title), activity.getString(R.string.export_finished_title)) }

        assertEquals(activity.getString(R.string.export_error_title), activity.messageManager.currentPackage!!.title)
        assertTrue(shadowOf(activity.contentResolver).insertStatements.isEmpty())
    }

    /**
     * Terrain over a surface rising 50 m per 0.001 degree north: not logged in there is no
     * elevation token, and profiling asks the user to log in; logged in on the pro tier, the
     * chart's ground runs from the home point's 100 m up the slope and back, and exporting with
     * terrain following accepted puts each waypoint 60 m over the ground below it (the
     * ground the profile sampled: within 20 m of the surface at the first turn, mm elsewhere).
     */
    @Test
    fun terrainProfilesThePathAndFollowsTheGround() {
        val (_, standIn, mainController) = startApp()
        val main = mainController.get()
        standIn.addAccount("pilot@example.org", "right horse")
        standIn.setServiceLevel("pilot@example.org", "pro")
        val surface = { lat: Double -> 100.0 + 50000.0 * (lat - 45.0) }
        ElevationService.setSurface { lat, _ -> surface(lat) }
        val corners = arrayOf(LatLng(45.0, -75.0), LatLng(45.001, -75.001), LatLng(45.003, -75.001), LatLng(45.003, -74.997))

        main.setUpInSettings(CameraSettingsNumberController.mavic3ClassicCamera())
        val (activity, map) = main.openNewMission()
        placeHomeAndBoundary(map, *corners)
        val t = SystemClock.uptimeMillis()  // a tap on the terrain panel's handle opens it
        activity.terrainPanel.pullView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        activity.terrainPanel.pullView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        activity.terrainPanel.infoView.profileButton.performClick()
        idleUntil { activity.messageManager.currentPackage != null }
        assertTrue(activity.messageManager.currentPackage is MMEAlertLoginPackage)
        logInThrough(activity.findViewById(R.id.alertLoginView), "pilot@example.org", "right horse")
        activity.press("Ok")  // the subscription's information
        idleUntil { activity.terrainPanel.infoView.selectedTerrainDataSource != null }
        // the login's status refresh starts a session of its own too: the source settles (a second in real time) first
        var source = activity.terrainDataSourceManager.dataSource
        var settled = System.currentTimeMillis() + 1000
        idleUntil { activity.terrainDataSourceManager.dataSource.let { if (it !== source) { source = it; settled = System.currentTimeMillis() + 1000 }; System.currentTimeMillis() > settled } }
        activity.terrainPanel.infoView.profileButton.performClick()
        val plot = activity.terrainManager.plotContainer!!
        idleUntil { plot.lineChart.data != null }
        val (ground, drone, takeOff) = plot.lineChart.data.dataSets.map { (it as LineDataSet).entries }
        assertEquals(100f, ground.first().y, 0.01f)
        assertEquals(100f, ground.last().y, 0.01f)
        assertEquals(surface(45.003), ground.maxOf { it.y }.toDouble(), 10.0)
        drone.forEach { assertEquals(ground[it.x.toInt()].y + 60f, it.y, 0.01f) }
        assertTrue(takeOff.all { it.y == 100f })
        assertEquals("250 m", plot.lineChart.axisLeft.valueFormatter.getFormattedValue(250f))

        val flat = plot.lineChart.data
        plot.rejectButton.performClick()
        val kmz = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), 1), kmz)
        activity.flightControlPanel.findViewById<View>(R.id.UploadImageView).performClick()
        idleUntil { activity.messageManager.currentPackage?.title == activity.getString(com.pridevan.dronekitlibrary.R.string.terrain_upload_alert_title) }
        activity.press("Ok")  // follow the terrain
        idleUntil { plot.lineChart.data !== flat }
        plot.acceptButton.performClick()
        activity.press("Ok")  // more waypoints than the drone takes in one go
        activity.findViewById<MMEAlertTextInputView>(R.id.alertTextInputView).textInputView.setText("Hill")
        activity.press(activity.getString(R.string.export_title))
        idleUntil { activity.messageManager.currentPackage?.title == activity.getString(R.string.export_finished_title) }
        val waylines = ZipInputStream(ByteArrayInputStream(kmz.toByteArray())).use { zip ->
            generateSequence { zip.nextEntry }.first { it.name == "waylines.wpml" }.let { zip.readBytes().decodeToString() }
        }
        val lats = Regex("<coordinates>[^,]*,([^<]*)").findAll(waylines).map { it.groupValues[1].toDouble() }.toList()
        val heights = Regex("<wpml:executeHeight>([^<]*)").findAll(waylines).map { it.groupValues[1].toDouble() }.toList()
        assertEquals(lats.size, heights.size)
        lats.zip(heights).forEach { (lat, height) -> assertEquals(60.0 + surface(lat) - 100.0, height, 20.0) }
    }
}

/** Android's geocoder, answering from the places a test gives it. */
@Implements(Geocoder::class)
class PlacesGeocoder {
    companion object {
        val places = mutableMapOf<String, Address>()
    }

    @Implementation
    fun getFromLocationName(locationName: String, maxResults: Int): List<Address> = listOfNotNull(places[locationName]).take(maxResults)
}
