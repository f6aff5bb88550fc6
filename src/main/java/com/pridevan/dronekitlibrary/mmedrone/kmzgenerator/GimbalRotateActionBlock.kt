/*
 * Writes the gimbal action's id, function name and a parameter block built from gimbalAngle, in
 * that order.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class GimbalRotateActionBlock(
    private val generator: WaylineRC2KMLGenerator,
    private val gimbalAngle: Int
) : (XmlSerializer) -> Unit
{
    override fun invoke(p: XmlSerializer) {
        // The id is "1" here, while the record actions use "0".
        generator.element(p, "wpml:actionId", "1")
        generator.element(p, "wpml:actionActuatorFunc", "gimbalEvenlyRotate")
        generator.element(p, "wpml:actionActuatorFuncParam", GimbalRotatePayloadBlock(generator, gimbalAngle))
    }

}
