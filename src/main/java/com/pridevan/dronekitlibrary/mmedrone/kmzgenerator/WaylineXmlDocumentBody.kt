/*
 * Writes the body of the KML Document in a fixed order. First comes a wpml:missionConfig element
 * filled by FlightSettingsWriter, then a Folder filled by WaylineFolder with the waypoints.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission

import kotlin.jvm.internal.Ref

import org.xmlpull.v1.XmlSerializer

class WaylineXmlDocumentBody(
    val generator: WaylineRC2KMLGenerator,
    val mission: MMEMission,
    val droneEnumValue: String,
    val droneSubEnumValue: String,
    val dist: Ref.DoubleRef,
    val entries: List<WPMLEntry>,
    val isStraight: Boolean
) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        generator.element(
            serializer,
            "wpml:missionConfig",
            FlightSettingsWriter(generator, mission, droneEnumValue, droneSubEnumValue)
        )
        // Only the Folder needs dist, entries and isStraight, while the mission config uses just
        // the mission and the drone values.
        generator.element(
            serializer,
            "Folder",
            WaylineFolder(generator, mission, dist, entries, isStraight, droneEnumValue)
        )
    }
}
