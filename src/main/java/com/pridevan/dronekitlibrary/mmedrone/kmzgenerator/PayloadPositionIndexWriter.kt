/*
 * Writes a payloadPositionIndex element fixed at 0, whatever string MissionElementsWriter was
 * given for the same field.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

class PayloadPositionIndexWriter(private val generator: WaylineKMLGenerator) : Function1<XmlSerializer, Unit> {
    override fun invoke(serializer: XmlSerializer) {
        with(generator) {
            element(serializer, "wpml:payloadPositionIndex", "0")
        }
    }
}
