/*
 * Writes the start-record parameters, which are only a payload position index fixed at 0, for
 * every waypoint.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class StartRecordParamWriter(private val generator: WaylineKMLGenerator) :
    (XmlSerializer) -> Unit {
    override fun invoke(xml: XmlSerializer) {
        generator.apply { element(xml, "wpml:payloadPositionIndex", "0") }
    }

}
