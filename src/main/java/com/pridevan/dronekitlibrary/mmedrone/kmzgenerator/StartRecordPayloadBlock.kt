/*
 * Writes only the payload position, fixed at "0", as the start-record action's parameter.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

class StartRecordPayloadBlock(private val generator: WaylineRC2KMLGenerator) : (XmlSerializer) -> Unit
{
    override fun invoke(p: XmlSerializer) {
        generator.element( p,"wpml:payloadPositionIndex", "0" )
    }
}
