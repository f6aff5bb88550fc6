/*
 * Writes the stop-record action: id 0, the stopRecord function and a nested parameter element from
 * StopRecordParamWriter.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class StopRecordActionWriter(private val generator: WaylineKMLGenerator) :
    (XmlSerializer) -> Unit {
    override fun invoke(xml: XmlSerializer) {
        generator.apply {
            // Uses the same constant id 0 as the start-record action.
            element(xml, "wpml:actionId", "0")
            element(xml, "wpml:actionActuatorFunc", "stopRecord")
            element(xml, "wpml:actionActuatorFuncParam", StopRecordParamWriter(generator))
        }
    }

}
