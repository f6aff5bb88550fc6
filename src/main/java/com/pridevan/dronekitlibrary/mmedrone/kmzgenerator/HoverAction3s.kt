/*
 * Writes a hover action with a fixed hover time of 3, supplied by HoverTime3Param.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

internal class HoverAction3s(
    private val generator:WaylineRC2KMLGenerator,
    private val startIndex: Ref.IntRef
) : (XmlSerializer) -> Unit {
    override fun invoke(xml: XmlSerializer) {
        with(generator) {
            // The counter is only read here, never advanced; PauseAndShootActionGroup increments
            // it after each action so the next one gets a new id.
            xml.element("wpml:actionId", startIndex.element.toString())
            xml.element("wpml:actionActuatorFunc", "hover")
            xml.element(
                "wpml:actionActuatorFuncParam",
                HoverTime3Param(generator)
            )
        }
    }
}
