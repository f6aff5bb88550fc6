package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

/**
 * Unlike the record groups, this takes no id ref. The waypoint index doubles as the group id.
 */
class GimbalRotateGroupBlock(private val generator: WaylineRC2KMLGenerator,
                             private val index: Int,
                             private val actionGroupModeStr: Ref.ObjectRef<String>,
                             private val gimbalAngle: Int) : (XmlSerializer) -> Unit {

    override fun invoke(p: XmlSerializer) {
        // The id therefore equals the start and end index, e.g. index 3 gives id 3.
        generator.element(p, "wpml:actionGroupId", index.toString())
        generator.element(p, "wpml:actionGroupStartIndex", index.toString())
        generator.element(p, "wpml:actionGroupEndIndex", index.toString())
        generator.element(p, "wpml:actionGroupMode", actionGroupModeStr.element)
        generator.element(p, "wpml:actionTrigger", GimbalGroupTriggerBlock(generator))
        generator.element(p, "wpml:action", GimbalRotateActionBlock(generator, gimbalAngle))
    }
}
