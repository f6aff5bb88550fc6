package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

// Writes an action group that takes a photo every [distance] between waypoint [index] and the next one.
internal class ActionGroupWriter(
    private val generator: WaylineRC2KMLGenerator,
    private val actionGroupID: Ref.IntRef,
    private val index: Int,
    private val distance: Double
) : (XmlSerializer) -> Unit {
    /**
     * actionGroupID is read when invoke runs, not at construction, so the id is whatever the
     * shared counter holds then. index + 1 must also be a valid waypoint index.
     */
    override fun invoke(serializer: XmlSerializer) {
        generator.element(serializer, "wpml:actionGroupId",         actionGroupID.element.toString())
        generator.element(serializer, "wpml:actionGroupStartIndex", index.toString())
        generator.element(serializer, "wpml:actionGroupEndIndex",   (index + 1).toString())
        generator.element(serializer, "wpml:actionGroupMode",       "sequence")
        generator.element(serializer, "wpml:actionTrigger") {
            generator.element(this, "wpml:actionTriggerType", "multipleDistance")
            // This uses Kotlin's Double text. For example, 12.5 gives "12.5", 10.0 gives "10.0",
            // and 1.0E7 stays in exponent form.
            generator.element(this, "wpml:actionTriggerParam", distance.toString())
        }
        generator.element(serializer, "wpml:action") {
            generator.element(this, "wpml:actionId",             "0")
            generator.element(this, "wpml:actionActuatorFunc",   "takePhoto")
        }
    }
}
