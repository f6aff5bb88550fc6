/*
 * Converts a recorded flight CSV into a KML file that draws the flight path as a line.
 * createAtPath reads the CSV on an IO coroutine and splits it into lines. If it can read a takeoff
 * location from the sixth line, it asks ElevationManager for that point's elevation before calling
 * finish; otherwise it calls finish with 0.0. finish picks a description from that elevation,
 * builds the XML with the XmlSerializer builder extensions at the bottom, and writes it to the KML
 * path.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import android.util.Log
import android.util.Xml
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.ElevationManager
import java.io.File
import java.io.StringWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.xmlpull.v1.XmlSerializer

class KMLGenerator(var application: MMEApplication) {


    // Builds the coordinate string from every fifth CSV line (starting at the second),
    // swapping the first two fields and stripping spaces.
    fun addCoords(lines: List<String>): String {
        // Rows are taken at indexes 1, 6, 11 and so on. A row "10.5, 20.25, 30" becomes
        // "20.25,10.5,30 ", so the second field comes first and each triple ends with a space.
        // Every sampled non-empty row must have at least three fields.
        var coords = ""
        for ((index,line ) in lines.withIndex()) {
            // Empty rows are skipped, such as the one left after the CSV's final newline.
            if (index % 5 == 1 && line != "") {
                val sections = line.split(",")
                coords += "${sections[1].replace(" ",  "")},${sections[0].replace(" ",  "")}," +
                        "${sections[2].replace(" ",  "")} "
            }
        }
        return coords
    }

    /**
     * The elevation reaches the caller only through completionHandler. It is not returned.
     */
    fun findTakeOffElevation(loc: MMELocation, completionHandler: (elevation: Double) -> Unit) {

        val dataSource = application.terrainDataSourceManager.dataSource
        if (dataSource == null) {
            Log.d("TESTING", "KMLGenerator: findTakeOffElevation can't find dataSource ERROR" )

            // With no terrain data source, the handler receives -888.0 instead of an elevation.
            completionHandler(-888.0)
            return
        }

        // Only the last lambda forwards the elevation. The middle argument is an empty lambda.
        ElevationManager(application, dataSource).findElevationAtLoc(
            loc,
            {},
            {elevation -> completionHandler(elevation)}
        )
    }

    fun findTakeOffLocation(lines: List<String>): MMELocation? {

        // The CSV needs more than six lines, and the sixth line (index 5) needs more than two
        // fields. Otherwise this returns null.
        if (lines.size > 6) {
            val sections = lines[5].split(",")
            if (sections.size > 2) {
                try {
                    val latitude = sections[0].toDouble()
                    // The first field is treated as latitude and the second as longitude. If
                    // either fails to parse, the exception is swallowed and the method returns
                    // null.
                    val longitude = sections[1].toDouble()

                    val loc = MMELocation(latitude, longitude, 0.0)

                    return loc
                } catch (e: Exception) {}
            }
        }
        return null
    }

    fun finish(kmlFilePath: String, csvFilePath: String, takeOffElevation: Double, lines: List<String>, completionHandler: (MMEError?) -> Unit) {

        // The work runs on its own IO coroutine, so finish returns before the file is written.
        val job = CoroutineScope(Dispatchers.IO).launch {

            val csvName = csvFilePath.split("/").last().replace(".csv", "")

            var descriptionText = "KML generated from $csvName. Displayed path follows the terrain because internet was not available at the time of recording."

            // This is an exact comparison. It matches the 0.0 default used when no takeoff
            // location was found, and it also matches a real elevation of exactly 0.0.
            if (takeOffElevation == 0.0) {
                descriptionText = "KML generated from $csvName. Displayed path used the mobile device's GPS " +
                        " location or Location Awareness elevation (if it was available) to determine the elevation of the takeoff location. Altitudes are relative to that."
            }


            val serializer = Xml.newSerializer()
            val result = serializer.document {
                element("kml") {
                    element("Document") {
                        element("Placemark") {
                            element("name", "Flight Path")
                            element(
                                "description",
                                descriptionText
                            )
                            element("Style") {
                                element("LineStyle") {
                                    element("color", "CC0099ff")
                                    element("width", "2.0")
                                } // /LineStyle
                                element("PolyStyle") {
                                    element("color", "AA0099ff")
                                } // /PolyStyle
                            } // /Style
                            element("LineString") {
                                // Altitudes from the CSV's third field are drawn relative to the
                                // ground under each point.
                                element("altitudeMode", "relativeToGround")
                                element("coordinates", addCoords(lines))
                            } // /LineString
                        } // /Placemark
                    } // /Document
                } // /Kml
            }

            // Write the KML file data out to a text file
            val kmlFile = File(kmlFilePath)

            try {
                kmlFile.writeText(result)
            } catch (e: Exception) {
                // A write failure is only logged. The handler below still receives null.
                Log.e("KMLGenerator", "finish could not write KML file", e)
            }

            completionHandler(null)
        }

    }


    /**
     * Each location becomes "latitude,longitude,altitude " with a trailing space. This order is
     * the reverse of the first two fields as addCoords emits them.
     */
    private fun makeCoordsFromLocs(locs: List<MMELocation>): String {

        var lineCoords = ""

        locs.forEach { loc ->
            lineCoords += "${loc.coordinate.latitude},${loc.coordinate.longitude},${loc.altitude} "
        }

        return lineCoords
    }



    fun createAtPath(kmlFilePath: String, csvFilePath: String, completionHandler: (MMEError?) -> Unit) {

        val job = CoroutineScope(Dispatchers.IO).launch {

            val csvFile = File(csvFilePath)

            // If the CSV is missing, the handler receives null immediately and no KML is written.
            if (!csvFile.exists()) {
                return@launch completionHandler(null)
            }

            val csvText: String
            try {
                csvText = csvFile.readText()
            } catch (e:Exception) {
                // If reading fails, this returns without ever calling completionHandler.
                return@launch
            }

            val lines = csvText.split("\n")

            var takeOffElevation = 0.0
            val takeOffLoc = findTakeOffLocation(lines as MutableList<String>)

            if (takeOffLoc != null) {
                // finish is called inside the elevation callback. This makes the KML wait until
                // the elevation lookup has answered.
                findTakeOffElevation(takeOffLoc) { elevation ->
                    takeOffElevation = elevation

                    finish(kmlFilePath, csvFilePath, takeOffElevation, lines) { error: MMEError? ->
                        return@finish completionHandler(null)
                    }
                }
            } else {

                finish(kmlFilePath, csvFilePath, takeOffElevation, lines) { error: MMEError? ->
                    return@finish completionHandler(null)
                }

            }



        }

    }






    //----------------------------------------------------
    // MARK: - XmlSerializer extensions
    //----------------------------------------------------
    fun XmlSerializer.document(docName: String = "UTF-8", xmlStringWriter: StringWriter = StringWriter(), init: XmlSerializer.() -> Unit): String {
        // docName is passed as the encoding, and the document is declared standalone. If any
        // exception occurs while building, the result is an empty string, which finish would write
        // as the whole file.
        try {
            startDocument(docName, true)
            // Clearing the buffer before setOutput makes a reused writer start empty.
            xmlStringWriter.buffer.setLength(0)
            setOutput(xmlStringWriter)
            init()
            endDocument()

            return xmlStringWriter.toString()
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * The content is written as the only text between the opening and closing tags.
     */
    fun XmlSerializer.element(name: String, content: String) = this.element(name) { text(content)}


    fun XmlSerializer.element(name: String, content:String, init: XmlSerializer.() -> Unit) {
        startTag("", name)
        // Child elements from init are written before the text content.
        init()
        text(content) //text between tags
        endTag("", name)
    }


    fun XmlSerializer.element(name: String, init: XmlSerializer.() -> Unit) {
        startTag("", name)
        init()
        endTag("", name)
    }


    //----------------------------------------------------
    // MARK: - Attributes
    //----------------------------------------------------

    fun XmlSerializer.attribute(name: String, value: String) = attribute("", name, value)


}
