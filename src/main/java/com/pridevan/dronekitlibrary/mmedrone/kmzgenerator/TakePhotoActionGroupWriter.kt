/*
 * Writes one take-photo action group for a single waypoint, with the same element order as the
 * record and gimbal group writers but a takePhoto action.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

internal class TakePhotoActionGroupWriter(
    private val generator: WaylineKMLGenerator,
    private val actionGroupId: Ref.IntRef,
    private val index: Int,
    private val actionGroupModeStr: Ref.ObjectRef<String>,
) : (XmlSerializer) -> Unit {
    override fun invoke(xml: XmlSerializer) {
        generator.apply {
            // The id and mode come from refs read at invoke time; index appears twice so the group
            // starts and ends at the same waypoint.
            element(xml, "wpml:actionGroupId", actionGroupId.element.toString())
            element(xml, "wpml:actionGroupStartIndex", index.toString())
            element(xml, "wpml:actionGroupEndIndex", index.toString())
            element(xml, "wpml:actionGroupMode", actionGroupModeStr.element)
            element(xml, "wpml:actionTrigger", ReachPointTriggerWriter(generator))
            element(xml, "wpml:action", TakePhotoActionWriter(generator))
        }
    }

}
