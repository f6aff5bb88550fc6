/*
 * Writes a gimbal action group: id, waypoint range and mode, then a reach-point trigger and one
 * rotate action that carries gimbalAngle down to GimbalRotatePayloadBlock.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

/**
 * Like the record groups, the id is read from the shared counter ref.
 */
class GimbalRotateGroupBlock(private val generator: WaylineRC2KMLGenerator,
                             private val actionGroupId: Ref.IntRef,
                             private val index: Int,
                             private val actionGroupModeStr: Ref.ObjectRef<String>,
                             private val gimbalAngle: Int) : (XmlSerializer) -> Unit {

    override fun invoke(p: XmlSerializer) {
        generator.element(p, "wpml:actionGroupId", actionGroupId.element.toString())
        // Start and end both take index, so the group covers a single waypoint; index 4 gives
        // start 4 and end 4.
        generator.element(p, "wpml:actionGroupStartIndex", index.toString())
        generator.element(p, "wpml:actionGroupEndIndex", index.toString())
        // The mode string is also read from its ref at invoke time.
        generator.element(p, "wpml:actionGroupMode", actionGroupModeStr.element)
        generator.element(p, "wpml:actionTrigger", GimbalGroupTriggerBlock(generator))
        generator.element(p, "wpml:action", GimbalRotateActionBlock(generator, gimbalAngle))
    }
}
