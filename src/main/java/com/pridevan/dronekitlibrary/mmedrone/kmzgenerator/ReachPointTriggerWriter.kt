/*
 * Writes only the trigger type reachPoint with no trigger parameter, unlike the distance-based
 * trigger in ActionGroupWriter.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer

class ReachPointTriggerWriter(private val generator: WaylineKMLGenerator) : Function1<XmlSerializer, Unit> {
    override fun invoke(serializer: XmlSerializer) {
        with(generator) {
            element(serializer, "wpml:actionTriggerType","reachPoint")
        }
    }
}
