/*
 * Writes the take-photo action: id 0, the takePhoto function, then a parameter element filled by
 * PayloadPositionIndexWriter.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class TakePhotoActionWriter(private val generator: WaylineKMLGenerator) :
    (XmlSerializer) -> Unit {
    override fun invoke(xml: XmlSerializer) {
        generator.apply {
            // Constant id 0, matching the record actions, whatever the waypoint.
            element(xml, "wpml:actionId", "0")
            element(xml, "wpml:actionActuatorFunc", "takePhoto")
            element(xml, "wpml:actionActuatorFuncParam", PayloadPositionIndexWriter(generator))
        }
    }

}
