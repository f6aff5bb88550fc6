package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

// Writes the <coordinates> element ("longitude,latitude") for a single waypoint.
internal class CoordinatesWriter(
    private val generator: WaylineRC2KMLGenerator,
    private val entry: WPMLEntry
) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        // Longitude comes before latitude, as KML requires. Swapping them would misplace every
        // waypoint.
        generator.element(
            serializer,
            "coordinates",
            "${entry.loc.coordinate.longitude},${entry.loc.coordinate.latitude}"
        )
    }
}
