/*
 * Writes the yaw target heading from the given degrees, with the turn direction always set to
 * clockwise.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

internal class WaylineRotateYawParamWriter(
    private val generator: WaylineKMLGenerator,
    private val degrees: Double
) : Function1<XmlSerializer, Unit> {
    override operator fun invoke(serializer: XmlSerializer) {
        // Double.toString gives a decimal form, so 90 degrees is written as 90.0.
        this.generator.element(
            serializer,
            "wpml:aircraftHeading",
            this.degrees.toString()
        )
        // The direction is clockwise whatever the sign or size of the degrees.
        this.generator.element(
            serializer,
            "wpml:aircraftPathMode",
            "clockwise"
        )
    }
}
