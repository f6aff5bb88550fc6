/*
 * Writes a fixed take-photo action body with a hard-coded action id and payload position index,
 * both 0.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class TakePhotoWithPayloadWriter(
    private val generator: WaylineRC2KMLGenerator
) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        generator.element(serializer, "wpml:actionId",            "0")
        generator.element(serializer, "wpml:actionActuatorFunc",  "takePhoto")
        // The block's receiver writes the parameter inside this element.
        generator.element(serializer, "wpml:actionActuatorFuncParam") {
            generator.element(this, "wpml:payloadPositionIndex", "0")
        }
    }
}
