/*
 * Writes one photo action group through generator.element: id, waypoint range and mode, then a
 * nested ReachPointTriggerBlock trigger and a TakePhotoWithPayloadWriter action, in that fixed
 * order.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

internal class ActionGroupBlock(
    val generator: WaylineRC2KMLGenerator,
    val actionGroupId: Ref.IntRef,
    val index: Int,
    val actionGroupModeStr: Ref.ObjectRef<String>
) : (XmlSerializer) -> Unit
{
    override fun invoke(p: XmlSerializer) {
        // The id and mode refs are read only when invoke runs, so any later change to them shows
        // up in the output.
        generator.element(p, "wpml:actionGroupId", actionGroupId.element.toString())
        generator.element(p, "wpml:actionGroupStartIndex", index.toString())
        generator.element(p, "wpml:actionGroupEndIndex", index.toString())
        generator.element( p, "wpml:actionGroupMode", actionGroupModeStr.element )
        generator.element( p, "wpml:actionTrigger", ReachPointTriggerBlock(generator) )
        generator.element( p, "wpml:action", TakePhotoWithPayloadWriter(generator))
    }
}//ActionGroupBlock
