/*
 * Writes the pitch angle as decimal text, so -90 becomes "-90", followed by a fixed payload
 * position of "0".
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class GimbalRotatePayloadBlock(private val generator: WaylineRC2KMLGenerator, private val gimbalAngle: Int) : (XmlSerializer) -> Unit
{
    override fun invoke(p: XmlSerializer) {
        generator.element(p, "wpml:gimbalPitchRotateAngle", gimbalAngle.toString() )
        generator.element( p,"wpml:payloadPositionIndex", "0" )
    }

}
