package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

// Generates the heading parameter block for each waypoint.
internal class HeadingWriter(private val generator: WaylineRC2KMLGenerator) : (XmlSerializer) -> Unit {
    /**
     * Only constant values are written, so every waypoint gets the same heading block whatever its
     * position.
     */
    override fun invoke(serializer: XmlSerializer) {
        generator.element(serializer, "wpml:waypointHeadingMode",       "followWayline")
        generator.element(serializer, "wpml:waypointHeadingAngle",     "0")
        generator.element(serializer, "wpml:waypointPoiPoint",         "0.000,0.0000,0.000")
        generator.element(serializer, "wpml:waypointHeadingAngleEnable", "0")
    }
}
