/*
 * Writes the fixed payload position "0" as the only parameter of the stop-record action.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

class StopRecordPayloadBlock(private val generator: WaylineRC2KMLGenerator) : (XmlSerializer) -> Unit {

    override fun invoke(p: XmlSerializer) {
        generator.element(p,"wpml:payloadPositionIndex","0" )
    }
}
