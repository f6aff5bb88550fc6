/*
 * Writes the single hover time parameter used by HoverAction3s, fixed at 3, with no other input.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class HoverTime3Param(
    private val generator: WaylineRC2KMLGenerator
) : (XmlSerializer) -> Unit {

    override fun invoke(xml: XmlSerializer) {
        with(generator) {
            xml.element("wpml:hoverTime", "3")
        }
    }
}
