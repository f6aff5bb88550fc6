/*
 * Fills the kml element. It declares the default KML namespace and the wpml prefix as attributes,
 * then writes a Document element whose contents come from WaylineXmlDocumentBody.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission

import kotlin.jvm.internal.Ref

import org.xmlpull.v1.XmlSerializer

class WaylineXmlKml(
    val generator: WaylineRC2KMLGenerator,
    val mission: MMEMission,
    val droneEnumValue: String,
    val droneSubEnumValue: String,
    val dist: Ref.DoubleRef,
    val entries: List<WPMLEntry>,
    val isStraight: Boolean
) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        // The namespaces are declared before any child element, because XmlSerializer accepts
        // attributes only before the current tag gets content.
        generator.attribute(serializer, "xmlns", "http://www.opengis.net/kml/2.2")
        generator.attribute(serializer, "xmlns:wpml", "http://www.dji.com/wpmz/1.0.2")
        generator.element(
            serializer,
            "Document",
            WaylineXmlDocumentBody(generator, mission, droneEnumValue, droneSubEnumValue, dist, entries, isStraight)
        )
    }
}
