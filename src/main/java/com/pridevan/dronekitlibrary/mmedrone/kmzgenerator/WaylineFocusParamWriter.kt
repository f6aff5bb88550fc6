/*
 * Supplies constant focus parameters: payload position 0, point focus on at 0.5 on both axes, and
 * infinite focus off.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class WaylineFocusParamWriter(
    private val generator: WaylineKMLGenerator
) : Function1<XmlSerializer, Unit> {
    override operator fun invoke(serializer: XmlSerializer) {
        this.generator.element(
            serializer,
            "wpml:payloadPositionIndex",
            "0"
        )
        // None of these values depends on the waypoint, so every focus action written through this
        // class carries identical parameters. The two flags are written as the strings 1 and 0.
        this.generator.element(
            serializer,
            "wpml:isPointFocus",
            "1"
        )
        this.generator.element(
            serializer,
            "wpml:focusX",
            "0.5"
        )
        this.generator.element(
            serializer,
            "wpml:focusY",
            "0.5"
        )
        this.generator.element(
            serializer,
            "wpml:isInfiniteFocus",
            "0"
        )
    }
}
