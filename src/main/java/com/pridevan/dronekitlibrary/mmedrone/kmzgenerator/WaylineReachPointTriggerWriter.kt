/*
 * Writes the trigger block with its type fixed to reachPoint, the only trigger type this class
 * emits.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class WaylineReachPointTriggerWriter(
    private val generator: WaylineKMLGenerator
) : Function1<XmlSerializer, Unit> {
    override operator fun invoke(serializer: XmlSerializer) {
        this.generator.element(
            serializer,
            "wpml:actionTriggerType",
            "reachPoint"
        )
    }
}
