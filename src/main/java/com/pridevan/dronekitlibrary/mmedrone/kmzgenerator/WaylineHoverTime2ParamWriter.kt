/*
 * Writes a single hoverTime parameter fixed at the string 2, used for the second, shorter hover.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class WaylineHoverTime2ParamWriter(
    private val generator: WaylineKMLGenerator
) : Function1<XmlSerializer, Unit> {
    override operator fun invoke(serializer: XmlSerializer) {
        this.generator.element(
            serializer,
            "wpml:hoverTime",
            "2"
        )
    }
}
