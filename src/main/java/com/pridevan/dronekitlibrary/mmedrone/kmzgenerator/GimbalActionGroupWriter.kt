package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

/**
 * Unlike the other groups, this one takes no id ref. Its id comes from the waypoint index.
 */
internal class GimbalActionGroupWriter(
    private val generator: WaylineKMLGenerator,
    private val index: Int,
    private val actionGroupModeStr: Ref.ObjectRef<String>,
    private val gimbalAngle: Int,
) : (XmlSerializer) -> Unit {
    override fun invoke(xml: XmlSerializer) {
        generator.apply {
            // With index 3, the group id, start index and end index are all written as "3".
            element(xml, "wpml:actionGroupId", index.toString())
            element(xml, "wpml:actionGroupStartIndex", index.toString())
            element(xml, "wpml:actionGroupEndIndex", index.toString())
            // The mode is read from the ref when this runs, not when the writer is built.
            element(xml, "wpml:actionGroupMode", actionGroupModeStr.element)
            element(xml, "wpml:actionTrigger", GimbalTriggerWriter(generator))
            element(xml, "wpml:action", GimbalRotateActionWriter(generator, gimbalAngle))
        }
    }

}
