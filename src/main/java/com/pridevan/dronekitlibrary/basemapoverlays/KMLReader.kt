package com.pridevan.dronekitlibrary.basemapoverlays

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import java.io.File

/**
 * Reads back the track of a KML file such as KMLGenerator writes: every <coordinates> element
 * holds "longitude,latitude[,altitude]" tuples separated by whitespace.
 */
class KMLReader {
    /** The file's points in order; empty when the file is missing or holds no coordinates. */
    fun makeLocsFromKMLPath(path: String): List<MMELocation> {
        val file = File(path)
        if (!file.exists()) return listOf()
        val locs = mutableListOf<MMELocation>()
        val coordinates = Regex("<coordinates>(.*?)</coordinates>", RegexOption.DOT_MATCHES_ALL)
        for (match in coordinates.findAll(file.readText())) {
            for (tuple in match.groupValues[1].trim().split(Regex("\\s+"))) {
                val values = tuple.split(",").mapNotNull { it.toDoubleOrNull() }
                if (values.size >= 2) {
                    locs.add(MMELocation(values[1], values[0], values.getOrElse(2) { 0.0 }))
                }
            }
        }
        return locs
    }
}
