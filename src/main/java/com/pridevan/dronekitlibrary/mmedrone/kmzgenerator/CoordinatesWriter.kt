/*
 * Writes a waypoint's coordinates element as longitude then latitude, comma-separated and with no
 * altitude; for example, longitude 8.5 and latitude 47.3 give 8.5,47.3.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

class CoordinatesWriter(
    private val generator: WaylineKMLGenerator,
    private val entry: WPMLEntry
) : Function1<XmlSerializer, Unit> {
    override fun invoke(serializer: XmlSerializer) {
        with(generator) {
            element(
                serializer,
                "coordinates",
                "${entry.loc.coordinate.longitude},${entry.loc.coordinate.latitude}"
            )
        }
    }
}
