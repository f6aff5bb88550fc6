/*
 * Writes a rotateYaw action. It takes its id from the shared counter and hands the stored degrees
 * on to the parameter writer.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

internal class WaylineRotateYawActionWriter(
    private val generator: WaylineKMLGenerator,
    private val startIndex: Ref.IntRef,
    private val degrees: Double
) : Function1<XmlSerializer, Unit> {
    override operator fun invoke(serializer: XmlSerializer) {
        // The counter value is read when this runs. Any later increment by the caller does not
        // change the id already written.
        this.generator.element(
            serializer,
            "wpml:actionId",
            this.startIndex.element.toString()
        )
        this.generator.element(
            serializer,
            "wpml:actionActuatorFunc",
            "rotateYaw"
        )
        // The degrees passed in are forwarded unchanged; no range check or normalisation happens
        // here.
        this.generator.element(
            serializer,
            "wpml:actionActuatorFuncParam",
            WaylineRotateYawParamWriter(generator, this.degrees)
        )
    }
}
