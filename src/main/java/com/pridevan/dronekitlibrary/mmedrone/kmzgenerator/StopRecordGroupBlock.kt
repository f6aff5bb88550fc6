/*
 * Builds a stop-record group with the same element order as the start-record group, differing only
 * in the nested StopRecordTriggerBlock and StopRecordActionBlock.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

class StopRecordGroupBlock(private val generator: WaylineRC2KMLGenerator,
                           private val actionGroupId: Ref.IntRef,
                           private val index: Int,
                           private val actionGroupModeStr: Ref.ObjectRef<String>) : (XmlSerializer) -> Unit {

    override fun invoke(p: XmlSerializer) {
        // The id and mode come from shared refs read at invoke time, so whatever they hold then is
        // what gets written.
        generator.element(p, "wpml:actionGroupId", actionGroupId.element.toString())
        generator.element(p, "wpml:actionGroupStartIndex", index.toString())
        generator.element(p, "wpml:actionGroupEndIndex", index.toString())
        generator.element(p, "wpml:actionGroupMode", actionGroupModeStr.element)
        generator.element(p, "wpml:actionTrigger", StopRecordTriggerBlock(generator))
        generator.element(p, "wpml:action", StopRecordActionBlock(generator))
    }
}
