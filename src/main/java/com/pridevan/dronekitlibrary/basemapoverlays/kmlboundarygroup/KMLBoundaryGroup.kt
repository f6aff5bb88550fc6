/*
 * Parses a KML file with osmdroid bonuspack's KmlDocument and sorts placemark geometries into two
 * lists. boundaries gets polygons as type 0. lines gets line strings as type 1, plus one type 2
 * "Push Pins" entry that collects every point placemark. Only root-level placemarks and placemarks
 * directly inside root-level folders are read. parseForPoints adds polygons and line strings to
 * the lists itself and returns only point locations, which init gathers. The group title comes
 * from the file name.
 */
package com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import org.osmdroid.bonuspack.kml.KmlDocument
import org.osmdroid.bonuspack.kml.KmlFolder
import org.osmdroid.bonuspack.kml.KmlLineString
import org.osmdroid.bonuspack.kml.KmlMultiGeometry
import org.osmdroid.bonuspack.kml.KmlPlacemark
import org.osmdroid.bonuspack.kml.KmlPoint
import org.osmdroid.bonuspack.kml.KmlPolygon
import java.io.File

class KMLBoundaryGroup(kmlFilePath: String) {

    var boundaries = mutableListOf<KMLBoundary>()
    var lines = mutableListOf<KMLBoundary>()
    var title = "title"
    var sourceKMLPath = kmlFilePath

    init {
        title = getGroupName(kmlFilePath)
        val kmlDoc = KmlDocument()
        // Parsing runs inside the constructor, so creating a group reads the file on the calling
        // thread.
        kmlDoc.parseKMLFile(File(kmlFilePath))

        val kmlFeature = kmlDoc.mKmlRoot.mItems
        val pointLocs = mutableListOf<MMELocation>()

        for (item in kmlFeature) {
            when (item) {
                is KmlFolder -> {
                    for (itemN in item.mItems) {
                        when (itemN) {
                            is KmlPlacemark -> pointLocs.addAll(parseForPoints(itemN))
                        }
                    }
                }
                is KmlPlacemark -> {
                    pointLocs.addAll(parseForPoints(item))
                }
            }
        }
        if (pointLocs.isNotEmpty()) {
            // Added after all items are parsed, so it is always the last entry in lines and holds
            // points in document order.
            lines.add(KMLBoundary(pointLocs,2,"Push Pins", this))
        }
    }

    private fun getGroupName(path:String) : String {
        val pathComponents = path.split("/")
        // Takes the last path part up to its first dot: for example, "maps/farm.v2.kml" gives
        // "farm".
        val filename =  pathComponents.last().split(".").first()
        return if (filename.contains("boundary") && filename.split("_bounda").isEmpty()) {
            pathComponents.first()
        } else {
            filename
        }
    }

    private fun parseForPoints(anItem: KmlPlacemark) : MutableList<MMELocation> {

        val locs = mutableListOf<MMELocation>()

        // Geometry types not listed here add nothing and return an empty list.
        when (anItem.mGeometry) {
            is KmlLineString -> {
                val pathLocs = arrayListOf<MMELocation>()
                for (loc in anItem.mGeometry.mCoordinates) {
                    pathLocs.add(MMELocation(loc.latitude, loc.longitude, loc.altitude))
                }
                // A missing placemark name becomes "NO_NAME", the same as for polygons.
                lines.add(KMLBoundary(pathLocs, 1, anItem.mName ?: "NO_NAME", this))
            }
            is KmlPolygon -> {
                val polyLocs = arrayListOf<MMELocation>()
                for (loc in anItem.mGeometry.mCoordinates) {
                    polyLocs.add(MMELocation(loc.latitude, loc.longitude, loc.altitude))
                }
                boundaries.add(KMLBoundary(polyLocs, 0, anItem.mName ?: "NO_NAME", this))
            }
            is KmlPoint -> {
                // Only the first coordinate of a point is used, and a point with no coordinates is
                // skipped.
                if (anItem.mGeometry.mCoordinates.isNotEmpty()) {
                    val loc = anItem.mGeometry.mCoordinates.first()
                    locs.add(MMELocation(loc.latitude, loc.longitude, loc.altitude))
                }
            }
            is KmlMultiGeometry -> {
                // Each polygon inside a multi-geometry becomes its own boundary carrying the
                // parent placemark's name, and other parts are skipped.
                for (subPlacemark in anItem.mGeometry.mItems) {
                    when (subPlacemark) {
                        is KmlPolygon -> {
                            val polyLocs = arrayListOf<MMELocation>()
                            for (loc in subPlacemark.mCoordinates) {
                                polyLocs.add(MMELocation(loc.latitude, loc.longitude, loc.altitude))
                            }
                            boundaries.add(KMLBoundary(polyLocs, 0, anItem.mName ?: "NO_NAME", this ))
                        }
                        else -> {
                            // probably line or multi line, but don't know what to do with these yet
                        }
                    }
                }
            }
        }

        return locs
    }


}
