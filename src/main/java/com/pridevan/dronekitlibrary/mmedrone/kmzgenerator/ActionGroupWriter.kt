/*
 * Writes one WPML action group covering waypoint index to index + 1, run in sequence, fired by a
 * multipleDistance trigger with distance as its parameter and holding a single takePhoto action.
 * As a (XmlSerializer) -> Unit block, it can be passed to the generator's element helpers.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

class ActionGroupWriter(
    private val generator: WaylineKMLGenerator,
    private val actionGroupId: Ref.IntRef,
    private val index: Int,
    private val distance: Double
) : Function1<XmlSerializer, Unit> {
    override fun invoke(serializer: XmlSerializer) {
        with(generator) {
            // The shared counter is only read here and never advanced, so the group gets whatever
            // id the caller has set beforehand.
            element(serializer, "wpml:actionGroupId", actionGroupId.element.toString())
            element(serializer, "wpml:actionGroupStartIndex", index.toString())
            element(serializer, "wpml:actionGroupEndIndex", (index + 1).toString())
            element(serializer, "wpml:actionGroupMode", "sequence")
            element(serializer, "wpml:actionTrigger") {

                element(this, "wpml:actionTriggerType", "multipleDistance")
                element(this, "wpml:actionTriggerParam", distance.toString())
            }
            element(serializer, "wpml:action") {
                element(this, "wpml:actionId", "0")
                element(this, "wpml:actionActuatorFunc", "takePhoto")
            }
        }
    }
}
