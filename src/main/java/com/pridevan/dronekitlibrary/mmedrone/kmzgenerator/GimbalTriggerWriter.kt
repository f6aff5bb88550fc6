/*
 * Writes a gimbal group's trigger: one actionTriggerType element, always reachPoint, with no
 * per-waypoint input.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class GimbalTriggerWriter(private val generator: WaylineKMLGenerator) :
    (XmlSerializer) -> Unit {
    override fun invoke(xml: XmlSerializer) {
        generator.apply { element(xml, "wpml:actionTriggerType", "reachPoint") }
    }

}
