/*
 * Writes the outermost kml element by passing its tag and a WaylineXmlKml writer to the generator.
 * It forwards the mission, drone values, distance, entries and straight flag unchanged, and is the
 * writer that WaylineFileWriter hands to generator.document.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission

import kotlin.jvm.internal.Ref

import org.xmlpull.v1.XmlSerializer

class WaylineXmlDocument(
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
            "kml",
            WaylineXmlKml(
                generator,
                mission, droneEnumValue,
                droneSubEnumValue,
                dist,
                entries,
                isStraight
            )
        )
    }
}
