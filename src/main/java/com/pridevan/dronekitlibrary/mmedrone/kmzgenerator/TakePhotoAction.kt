/*
 * Writes a takePhoto action with no parameter element. It contains only the function name and the
 * action id, which is read from the shared counter when the action is written.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

internal class TakePhotoAction(
    private val generator: WaylineRC2KMLGenerator,
    private val startIndex: Ref.IntRef
) : (XmlSerializer) -> Unit {

    override fun invoke(xml: XmlSerializer) {
        with(generator) {
            xml.element("wpml:actionId", startIndex.element.toString())
            xml.element("wpml:actionActuatorFunc", "takePhoto")
        }
    }
}
