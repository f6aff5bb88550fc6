/*
 * Writes the start-record action: id 0, the startRecord function and a nested parameter element
 * from StartRecordParamWriter.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class StartRecordActionWriter(private val generator: WaylineKMLGenerator) :
    (XmlSerializer) ->  Unit {
    override fun invoke(xml: XmlSerializer) {
        generator.apply {
            // Same action id 0 as the stop-record and take-photo actions.
            element(xml, "wpml:actionId", "0")
            element(xml, "wpml:actionActuatorFunc", "startRecord")
            element(xml, "wpml:actionActuatorFuncParam", StartRecordParamWriter(generator))
        }
    }

}
