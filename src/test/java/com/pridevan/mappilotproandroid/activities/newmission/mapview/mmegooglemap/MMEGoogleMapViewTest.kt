package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap

import android.graphics.Color
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.openNewMissionScreen
import com.pridevan.mappilotproandroid.startApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MMEGoogleMapViewTest {
    /** Starts the app and opens New Mission from the main screen, as a user does; gives its map. */
    private fun openNewMission(): Pair<NewMissionActivity, GoogleMap> {
        val activity = startApp().third.get().openNewMissionScreen().get()
        return activity to (activity.mmeMapView as MMEGoogleMapView).aGoogleMap!!
    }

    /**
     * The map ready, the screen sets its type and gestures and reports it loaded; 250 ms later the
     * start-up machine begins afresh and its first state offers the tutorial.
     */
    @Test
    fun theMapComesUpAndStartUpBegins() {
        val (activity, map) = openNewMission()
        val firstState = activity.startUpStateMachine.state

        idleUntil { activity.startUpStateMachine.state !== firstState }

        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType)
        assertFalse(map.uiSettings.isRotateGesturesEnabled)
        assertEquals(activity.getString(R.string.tutorial_show_alert_title), activity.messageManager.currentPackage?.title)
    }

    /**
     * The active imported files are loaded onto the map as start-up does: the KML file's polygon
     * and line, the GeoJSON file's polygon and line (in the layer's red); a KML file that doesn't
     * parse is reported by name.
     */
    @Test
    fun importedKmlAndGeoJsonFilesPutTheirShapesOnTheMap() {
        val (activity, map) = openNewMission()
        File(activity.filesDir, "field.kml").writeText("""<?xml version="1.0" encoding="UTF-8"?>
            <kml xmlns="http://www.opengis.net/kml/2.2" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xsi:schemaLocation="a b"><Document>
            <Placemark><name>Field</name><Polygon><outerBoundaryIs><LinearRing><coordinates>
            -75.0,45.0 -74.99,45.0 -74.99,45.01 -75.0,45.0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>
            <Placemark><name>Fence</name><LineString><coordinates>-75.0,45.02 -74.98,45.03</coordinates></LineString></Placemark>
            </Document></kml>""")
        File(activity.filesDir, "zone.geojson").writeText("""{"type":"FeatureCollection","features":[
            {"type":"Feature","properties":{},"geometry":{"type":"Polygon","coordinates":[[[-76.0,46.0],[-75.9,46.0],[-75.9,46.1],[-76.0,46.0]]]}},
            {"type":"Feature","properties":{},"geometry":{"type":"LineString","coordinates":[[-76.0,46.2],[-75.8,46.3],[-75.7,46.3]]}}]}""")
        File(activity.filesDir, "broken.kml").writeText("<kml><Document></Placemark></kml>")
        var failed: List<String>? = null

        activity.importedFileController.addActiveFiles(listOf("field.kml", "zone.geojson", "broken.kml")) {
            activity.importedFileController.loadFiles(false) { failed = it }
        }
        idleUntil { failed != null }

        assertEquals(listOf(activity.getString(R.string.sus_kml_error_general_error_message_with_name, "broken.kml")), failed)
        val polygons = map.polygons.map { it.points.first() to it.strokeColor }
        assertEquals(listOf(LatLng(45.0, -75.0), LatLng(46.0, -76.0)), polygons.map { it.first }.sortedBy { it.latitude })
        assertEquals(Color.RED, polygons.single { it.first.latitude == 46.0 }.second)
        assertEquals(listOf(2, 3), map.polylines.map { it.points.size }.sorted())
    }

    /** A GeoJSON file that doesn't parse is reported by name, and nothing is drawn. */
    @Test
    fun aGeoJsonFileThatDoesNotParseIsReportedByName() {
        val (activity, map) = openNewMission()
        File(activity.filesDir, "cut.geojson").writeText("""{"type":"FeatureCollection","features":[""")
        var failed: List<String>? = null

        activity.importedFileController.addActiveFiles(listOf("cut.geojson")) {
            activity.importedFileController.loadFiles(false) { failed = it }
        }
        idleUntil { failed != null }

        assertEquals(listOf("cut.geojson"), failed)
        assertEquals(0, map.polygons.size)
    }
}
