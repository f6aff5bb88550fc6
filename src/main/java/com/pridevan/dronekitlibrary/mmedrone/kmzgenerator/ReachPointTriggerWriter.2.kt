package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

/**
 * Generates the <wpml:actionTriggerType>reachPoint</wpml:actionTriggerType> element.
 */
internal class ReachPointTriggerWriter(
    private val generator: WaylineRC2KMLGenerator
) : (XmlSerializer) -> Unit {
    /**
     * Only the type element is written, with no wrapper, so the caller decides where it is nested.
     */
    override fun invoke(serializer: XmlSerializer) {
        generator.element(serializer, "wpml:actionTriggerType", "reachPoint")
    }
}
