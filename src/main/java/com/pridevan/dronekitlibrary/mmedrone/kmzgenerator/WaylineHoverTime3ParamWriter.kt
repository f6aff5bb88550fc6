/*
 * Writes a single hoverTime parameter fixed at the string 3, used for the first hover of each
 * group.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class WaylineHoverTime3ParamWriter(
    private val generator: WaylineKMLGenerator
) : Function1<XmlSerializer, Unit> {
    override operator fun invoke(serializer: XmlSerializer) {
        this.generator.element(
            serializer,
            "wpml:hoverTime",
            "3"
        )
    }
}
