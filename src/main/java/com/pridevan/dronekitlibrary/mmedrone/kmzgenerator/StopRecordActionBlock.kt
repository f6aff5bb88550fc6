/*
 * Mirrors StartRecordActionBlock with "stopRecord": action id "0", then the function name, then
 * StopRecordPayloadBlock as the parameter block.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

class StopRecordActionBlock(private val generator: WaylineRC2KMLGenerator) : (XmlSerializer) -> Unit {

    override fun invoke(p: XmlSerializer) {
        generator.element(p, "wpml:actionId", "0")
        generator.element(p, "wpml:actionActuatorFunc", "stopRecord")
        generator.element(p, "wpml:actionActuatorFuncParam", StopRecordPayloadBlock(generator))
    }

}
