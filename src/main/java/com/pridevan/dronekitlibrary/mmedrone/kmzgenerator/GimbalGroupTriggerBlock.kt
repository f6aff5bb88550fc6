/*
 * Supplies the fixed "reachPoint" trigger type that GimbalRotateGroupBlock passes as its
 * wpml:actionTrigger content.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

class GimbalGroupTriggerBlock(private val generator: WaylineRC2KMLGenerator) : (XmlSerializer) -> Unit {
    override fun invoke(p: XmlSerializer) {
        generator.element(p,"wpml:actionTriggerType", "reachPoint")
    }
}
