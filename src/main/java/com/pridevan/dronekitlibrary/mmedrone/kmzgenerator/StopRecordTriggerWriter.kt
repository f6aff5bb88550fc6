/*
 * Writes a stop-record group's trigger: a single actionTriggerType element fixed at reachPoint.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class StopRecordTriggerWriter(private val generator: WaylineKMLGenerator) :
    (XmlSerializer) -> Unit {
    override fun invoke(xml: XmlSerializer) {
        generator.apply { element(xml, "wpml:actionTriggerType", "reachPoint") }
    }

}
