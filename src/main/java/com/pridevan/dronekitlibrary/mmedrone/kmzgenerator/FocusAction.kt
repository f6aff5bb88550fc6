/*
 * Writes a focus action for the pause-and-shoot group: an action id read from the shared counter
 * when invoke runs, the focus function name, and FocusParam as its parameters.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

internal class FocusAction(
    private val generator: WaylineRC2KMLGenerator,
    private val startIndex: Ref.IntRef
) : (XmlSerializer) -> Unit {

    override fun invoke(xml: XmlSerializer) {
        with(generator) {
            xml.element("wpml:actionId", startIndex.element.toString())
            xml.element("wpml:actionActuatorFunc", "focus")
            xml.element(
                "wpml:actionActuatorFuncParam",
                FocusParam(generator)
            )
        }
    }
}
