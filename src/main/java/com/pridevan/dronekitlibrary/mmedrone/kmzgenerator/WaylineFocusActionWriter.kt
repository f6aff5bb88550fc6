/*
 * Writes one focus action's body into the serializer: an id read from the counter the group writer
 * shares, the focus function name, and a parameter element filled by WaylineFocusParamWriter. It
 * runs when the group writer passes it to generator.element.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

/**
 * Writes the focus action.
 */
internal class WaylineFocusActionWriter(
    private val generator: WaylineKMLGenerator,
    private val startIndex: Ref.IntRef
) : Function1<XmlSerializer, Unit> {
    override operator fun invoke(serializer: XmlSerializer) {
        // The id is 1 without a rotation and 2 with one.
        this.generator.element(
            serializer,
            "wpml:actionId",
            this.startIndex.element.toString()
        )
        this.generator.element(
            serializer,
            "wpml:actionActuatorFunc",
            "focus"
        )
        // The param writer runs between this element's start and end tags.
        this.generator.element(
            serializer,
            "wpml:actionActuatorFuncParam",
            WaylineFocusParamWriter(generator)
        )
    }
}
