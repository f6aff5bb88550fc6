/*
 * Writes one start-record action group for a single waypoint: id, start and end index, mode,
 * trigger and action elements, in that order.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

internal class StartRecordActionGroupWriter(
    private val generator: WaylineKMLGenerator,
    private val actionGroupId: Ref.IntRef,
    private val index: Int,
    private val actionGroupModeStr: Ref.ObjectRef<String>,
) : (XmlSerializer) -> Unit {
    override fun invoke(xml: XmlSerializer) {
        generator.apply {
            // The id and mode refs are read when invoke runs, so changes made to them after
            // construction show up in the output.
            element(xml, "wpml:actionGroupId", actionGroupId.element.toString())
            element(xml, "wpml:actionGroupStartIndex", index.toString())
            element(xml, "wpml:actionGroupEndIndex", index.toString())
            element(xml, "wpml:actionGroupMode", actionGroupModeStr.element)
            element(xml, "wpml:actionTrigger", StartRecordTriggerWriter(generator))
            element(xml, "wpml:action", StartRecordActionWriter(generator))
        }
    }

}
