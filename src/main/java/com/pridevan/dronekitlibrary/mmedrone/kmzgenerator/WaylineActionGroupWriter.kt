/*
 * Writes the body of one action group for a single waypoint entry. The group gets an id, start and
 * end indexes, sequence mode and a reach-point trigger. Its actions follow in a fixed order: an
 * optional yaw rotation, a 3 s hover, focus, a photo and a 2 s hover. A local counter is shared
 * with every action writer and numbers the actions from 0 in the order they are written.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

/**
 * The group id is read from a shared IntRef; this class never increments it.
 */
internal class WaylineActionGroupWriter(
    private val generator: WaylineKMLGenerator,
    private val actionGroupId: Ref.IntRef,
    private val index: Int,
    private val entry: WPMLEntry
) : Function1<XmlSerializer, Unit> {
    override operator fun invoke(serializer: XmlSerializer) {
        this.generator.element(
            serializer,
            "wpml:actionGroupId",
            this.actionGroupId.element.toString()
        )
        this.generator.element(
            serializer,
            "wpml:actionGroupStartIndex",
            this.index.toString()
        )
        // The end index equals the start index, so the group covers only the waypoint at index.
        this.generator.element(
            serializer,
            "wpml:actionGroupEndIndex",
            this.index.toString()
        )
        this.generator.element(
            serializer,
            "wpml:actionGroupMode",
            "sequence"
        )
        // Trigger
        this.generator.element(
            serializer,
            "wpml:actionTrigger",
            WaylineReachPointTriggerWriter(generator)
        )
        // The IntRef starts at 0. With degrees set, the ids are rotateYaw 0, hover 1, focus 2,
        // photo 3 and hover 4. Without degrees, they run 0 to 3, starting at the 3 s hover.
        val ref = Ref.IntRef()
        this.entry.rotateActionDegrees?.let { degrees ->
            this.generator.element(
                serializer,
                "wpml:action",
                WaylineRotateYawActionWriter(generator, ref, degrees.toDouble())
            )
            // The counter is bumped only when the rotation was written, so later ids shift up by
            // one only in that case.
            ref.element++
        }
        this.generator.element(
            serializer,
            "wpml:action",
            WaylineHover3sActionWriter(generator, ref)
        )
        // Each writer reads the counter as its actionId, so the counter is bumped between calls to
        // give every action a distinct id.
        ref.element++
        this.generator.element(
            serializer,
            "wpml:action",
            WaylineFocusActionWriter(generator, ref)
        )
        ref.element++
        this.generator.element(
            serializer,
            "wpml:action",
            WaylineTakePhotoActionWriter(generator, ref)
        )
        ref.element++
        this.generator.element(
            serializer,
            "wpml:action",
            WaylineHover2sActionWriter(generator, ref)
        )
    }
}
