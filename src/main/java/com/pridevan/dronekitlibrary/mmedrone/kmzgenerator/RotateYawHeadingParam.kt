/*
 * Writes a yaw rotation's heading and path mode. The heading uses the Double's default text, so
 * 90.0 becomes "90.0", and the path mode is always clockwise.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class RotateYawHeadingParam(
    private val generator: WaylineRC2KMLGenerator,
    private val degrees: Double
) : (XmlSerializer) -> Unit {

    override fun invoke(xml: XmlSerializer) {
        with(generator) {
            xml.element("wpml:aircraftHeading", degrees.toString())
            xml.element("wpml:aircraftPathMode", "clockwise")
        }
    }
}
