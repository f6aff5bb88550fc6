/*
 * Writes action id "0", the "startRecord" function and a StartRecordPayloadBlock parameter block,
 * in that order, for StartRecordGroupBlock.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

class StartRecordActionBlock(private val generator: WaylineRC2KMLGenerator) : (XmlSerializer) -> Unit {

    override fun invoke(p: XmlSerializer) {
        generator.element(p, "wpml:actionId", "0")
        generator.element(p, "wpml:actionActuatorFunc", "startRecord")
        generator.element(p, "wpml:actionActuatorFuncParam", StartRecordPayloadBlock(generator))
    }

}
