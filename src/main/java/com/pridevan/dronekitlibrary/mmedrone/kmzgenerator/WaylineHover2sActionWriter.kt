/*
 * Writes the closing hover action of a waypoint's group: an id read from the shared counter at
 * write time, the hover function name, and a hover time of 2 from WaylineHoverTime2ParamWriter.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

/**
 * Writes the last action in the group.
 */
internal class WaylineHover2sActionWriter(
    private val generator: WaylineKMLGenerator,
    private val startIndex: Ref.IntRef
) : Function1<XmlSerializer, Unit> {
    override operator fun invoke(serializer: XmlSerializer) {
        // The id is 3 without a rotation and 4 with one.
        this.generator.element(
            serializer,
            "wpml:actionId",
            this.startIndex.element.toString()
        )
        this.generator.element(
            serializer,
            "wpml:actionActuatorFunc",
            "hover"
        )
        // It uses the same function name as the first hover, and only the param writer differs: it
        // writes 2 where that one writes 3.
        this.generator.element(
            serializer,
            "wpml:actionActuatorFuncParam",
            WaylineHoverTime2ParamWriter(generator)
        )
    }
}
