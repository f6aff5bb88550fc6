// Stand-in for osmbonuspack's org.osmdroid.bonuspack.kml.KmlDocument (osmbonuspack is not served
// by Maven Central): reads a KML file with XmlPullParser into mKmlRoot, as far as the project reads
// it: folders, placemarks with their names, and Point, LineString, Polygon (outer boundary) and
// MultiGeometry geometries. As in osmbonuspack, the first <Document> is the root folder itself.
package org.osmdroid.bonuspack.kml

import android.util.Log
import android.util.Xml
import org.osmdroid.util.GeoPoint
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.io.FileInputStream

class KmlDocument {

    @JvmField val mKmlRoot = KmlFolder()

    /** Parses the file into mKmlRoot; false if it can't be read or isn't well-formed KML. */
    fun parseKMLFile(file: File): Boolean {
        return try {
            FileInputStream(file).use { stream ->
                val parser = Xml.newPullParser()
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true)
                parser.setInput(stream, null)
                parseFeatures(parser)
            }
            true
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing KML file ${file.path}", e)
            false
        }
    }

    private fun parseFeatures(parser: XmlPullParser) {
        val folders = ArrayList<KmlFolder>()
        folders.add(mKmlRoot)
        // depth of each open folder's element; the root has none until a <Document> opens it
        val depths = ArrayList<Int>()
        depths.add(-1)
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                when (parser.name) {
                    "Document", "Folder" -> {
                        if (parser.name == "Document" && folders.size == 1 && depths[0] == -1) {
                            depths[0] = parser.depth
                        } else {
                            val folder = KmlFolder()
                            folders.last().mItems.add(folder)
                            folders.add(folder)
                            depths.add(parser.depth)
                        }
                    }
                    "name" -> {
                        if (parser.depth == depths.last() + 1) {
                            folders.last().mName = parser.nextText()
                        }
                    }
                    "Placemark" -> folders.last().mItems.add(parsePlacemark(parser))
                }
            } else if (event == XmlPullParser.END_TAG && folders.size > 1 && parser.depth == depths.last()) {
                folders.removeAt(folders.size - 1)
                depths.removeAt(depths.size - 1)
            }
            event = parser.next()
        }
    }

    private fun parsePlacemark(parser: XmlPullParser): KmlPlacemark {
        var name: String? = null
        var geometry: KmlGeometry? = null
        val depth = parser.depth
        forEachChild(parser, depth) {
            if (parser.name == "name") {
                name = parser.nextText()
            } else {
                geometry = parseGeometry(parser) ?: geometry
            }
        }
        val placemark = KmlPlacemark(geometry)
        placemark.mName = name
        return placemark
    }

    /** The geometry that starts at the parser's start tag, or null if the tag is none. */
    private fun parseGeometry(parser: XmlPullParser): KmlGeometry? {
        val depth = parser.depth
        return when (parser.name) {
            "Point" -> KmlPoint(readCoordinates(parser, depth, false))
            "LineString" -> KmlLineString(readCoordinates(parser, depth, false))
            "Polygon" -> KmlPolygon(readCoordinates(parser, depth, true))
            "MultiGeometry" -> {
                val multi = KmlMultiGeometry()
                forEachChild(parser, depth) {
                    parseGeometry(parser)?.let { multi.mItems.add(it) }
                }
                multi
            }
            else -> null
        }
    }

    /** Reads the element's <coordinates>; for a polygon only those of its outer boundary. */
    private fun readCoordinates(parser: XmlPullParser, depth: Int, outerOnly: Boolean): ArrayList<GeoPoint> {
        val coordinates = ArrayList<GeoPoint>()
        var inOuter = false
        while (!(parser.next() == XmlPullParser.END_TAG && parser.depth == depth)) {
            when (parser.eventType) {
                XmlPullParser.END_DOCUMENT -> break
                XmlPullParser.START_TAG -> when (parser.name) {
                    "outerBoundaryIs" -> inOuter = true
                    "coordinates" -> if (!outerOnly || inOuter) coordinates.addAll(parseCoordinates(parser.nextText()))
                }
                XmlPullParser.END_TAG -> if (parser.name == "outerBoundaryIs") inOuter = false
            }
        }
        return coordinates
    }

    /** Calls action at each direct child's start tag, up to the end tag of the element at depth. */
    private inline fun forEachChild(parser: XmlPullParser, depth: Int, action: () -> Unit) {
        while (!(parser.next() == XmlPullParser.END_TAG && parser.depth == depth)) {
            if (parser.eventType == XmlPullParser.END_DOCUMENT) break
            if (parser.eventType == XmlPullParser.START_TAG && parser.depth == depth + 1) action()
        }
    }

    companion object {
        private const val TAG = "KmlDocument"

        /** KML tuples "lon,lat[,alt]" separated by white space; a tuple that isn't numbers is skipped. */
        fun parseCoordinates(text: String): ArrayList<GeoPoint> {
            val points = ArrayList<GeoPoint>()
            for (tuple in text.trim().split(Regex("\\s+"))) {
                val parts = tuple.split(",")
                if (parts.size < 2) continue
                val lon = parts[0].toDoubleOrNull() ?: continue
                val lat = parts[1].toDoubleOrNull() ?: continue
                val alt = parts.getOrNull(2)?.toDoubleOrNull() ?: 0.0
                points.add(GeoPoint(lat, lon, alt))
            }
            return points
        }
    }
}
