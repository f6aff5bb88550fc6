/*
 * Writes one action group that pauses at a waypoint and takes a photo. Its actions run in sequence
 * when the point is reached: an optional yaw rotation, a hover of 3, a focus, a photo, then a
 * hover of 2. The group id comes from the caller's counter, and the caller advances that counter
 * before this runs. Action ids come from a fresh local counter, so they restart in every group.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

internal class PauseAndShootActionGroup(
    private val generator: WaylineRC2KMLGenerator,
    private val actionGroupId: Ref.IntRef,
    private val index: Int,
    private val entry: WPMLEntry
) : (XmlSerializer) -> Unit {
    override fun invoke(xml: XmlSerializer) {
        with(generator) {
            xml.element("wpml:actionGroupId", actionGroupId.element.toString())
            // Start and end are both the waypoint index, so the group covers this one waypoint
            // only.
            xml.element("wpml:actionGroupStartIndex", index.toString())
            xml.element("wpml:actionGroupEndIndex", index.toString())
            xml.element("wpml:actionGroupMode", "sequence")
            xml.element(
                "wpml:actionTrigger",
                ReachPointTriggerWriter(generator)
            )
            // IntRef starts at 0 and is advanced after each action. With a rotation the ids run 0
            // to 4; without one they run 0 to 3.
            val actionId = Ref.IntRef()
            entry.rotateActionDegrees?.let { degrees ->
                xml.element(
                    "wpml:action",
                    RotateYawAction(
                        generator = generator,
                        startIndex = actionId,
                        degrees = degrees.toDouble()
                    )
                )
                actionId.element++
            }
            xml.element(
                "wpml:action",
                HoverAction3s(generator, actionId)
            )
            actionId.element++
            xml.element(
                "wpml:action",
                FocusAction(generator, actionId)
            )
            actionId.element++
            xml.element(
                "wpml:action",
                TakePhotoAction(generator, actionId)
            )
            actionId.element++
            xml.element(
                "wpml:action",
                HoverAction2s(generator, actionId)
            )
        }
    }
}
