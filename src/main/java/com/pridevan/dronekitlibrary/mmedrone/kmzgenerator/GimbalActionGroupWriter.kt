package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

/**
 * A gimbal group for a single waypoint. Its id is read from the shared counter ref.
 */
internal class GimbalActionGroupWriter(
    private val generator: WaylineKMLGenerator,
    private val actionGroupId: Ref.IntRef,
    private val index: Int,
    private val actionGroupModeStr: Ref.ObjectRef<String>,
    private val gimbalAngle: Int,
) : (XmlSerializer) -> Unit {
    override fun invoke(xml: XmlSerializer) {
        generator.apply {
            // With index 3, the start and end index are both written as "3".
            element(xml, "wpml:actionGroupId", actionGroupId.element.toString())
            element(xml, "wpml:actionGroupStartIndex", index.toString())
            element(xml, "wpml:actionGroupEndIndex", index.toString())
            // The mode is read from the ref when this runs, not when the writer is built.
            element(xml, "wpml:actionGroupMode", actionGroupModeStr.element)
            element(xml, "wpml:actionTrigger", GimbalTriggerWriter(generator))
            element(xml, "wpml:action", GimbalRotateActionWriter(generator, gimbalAngle))
        }
    }

}
