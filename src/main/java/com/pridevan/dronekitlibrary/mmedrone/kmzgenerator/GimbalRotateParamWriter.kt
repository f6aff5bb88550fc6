/*
 * Writes the two parameters of a gimbal rotation, the pitch angle and a payload position index.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class GimbalRotateParamWriter(private val generator: WaylineKMLGenerator, private val gimbalAngle: Int) :
    (XmlSerializer) -> Unit {
    override fun invoke(xml: XmlSerializer) {
        generator.apply {
            // No range check here: an angle of -90 is written as "-90".
            element(xml, "wpml:gimbalPitchRotateAngle", gimbalAngle.toString())
            element(xml, "wpml:payloadPositionIndex", "0")
        }
    }

}
