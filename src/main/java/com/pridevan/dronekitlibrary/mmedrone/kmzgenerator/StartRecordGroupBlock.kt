/*
 * Builds a start-record group for one waypoint: it reads the shared id and mode refs at invoke
 * time and nests StartRecordTriggerBlock and StartRecordActionBlock.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

class StartRecordGroupBlock(
    private val generator: WaylineRC2KMLGenerator,
    private val actionGroupId: Ref.IntRef,
    private val index: Int,
    private val actionGroupModeStr: Ref.ObjectRef<String>
) : (XmlSerializer) -> Unit {

    override fun invoke(p: XmlSerializer) {
        generator.element(p, "wpml:actionGroupId", actionGroupId.element.toString())
        // Start and end share index, so the group spans only that waypoint; index 0 gives 0 to 0.
        generator.element(p, "wpml:actionGroupStartIndex", index.toString())
        generator.element(p, "wpml:actionGroupEndIndex", index.toString())
        generator.element(p, "wpml:actionGroupMode", actionGroupModeStr.element)
        generator.element(p, "wpml:actionTrigger", StartRecordTriggerBlock(generator))
        generator.element(p, "wpml:action", StartRecordActionBlock(generator))
    }
}
