/*
 * Writes a fixed heading block with mode followWayline. The angle, point-of-interest and enable
 * values are constants, so no waypoint or mission data reaches this output.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

class HeadingWriter(private val generator: WaylineKMLGenerator) : Function1<XmlSerializer, Unit> {
    override fun invoke(serializer: XmlSerializer) {
        with(generator) {
            element(serializer, "wpml:waypointHeadingMode", "followWayline")
            element(serializer, "wpml:waypointHeadingAngle", "0")
            element(serializer, "wpml:waypointPoiPoint", "0.000,0.0000,0.000")
            element(serializer, "wpml:waypointHeadingAngleEnable", "0")
        }
    }
}
