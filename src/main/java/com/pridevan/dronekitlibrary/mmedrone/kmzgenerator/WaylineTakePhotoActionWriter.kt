/*
 * Writes the takePhoto action of a waypoint's group: an id read from the shared counter, then the
 * function name.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

/**
 * Writes the takePhoto action. Unlike the other actions, it writes no actionActuatorFuncParam
 * element.
 */
internal class WaylineTakePhotoActionWriter(
    private val generator: WaylineKMLGenerator,
    private val startIndex: Ref.IntRef
) : Function1<XmlSerializer, Unit> {
    override operator fun invoke(serializer: XmlSerializer) {
        // The id is 2 without a rotation and 3 with one, because the group writer increments after
        // each earlier action.
        this.generator.element(
            serializer,
            "wpml:actionId",
            this.startIndex.element.toString()
        )
        this.generator.element(
            serializer,
            "wpml:actionActuatorFunc",
            "takePhoto"
        )
    }
}
