/*
 * Writes the stop-record parameters: just a payload position index, the constant 0, regardless of
 * waypoint.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class StopRecordParamWriter(private val generator: WaylineKMLGenerator) :
    (XmlSerializer) -> Unit {
    override fun invoke(xml: XmlSerializer) {
        generator.apply { element(xml, "wpml:payloadPositionIndex", "0") }
    }

}
