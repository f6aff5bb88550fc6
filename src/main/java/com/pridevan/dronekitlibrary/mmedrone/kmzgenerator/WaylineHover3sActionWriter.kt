/*
 * Writes a hover action whose id comes from a shared counter and whose parameter block is
 * delegated to the 3-second hover-time writer.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

internal class WaylineHover3sActionWriter(
    private val generator: WaylineKMLGenerator,
    private val startIndex: Ref.IntRef
) : Function1<XmlSerializer, Unit> {
    override operator fun invoke(serializer: XmlSerializer) {
        // The id is the counter value at the moment this runs, not when the writer was built. The
        // caller bumps the counter afterwards.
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
        this.generator.element(
            serializer,
            "wpml:actionActuatorFuncParam",
            WaylineHoverTime3ParamWriter(generator)
        )
    }
}
