/*
 * Checks that CSVInfo.locationBackground averages the points of a flight's KML track: (40.0 +
 * 40.2) / 2 = 40.1 latitude and (-100.0 + -100.2) / 2 = -100.1 longitude. A default CSVInfo gives
 * 0, 0.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class CSVInfoTest {

    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun locationIsTheMeanOfTheFlightsKmlTrack() {
        // the flight's track as KMLGenerator writes it: "longitude,latitude,altitude " tuples
        val kml = tmp.newFile("flight1.kml")
        kml.writeText("""<?xml version="1.0"?><kml><Document><Placemark><LineString>
            <coordinates>-100.0,40.0,10.0 -100.2,40.2,12.0 </coordinates>
            </LineString></Placemark></Document></kml>""")
        val csv = CSVInfo("f1", "m1", "p1", 0.0, 1.0, "flight1.csv",
            kml.path.replace(".kml", ".csv"), kml.path)

        val loc = csv.locationBackground

        assertEquals(40.1, loc.coordinate.latitude, 1e-9)
        assertEquals(-100.1, loc.coordinate.longitude, 1e-9)
        // a flight without a track sits at 0,0
        assertEquals(0.0, CSVInfo().locationBackground.coordinate.latitude, 0.0)
    }
}
