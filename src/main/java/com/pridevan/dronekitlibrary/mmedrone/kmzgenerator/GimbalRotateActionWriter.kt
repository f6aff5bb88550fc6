/*
 * Writes one gimbal action: a fixed action id, the gimbalEvenlyRotate function, then a nested
 * parameter element filled by GimbalRotateParamWriter.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class GimbalRotateActionWriter(private val generator: WaylineKMLGenerator, private val gimbalAngle: Int) :
    (XmlSerializer) -> Unit {
    override fun invoke(xml: XmlSerializer) {
        generator.apply {
            // The id is the constant "1" for every instance, whatever angle is passed.
            element(xml, "wpml:actionId", "1")
            element(xml, "wpml:actionActuatorFunc", "gimbalEvenlyRotate")
            element(xml, "wpml:actionActuatorFuncParam", GimbalRotateParamWriter(generator, gimbalAngle))
        }
    }

}
