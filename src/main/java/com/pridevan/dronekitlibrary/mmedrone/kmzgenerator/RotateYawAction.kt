/*
 * Writes a rotateYaw action: the action id from the shared counter, the function name, and
 * RotateYawHeadingParam with the target heading. PauseAndShootActionGroup creates it when the
 * entry sets rotateActionDegrees.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

internal class RotateYawAction(
    private val generator: WaylineRC2KMLGenerator,
    private val startIndex: Ref.IntRef,
    private val degrees: Double
) : (XmlSerializer) -> Unit {

    override fun invoke(xml: XmlSerializer) {
        with(generator) {
            xml.element("wpml:actionId", startIndex.element.toString())
            xml.element("wpml:actionActuatorFunc", "rotateYaw")
            xml.element(
                "wpml:actionActuatorFuncParam",
                RotateYawHeadingParam(generator, degrees)
            )
        }
    }
}
