/*
 * Parses a KML file written to a temporary folder and checks how KMLBoundaryGroup sorts its
 * placemarks: polygons become boundaries, line strings become lines, and points are gathered into
 * one more line. A file cut off mid-document must give an empty group and not throw.
 */
package com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KMLBoundaryGroupTest {

    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * The sample holds a polygon with an inner ring, a line whose first point has no altitude,
     * points at three folder depths, a two-polygon multi-geometry and a document-level point.
     */
    private val kml = """<?xml version="1.0" encoding="UTF-8"?>
        <kml xmlns="http://www.opengis.net/kml/2.2"><Document><name>doc</name>
          <Placemark><name>Field</name><Polygon>
            <outerBoundaryIs><LinearRing><coordinates>
              -100.0,40.0,0 -100.1,40.0,0 -100.1,40.1,0 -100.0,40.0,0
            </coordinates></LinearRing></outerBoundaryIs>
            <innerBoundaryIs><LinearRing><coordinates>-100.05,40.05,0 -100.06,40.05,0 -100.05,40.05,0</coordinates></LinearRing></innerBoundaryIs>
          </Polygon></Placemark>
          <Folder><name>f</name>
            <Placemark><name>Road</name><LineString><coordinates>-100.0,40.0 -100.2,40.2,12.5</coordinates></LineString></Placemark>
            <Placemark><Point><coordinates>-101.0,41.0,3</coordinates></Point></Placemark>
            <Placemark><name>Two</name><MultiGeometry>
              <Polygon><outerBoundaryIs><LinearRing><coordinates>1,2 3,4 5,6</coordinates></LinearRing></outerBoundaryIs></Polygon>
              <Polygon><outerBoundaryIs><LinearRing><coordinates>7,8 9,10 11,12</coordinates></LinearRing></outerBoundaryIs></Polygon>
            </MultiGeometry></Placemark>
            <Folder><Placemark><Point><coordinates>0,0</coordinates></Point></Placemark></Folder>
          </Folder>
          <Placemark><Point><coordinates>-102.0,42.0</coordinates></Point></Placemark>
        </Document></kml>"""

    @Test
    fun readsPolygonsLinesAndPushPins() {
        // The name has two dots and the title keeps only what comes before the first, so
        // farm.v2.kml gives farm.
        val file = tmp.newFile("farm.v2.kml")
        file.writeText(kml)
        val group = KMLBoundaryGroup(file.path)

        assertEquals("farm", group.title)
        // outer ring only, closing point dropped; each multi-geometry polygon on its own
        assertEquals(listOf("Field", "Two", "Two"), group.boundaries.map { it.title })
        assertEquals(3, group.boundaries[0].locs.size)
        // locs[2] is the third outer vertex, -100.1,40.1; KML writes longitude first, so the
        // latitude is the second number.
        assertEquals(40.1, group.boundaries[0].locs[2].coordinate.latitude, 1e-9)
        assertEquals(-100.1, group.boundaries[0].locs[2].coordinate.longitude, 1e-9)
        assertEquals(7.0, group.boundaries[2].locs[0].coordinate.longitude, 1e-9)

        // the line, then every point one folder deep or less as one "Push Pins" entry
        assertEquals(listOf(1, 2), group.lines.map { it.type })
        assertEquals("Road", group.lines[0].title)
        assertEquals(12.5, group.lines[0].locs[1].altitude, 1e-9)
        val pins = group.lines[1].locs
        // Only 41 and 42 show up, because the point at 0,0 sits two folders deep.
        assertEquals(listOf(41.0, 42.0), pins.map { it.coordinate.latitude })
        assertEquals(3.0, pins[0].altitude, 1e-9)
    }

    @Test
    fun unreadableFileGivesEmptyGroup() {
        val file = tmp.newFile("broken.kml")
        // The XML stops mid-document, so parsing fails.
        file.writeText("<kml><Document><Placemark>")
        val group = KMLBoundaryGroup(file.path)
        assertEquals(0, group.boundaries.size)
        assertEquals(0, group.lines.size)
    }
}
