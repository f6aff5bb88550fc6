/*
 * Writes the fixed parameters of a focus action. None of the values depend on input, and the
 * generator is held only so the element calls run inside its scope.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class FocusParam(
    private val generator: WaylineRC2KMLGenerator
) : (XmlSerializer) -> Unit {

    override fun invoke(xml: XmlSerializer) {
        with(generator) {
            xml.element("wpml:payloadPositionIndex", "0")
            xml.element("wpml:isPointFocus", "1")
            xml.element("wpml:focusX", "0.5")
            xml.element("wpml:focusY", "0.5")
            xml.element("wpml:isInfiniteFocus", "0")
        }
    }
}
